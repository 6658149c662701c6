/*
 * Holds one animation frame: a set of module images, each placed at an offset, plus typed
 * collision areas, all loaded from a binary stream by read. read uses the owning group to fill
 * parallel per-module arrays, where index i in each array describes modules[i], and fills the
 * collision list. The paint methods then walk those arrays and draw each visible module relative
 * to a given point. Painting depends on read having run first, because it checks the group stored
 * there to choose between fixed flip/rotation codes and free rotation with per-module scale, alpha
 * and angle.
 */
package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.Global;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class Frame {
	public int				id;
	/**
	 * Overall frame scale factors are multiplied into the caller's sx and sy at the start of each
	 * full paintFrame.
	 */
	public float			transparency		= 1.0f;
	public float			frameScaleX			= 1.0f;
	public float			frameScaleY			= 1.0f;
	public int				frameScaleRefX;
	public int				frameScaleRefY;

	public float[]			modulePosX;
	public float[]			modulePosY;
	public float[]			locx;
	public float[]			locy;
	/**
	 * Per-module flip/rotation code from 0 to 7, read only when free rotation is off; codes 4 and
	 * up swap width and height in getRectangle and add 90 or 270 degrees when drawn.
	 */
	public byte[]			rotate;
	public float[]			moduleFreeRotate;
	public float[]			moduleFreeRotateRefX;
	public float[]			moduleFreeRotateRefY;
	public float[]			moduleTransparency;
	public float[]			moduleScaleX;
	public float[]			moduleScaleY;

	public CollisionArea[]	collides;
	public Module[]			modules;

	public int				rotateAngle;
	public int				rotateRefX;
	public int				rotateRefY;
	public int				buffOffx;
	public int				buffOffy;
	/**
	 * Group passed to read; paintFrame reads its enableFreeRotate flag, so painting before read
	 * leaves this null.
	 */
	private ActionGroup		actionGroup;
	public ActionGroup		ag;

	public Frame(ActionGroup ag) {
		this.ag = ag;
	}

	public static CollisionArea reformCollisionArea(CollisionArea src, int savedFrameLocRefX, int savedFrameLocRefY) {
		CollisionArea ret = (CollisionArea) (src.clone());
		ret.x += savedFrameLocRefX;
		ret.y += savedFrameLocRefY;
		return ret;
	}

	public static CollisionArea[] reformCollisionAreas(CollisionArea[] srcSet, int savedFrameLocRefX, int savedFrameLocRefY) {
		CollisionArea[] ret = new CollisionArea[srcSet.length];
		for (int i = 0; i < srcSet.length; i++) {
			ret[i] = (CollisionArea) (srcSet[i].clone());
			ret[i].x += savedFrameLocRefX;
			ret[i].y += savedFrameLocRefY;
		}
		return ret;
	}

	public CollisionArea getCollisionArea(int index) {
		return collides[index];
	}

	/**
	 * Rotates the area's centre around the frame origin by -angle degrees (0.017453292 converts
	 * degrees to radians). For example, centre (10,0) with angle 90 gives atan2 0 minus pi/2, so
	 * the result is (0,-10).
	 */
	public Vector2 getCollisionAreaCenter(int index, float angle) {
		CollisionArea ca = collides[index].clone();
		float x1 = ca.centerX();
		float y1 = ca.centerY();
		double distance = Math.sqrt(x1 * x1 + y1 * y1);
		double iradius = Math.atan2(y1, x1) - (0 + angle) * 0.017453292f;
		x1 = (float) (Math.cos(iradius) * distance);
		y1 = (float) (Math.sin(iradius) * distance);
		Vector2 v = new Vector2();
		v.set(x1, y1);
		return v;
	}

	public CollisionArea[] getCollisionAreas() {
		return collides;
	}

	/**
	 * Makes two passes: the first counts matches so the result array has an exact size, and the
	 * second fills it. If nothing matches, an empty array is returned; the elements are the stored
	 * areas themselves.
	 */
	public CollisionArea[] getCollisionAreas(int type) {
		int num = 0;
		for (int i = 0; i < collides.length; i++) {
			if (collides[i].type == type) {
				num++;
			}
		}
		int j = 0;
		CollisionArea[] cols = new CollisionArea[num];
		for (int i = 0; i < collides.length; i++) {
			if (collides[i].type == type) {
				cols[j] = collides[i];
				j++;
			}
		}
		return cols;
	}

	/**
	 * Both ends of the range are inclusive. For example, aID 2 and anotherID 4 give an array of
	 * length 3 holding collides[2], [3] and [4].
	 */
	public CollisionArea[] getCollisionAreas(int aID, int anotherID) {
		CollisionArea[] aCAs = new CollisionArea[anotherID - aID + 1];
		for (int i = aID; i < aCAs.length + aID; i++) {
			aCAs[i - aID] = collides[i];
		}
		return aCAs;
	}

	public CollisionArea getRandomCollisionArea() {
		return collides[Tool.getRandom(collides.length)];
	}

	/**
	 * Builds the bounding box of all module placements. For codes 4 to 7 the module is turned a
	 * quarter, so its height adds to x and its width to y. For example, a 20x10 module at (5,5)
	 * with code 4 reaches right edge 15 and bottom edge 25.
	 */
	public Rectangle getRectangle() {
		int mx = Integer.MAX_VALUE;
		int my = Integer.MAX_VALUE;
		int rx = Integer.MIN_VALUE;
		int ry = Integer.MIN_VALUE;
		for (int i = 0; i < modules.length; i++) {
			Module mod = modules[i];
			byte rotate = this.rotate[i];
			mx = (int) Math.min(locx[i], mx);
			my = (int) Math.min(locy[i], my);
			rx = (int) Math.max(locx[i] + (rotate < 4 ? mod.width : mod.height), rx);
			ry = (int) Math.max(locy[i] + (rotate < 4 ? mod.height : mod.width), ry);
		}
		return new Rectangle(mx, my, rx - mx, ry - my);
	}

	/**
	 * The offset is added to the clone, so the area stored in collides keeps the coordinates it
	 * was read with.
	 */
	public CollisionArea getReformedCollisionArea(int index, int savedFrameLocRefX, int savedFrameLocRefY) {
		CollisionArea ret = getCollisionArea(index).clone();
		ret.x += savedFrameLocRefX;
		ret.y += savedFrameLocRefY;
		return ret;
	}

	/**
	 * Shifts each clone by half the screen size, which places frame-relative areas around the
	 * screen centre.
	 */
	public CollisionArea[] getReformedCollisionAreas() {
		CollisionArea[] cas = getCollisionAreas();
		CollisionArea[] ret = new CollisionArea[cas.length];
		for (int i = 0; i < cas.length; i++) {
			ret[i] = cas[i].clone();
			ret[i].x += Global.halfScrW;
			ret[i].y += Global.halfScrH;
		}
		return ret;
	}

	public CollisionArea[] getReformedCollisionAreas(int savedFrameLocRefX, int savedFrameLocRefY) {
		CollisionArea[] cas = getCollisionAreas();
		CollisionArea[] ret = new CollisionArea[cas.length];
		for (int i = 0; i < cas.length; i++) {
			ret[i] = cas[i].clone();
			ret[i].x += savedFrameLocRefX;
			ret[i].y += savedFrameLocRefY;
		}
		return ret;
	}

	public CollisionArea[] getReformedCollisionAreas(int aID, int anotherID, int savedFrameLocRefX, int savedFrameLocRefY) {
		CollisionArea[] cas = getCollisionAreas(aID, anotherID);
		CollisionArea[] ret = new CollisionArea[cas.length];
		for (int i = 0; i < cas.length; i++) {
			ret[i] = cas[i].clone();
			ret[i].x += savedFrameLocRefX;
			ret[i].y += savedFrameLocRefY;
		}
		return ret;
	}

	public void paint(Graphics g) {
		paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, false);
	}

	/**
	 * When colorFilter is set, the frame is drawn with additive blending (source alpha, one).
	 * Afterwards the usual source-alpha/one-minus-source-alpha blend is restored, whatever mode
	 * was active before.
	 */
	public void paint(Graphics g, float x, float y, boolean colorFilter) {
		if (colorFilter) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			paintFrame(g, x, y, false);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			paintFrame(g, x, y, false);
		}
	}

	public void paint(Graphics g, boolean colorFilter) {
		if (colorFilter) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, false);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, false);
		}
	}

	public void paintFrame(Graphics g) {
		paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, false);
	}
	
	public void paintFrame(Graphics g,float x,float y) {
		paintFrame(g, x, y, false);
	}

	public void paintFrame(Graphics g, float x, float y, float refy, boolean orbit, float sx, float sy, boolean colorFilter) {
		if (colorFilter) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			paintFrame(g, x, y, refy, orbit, false, sx, sy);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			paintFrame(g, x, y, refy, orbit, false, sx, sy);
		}
	}

	public void paintFrame(Graphics g, float x, float y, float refy, boolean orbit, float sx, float sy) {
		paintFrame(g, x, y, refy, orbit, false, sx, sy);
	}

	/**
	 * Main painter. Without free rotation and when isBuff is false, each module's code picks a
	 * position shift, a mirror applied through a negated sx, and an added angle. Otherwise each
	 * module is drawn with its own scale, alpha and angle. isBuff forces the second path even for
	 * groups read without free rotation; read set their scales and alpha to 1.
	 */
	public void paintFrame(Graphics g, float x, float y, float refy, boolean orbit, boolean isBuff,
			float sx, float sy) {
		int rotateID = rotateAngle;
		sx *= frameScaleX;
		sy *= frameScaleY;
		for (int i = 0; i < modules.length; i++) {
			Module module = modules[i];
			if (!module.isVisible) {
				continue;
			}
			if (module.colorFilter) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			}
			// Code 0 pivots on the module centre. The other codes pivot on the corner (0,0), so
			// the x/y passed in is pre-shifted by width or height to keep the turned or mirrored
			// image over the same cell.
			if (!actionGroup.enableFreeRotate && !isBuff) {
				// 按模块的翻转/旋转方式绘制
				switch (rotate[i]) {
				case 0:
					g.draw(module.textureRegion, x + locx[i], y + locy[i], module.halfW, module.halfH, module.width,
							module.height, sx, sy, rotateID);
					break;

				case 1:
					g.draw(module.textureRegion, x + locx[i], y + locy[i] - module.height, 0, 0, module.width,
							module.height, -sx, sy, rotateID + 180);
					break;
				case 2:
					g.draw(module.textureRegion, module.width + (x + locx[i]), y + locy[i], 0, 0, module.width,
							module.height, -sx, sy, rotateID);
					break;

				case 3:
					g.draw(module.textureRegion, module.width + (x + locx[i]), y + locy[i] - module.height, 0, 0,
							module.width, module.height, sx, sy, rotateID + 180);
					break;

				case 4:
					g.draw(module.textureRegion, module.height + (x + locx[i]), y + locy[i] - module.height, 0, 0,
							module.width, module.height, -sx, sy, rotateID + 90);
					break;
				case 5:
					g.draw(module.textureRegion, x + locx[i], y + locy[i] - module.height, 0, 0, module.width,
							module.height, sx, sy, rotateID + 270);
					break;
				case 6:
					g.draw(module.textureRegion, module.height + (x + locx[i]), y + locy[i] + module.width
							- module.height, 0, 0, module.width, module.height, sx, sy, rotateID + 90);
					break;
				case 7:
					g.draw(module.textureRegion, x + locx[i], y + locy[i] + module.width - module.height, 0, 0,
							module.width, module.height, -sx, sy, rotateID + 270);
					break;
				}

			}
			// 计算此刻底板旋转角度并取值（自由旋转）
			else {
				float tx = x + locx[i];
				float ty = y + locy[i];
				int moduleID = rotateID;

				// Only alpha is replaced here. After drawing, the colour is reset to opaque white
				// rather than to the colour in effect before.
				if (moduleTransparency[i] != 1.0f) {
					g.setColor(g.r, g.g, g.b, moduleTransparency[i]);
				}
				// Orbit mode swings the module centre around the frame origin by rotateAngle+refy
				// degrees, with the radius scaled by sx, and then subtracts half the size to get
				// back to a corner. For example, centre (10,0), refy 90, rotateAngle 0 and sx 1
				// give (0,-10), so the corner lands at (-5,-15) for a 10x10 module.
				if (orbit) {
					float tx1 = locx[i] + module.halfW;
					float ty1 = locy[i] + module.halfH;
					double distance = Math.sqrt(tx1 * tx1 + ty1 * ty1) * sx;
					// MathUtils gives libGDX's approximated trig, so positions can differ slightly
					// from the overload below, which uses Math.
					float iradius = MathUtils.atan2(ty1, tx1) - (rotateID + refy) * 0.017453292f;// 计算矢量与水平线的夹角(弧度值)

					tx1 = (float) (MathUtils.cos(iradius) * distance) - module.halfW;
					ty1 = (float) (MathUtils.sin(iradius) * distance) - module.halfH;
					// The angle is negated before drawing, so a positive stored rotation turns the
					// image the opposite way from the draw call's own sense.
					g.draw(module.textureRegion, x + tx1, y + ty1, module.halfW, module.halfH, module.width,
							module.height, sx * moduleScaleX[i], sy * moduleScaleY[i], -(-refy + rotateID
									+ moduleFreeRotate[i]));
				} else {
					g.draw(module.textureRegion, tx, ty, module.halfW, module.halfH, module.width, module.height,
							sx * moduleScaleX[i], sy * moduleScaleY[i],
							-(moduleID + refy + moduleFreeRotate[i]));
				}
				if (moduleTransparency[i] != 1.0f) {
					g.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				}
			}
			// Restores normal alpha blending only when this module switched to additive mode
			// above, so each module's filter does not leak into the next.
			if (module.colorFilter) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}
		}
	}

	/**
	 * Same drawing as the overload above, except that in the free-rotation path the caller's
	 * pivotx/pivoty replace the module's centre as the draw origin. The fixed-code path still uses
	 * its own pivots.
	 */
	public void paintFrame(Graphics g, float x, float y, float refy, boolean orbit, boolean isBuff,
			float sx, float sy, float pivotx, float pivoty) {
		int rotateID = rotateAngle;
		sx *= frameScaleX;
		sy *= frameScaleY;
		for (int i = 0; i < modules.length; i++) {
			Module module = modules[i];
			if (!module.isVisible) {
				continue;
			}
			if (module.colorFilter) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			}
			if (!actionGroup.enableFreeRotate && !isBuff) {
				// 按模块的翻转/旋转方式绘制
				switch (rotate[i]) {
				case 0:
					g.draw(module.textureRegion, x + locx[i], y + locy[i], module.halfW, module.halfH, module.width,
							module.height, sx, sy, rotateID);
					break;

				case 1:
					g.draw(module.textureRegion, x + locx[i], y + locy[i] - module.height, 0, 0, module.width,
							module.height, -sx, sy, rotateID + 180);
					break;
				case 2:
					g.draw(module.textureRegion, module.width + (x + locx[i]), y + locy[i], 0, 0, module.width,
							module.height, -sx, sy, rotateID);
					break;

				case 3:
					g.draw(module.textureRegion, module.width + (x + locx[i]), y + locy[i] - module.height, 0, 0,
							module.width, module.height, sx, sy, rotateID + 180);
					break;

				case 4:
					g.draw(module.textureRegion, module.height + (x + locx[i]), y + locy[i] - module.height, 0, 0,
							module.width, module.height, -sx, sy, rotateID + 90);
					break;
				case 5:
					g.draw(module.textureRegion, x + locx[i], y + locy[i] - module.height, 0, 0, module.width,
							module.height, sx, sy, rotateID + 270);
					break;
				case 6:
					g.draw(module.textureRegion, module.height + (x + locx[i]), y + locy[i] + module.width
							- module.height, 0, 0, module.width, module.height, sx, sy, rotateID + 90);
					break;
				case 7:
					g.draw(module.textureRegion, x + locx[i], y + locy[i] + module.width - module.height, 0, 0,
							module.width, module.height, -sx, sy, rotateID + 270);
					break;
				}

			}
			// 计算此刻底板旋转角度并取值（自由旋转）
			else {
				float tx = x + locx[i];
				float ty = y + locy[i];
				int moduleID = rotateID;

				if (moduleTransparency[i] != 1.0f) {
					g.setColor(g.r, g.g, g.b, moduleTransparency[i]);
				}
				if (orbit) {
					float tx1 = locx[i] + module.halfW;
					float ty1 = locy[i] + module.halfH;
					double distance = Math.sqrt(tx1 * tx1 + ty1 * ty1) * sx;
					double iradius = Math.atan2(ty1, tx1) - (rotateID + refy) * 0.017453292f;// 计算矢量与水平线的夹角(弧度值)

					tx1 = (float) (Math.cos(iradius) * distance) - module.halfW;
					ty1 = (float) (Math.sin(iradius) * distance) - module.halfH;
					g.draw(module.textureRegion, x + tx1, y + ty1, pivotx, pivoty, module.width, module.height, sx
							* moduleScaleX[i], sy * moduleScaleY[i],
							-(-refy + rotateID + moduleFreeRotate[i]));
				} else {
					g.draw(module.textureRegion, tx, ty, pivotx, pivoty, module.width, module.height,
							sx * moduleScaleX[i], sy * moduleScaleY[i], -(moduleID + refy + moduleFreeRotate[i]));
				}
				if (moduleTransparency[i] != 1.0f) {
					g.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				}
			}
			if (module.colorFilter) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}
		}
	}

	/**
	 * Convenience form with no extra rotation (refy 0) and unit scale, so only frameScaleX/Y and
	 * rotateAngle apply.
	 */
	public void paintFrame(Graphics g, float x, float y, boolean orbit) {
		paintFrame(g, x, y, 0, orbit, 1, 1);
	}

	/**
	 * Draws the frame centred on the middle of the given area.
	 */
	public void paintFrame(Graphics g, CollisionArea ca) {
		paintFrame(g, ca.centerX(), ca.centerY(), false);
	}

	public void paintFrame(Graphics g, CollisionArea ca, float offx, float offy) {
		paintFrame(g, ca.centerX() + offx, ca.centerY() + offy, false);
	}

	public void paintFrame(Graphics g, CollisionArea ca, int offx, int offy) {
		paintFrame(g, ca.centerX() + offx, ca.centerY() + offy, false);
	}

	public void paintFrame(Graphics g, CollisionArea ca, boolean colorFilter) {
		paint(g, ca.centerX(), ca.centerY(), colorFilter);
	}

	public void paintFrame(Graphics g, boolean colorFilter) {
		paint(g, Global.HUDWidth / 2, Global.HUDHeight / 2, colorFilter);
	}

	/**
	 * Reads one frame's record from the stream. When free rotation is enabled, a header of angle,
	 * reference point, transparency and frame scale comes first. Next come a short module count
	 * and, for each module, an index into the group's module table followed by placement data.
	 * Last come a byte count of collision areas and five shorts for each area.
	 */
	protected void read(int id, DataInputStream c, ActionGroup ag) {
		this.id = id;
		this.actionGroup = ag;
		try {
			int i,
			j;
			// These header fields are present in the stream only for free-rotation groups;
			// otherwise they keep their defaults.
			if (ag.enableFreeRotate) {
				rotateAngle = c.readShort();
				rotateRefX = c.readShort();
				rotateRefY = c.readShort();
				transparency = c.readFloat();
				frameScaleX = c.readFloat();
				frameScaleY = c.readFloat();
				frameScaleRefX = c.readShort();
				frameScaleRefY = c.readShort();
			}
			// Every per-module array is sized from this one count, which keeps the arrays parallel
			// for the paint loops.
			short num_modules = c.readShort();

			locx = new float[num_modules];
			locy = new float[num_modules];
			rotate = new byte[num_modules];
			moduleFreeRotate = new float[num_modules];
			moduleFreeRotateRefX = new float[num_modules];
			moduleFreeRotateRefY = new float[num_modules];
			moduleTransparency = new float[num_modules];
			moduleScaleX = new float[num_modules];
			moduleScaleY = new float[num_modules];
			modulePosX = new float[num_modules];
			modulePosY = new float[num_modules];
			modules = new Module[num_modules];

			for (i = 0; i < num_modules; i++) {
				short mID = c.readShort();
				Module module = ag.modules[mID];
				if (ag.enableFreeRotate) {
					// The smooth flag comes from the group given to the constructor, while
					// enableFreeRotate comes from the parameter. With smooth set, positions and
					// angles are stored as floats; otherwise they are shorts widened to float.
					// Alpha and scale are floats either way.
					if (this.ag.smooth) {
						locx[i] = c.readFloat();
						locy[i] = c.readFloat();
						moduleFreeRotate[i] = c.readFloat();
						moduleFreeRotateRefX[i] = c.readFloat();
						moduleFreeRotateRefY[i] = c.readFloat();
						moduleTransparency[i] = c.readFloat();
						moduleScaleX[i] = c.readFloat();
						moduleScaleY[i] = c.readFloat();
						modulePosX[i] = c.readFloat();
						modulePosY[i] = c.readFloat();
					} else {
						locx[i] = c.readShort();
						locy[i] = c.readShort();
						moduleFreeRotate[i] = c.readShort();
						moduleFreeRotateRefX[i] = c.readShort();
						moduleFreeRotateRefY[i] = c.readShort();
						moduleTransparency[i] = c.readFloat();
						moduleScaleX[i] = c.readFloat();
						moduleScaleY[i] = c.readFloat();
						modulePosX[i] = c.readShort();
						modulePosY[i] = c.readShort();
					}
				} else {
					// Fixed-rotation records carry only position and a rotation code. Alpha and
					// scale are set to 1 so the free-rotation path can still be used safely when
					// isBuff is true, and moduleFreeRotate stays at its default of 0.
					locx[i] = c.readShort();
					locy[i] = c.readShort();
					rotate[i] = c.readByte();
					moduleTransparency[i] = 1;
					moduleScaleX[i] = 1;
					moduleScaleY[i] = 1;
				}
				modules[i] = module;
			}

			byte numHotSpots = c.readByte();
			collides = new CollisionArea[numHotSpots];

			for (j = 0; j < numHotSpots; j++) {
				CollisionArea CollisionArea = new CollisionArea();
				// Each collision area is read in the order type, x, y, width, height, all as
				// shorts.
				CollisionArea.type = c.readShort();
				CollisionArea.x = c.readShort();
				CollisionArea.y = c.readShort();
				CollisionArea.width = c.readShort();
				CollisionArea.height = c.readShort();
				collides[j] = CollisionArea;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
