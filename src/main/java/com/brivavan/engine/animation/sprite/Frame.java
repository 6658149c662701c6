/*
 * A Frame is one animation frame: a list of placed modules with per-module offsets and either an
 * eight-way flip/turn code or free-rotate transforms, plus a set of collision areas. read fills
 * all of these parallel arrays from a stream and links the owning ActionGroup, so it must run
 * before any paint or collision call. The drawing overloads, except the one taking
 * originX/originY, funnel into the eight-argument paintFrame, which walks modules in order and
 * picks the fixed or free-rotate path from the group's enableFreeRotate flag. The collision
 * helpers return the stored areas either directly or as clones shifted by an offset, so callers
 * can move them without altering the frame.
 */
package com.brivavan.engine.animation.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.Global;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class Frame {
	/**
	 * Collision areas in stream order; index, range and type lookups all depend on that order.
	 */
	public CollisionArea[] collides;

	/**
	 * Set by read; every paint path reads its enableFreeRotate flag, so painting an unread frame
	 * throws a NullPointerException.
	 */
	private ActionGroup actionGroup;

	/**
	 * Read from the stream only for free-rotate groups; otherwise they stay 0.
	 */
	public int frameScaleRefX;
	public int frameScaleRefY;

	public int rotateRefX;// 旋转中心点横坐标

	public int rotateRefY;// 旋转中心点纵坐标

	public int rotateAngle; // 旋转角度

	public float transparency = 1; // 透明度

	public float frameScaleX = 1, frameScaleY = 1; // 缩放

	public int buffOffx, buffOffy;

	/**
	 * Offset of each module from the frame origin; index i of every per-module array describes
	 * modules[i].
	 */
	public short[] locx;

	public short[] locy;

	/**
	 * Extra degrees per module, added to the frame angle in the free-rotate path; stays 0 when the
	 * group is not free-rotate.
	 */
	public int[] moduleFreeRotate;

	public int[] moduleFreeRotateRefX;

	public int[] moduleFreeRotateRefY;

	/**
	 * Per-module alpha; read sets it to 1 for non-free-rotate groups so the free path leaves the
	 * color unchanged.
	 */
	public float[] moduleTransparency;

	/**
	 * Per-module scale multipliers, set to 1 for non-free-rotate groups.
	 */
	public float[] moduleScaleX;
	public float[] moduleScaleY;
	public int[] moduleScaleFefX;
	public int[] moduleScaleFefY;

	/**
	 * Eight-way code 0 to 7 per module, read only for non-free-rotate groups; codes 4 and up swap
	 * width and height in getRectangle.
	 */
	public byte[] rotate;

	public Module[] modules;

	public int id;

	/**
	 * No bounds check: an index outside collides throws ArrayIndexOutOfBoundsException.
	 */
	public CollisionArea getCollisionArea(int index) {
		return collides[index];
	}

	/**
	 * 返回的坐标是作为参考，仍不是绝对坐标
	 */
	public Vector2 getCollisionAreaCenter(int index, float rotate) {
		// The center is taken relative to the frame origin, which is why the result is only a
		// reference point.
		CollisionArea ca = collides[index].clone();
		float width = ca.centerX();
		float height = ca.centerY();

		// Converts the center to polar form, subtracts rotate converted to radians (0.017453292 is
		// pi/180) and converts back. Example: center (10,0) with rotate 90 gives angle -pi/2, so
		// about (0,-10).
		double o_radius = Math.sqrt((width * width + height * height));
		double o_a = Math.atan2(height, width);
		double n_a = o_a - ((0 + rotate) * 0.017453292F);
		float nxt = (float) (o_radius * Math.cos(n_a));
		float nyt = (float) (o_radius * Math.sin(n_a));

		Vector2 v = new Vector2();
		v.set(nxt, nyt);
		return v;
	}

	/**
	 * Works on a clone, so the stored area keeps its original position.
	 */
	public static CollisionArea reformCollisionArea(CollisionArea col, int x, int y) {
		CollisionArea c = col.clone();
		c.x = c.x + x;
		c.y = c.y + y;

		return c;
	}

	/**
	 * Builds a new array of clones; the input array and its elements are left unchanged.
	 */
	public static CollisionArea[] reformCollisionAreas(CollisionArea[] col, int x, int y) {
		CollisionArea[] c = new CollisionArea[col.length];
		for (int i = 0; i < col.length; i++) {
			c[i] = col[i].clone();
			c[i].x += x;
			c[i].y += y;
		}
		return c;
	}

	/**
	 * Returns the internal array itself, so changes to its elements change the frame.
	 */
	public CollisionArea[] getCollisionAreas() {
		return collides;
	}

	/**
	 * Two passes: the first counts matches so the result array is sized exactly, the second copies
	 * them in stream order. The elements are the stored objects, not clones; no match gives an
	 * empty array.
	 */
	public CollisionArea[] getCollisionAreas(int type) {
		int size = 0;
		for (int i = 0; i < collides.length; i++) {
			if (collides[i].type == type) {
				size++;
			}
		}
		CollisionArea[] c = new CollisionArea[size];
		int n = 0;
		for (int i = 0; i < collides.length; i++) {
			if (collides[i].type == type) {
				c[n] = collides[i];
				n++;
			}
		}
		return c;
	}

	public CollisionArea[] getCollisionAreas(int begin, int end) {
		// The range is inclusive: begin 2 and end 4 gives len 3 and copies collides[2] to
		// collides[4].
		int len = end - begin + 1;
		CollisionArea cols[] = new CollisionArea[len];
		for (int i = begin; i < (begin + cols.length); i++) {
			cols[i - begin] = collides[i];
		}
		return cols;
	}

	public CollisionArea getRandomCollisionArea() {
		return collides[Tool.getRandom(collides.length)];
	}

	/**
	 * Bounding box of all module placements in frame coordinates. Codes 4 to 7 swap width and
	 * height because those modules are turned a quarter. Example: a 20x10 module at (5,0) with
	 * code 4 spans x 5 to 15 and y 0 to 20.
	 */
	public Rectangle getRectangle() {
		int right = Integer.MIN_VALUE;
		int bottom = Integer.MIN_VALUE;
		int left = Integer.MAX_VALUE;
		int top = Integer.MAX_VALUE;

		for (int i = 0; i < modules.length; i++) { // 计算矩形大小
			Module m = modules[i];
			int rot = rotate[i];

			left = Math.min(locx[i], left);
			top = Math.min(locy[i], top);
			right = Math.max(locx[i] + (rot < 4 ? m.width : m.height), right);
			bottom = Math.max(locy[i] + (rot < 4 ? m.height : m.width), bottom);
		}

		return new Rectangle(left, top, right - left, bottom - top);
	}

	/**
	 * Shifted clone of one area; the stored area is untouched.
	 */
	public CollisionArea getReformedCollisionArea(int index, int x, int y) {
		CollisionArea c = getCollisionArea(index).clone();
		c.x += x;
		c.y += y;

		return c;
	}

	/**
	 * Shifts each clone by half the screen size, placing frame-relative areas around the screen
	 * center.
	 */
	public CollisionArea[] getReformedCollisionAreas() {
		CollisionArea[] col = getCollisionAreas();
		CollisionArea[] c = new CollisionArea[col.length];
		for (int i = 0; i < col.length; i++) {
			c[i] = col[i].clone();
			c[i].x += Global.halfScrW;
			c[i].y += Global.halfScrH;
		}
		return c;
	}

	public CollisionArea[] getReformedCollisionAreas(int x, int y) {
		CollisionArea[] col = getCollisionAreas();
		CollisionArea[] c = new CollisionArea[col.length];
		for (int i = 0; i < col.length; i++) {
			c[i] = col[i].clone();
			c[i].x += x;
			c[i].y += y;
		}
		return c;
	}

	/**
	 * Combines the inclusive range lookup with an offset; only the clones are shifted.
	 */
	public CollisionArea[] getReformedCollisionAreas(int begin, int end, int x, int y) {
		CollisionArea[] col = getCollisionAreas(begin, end);
		CollisionArea c[] = new CollisionArea[col.length];
		for (int i = 0; i < c.length; i++) {
			c[i] = col[i].clone();
			c[i].x += x;
			c[i].y += y;
		}
		return c;
	}

	/**
	 * Draws at the HUD center with no extra rotation, unit scale and the current blend mode.
	 */
	public void paint(Graphics g) {
		paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, false);
	}

	/**
	 * blend switches to additive blending (SRC_ALPHA, ONE) for this draw and then sets normal
	 * alpha blending, not whatever mode was active before.
	 */
	public void paint(Graphics g, boolean blend) {
		if (blend) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, false);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, false);
		}
	}

	public void paint(Graphics g, float x, float y, boolean blend) {
		if (blend) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			paintFrame(g, x, y, false);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			paintFrame(g, x, y, false);
		}
	}

	public void paintFrame(Graphics g) {
		paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, false);
	}

	public void paintFrame(Graphics g, float x, float y) {
		paintFrame(g, x, y, false);
	}

	/**
	 * The boolean here selects orbiting around the frame origin in the free-rotate path, not
	 * blending; extra angle is 0 and scale is 1.
	 */
	public void paintFrame(Graphics g, float x, float y, boolean rotate) {

		paintFrame(g, x, y, 0, rotate, 1, 1);
	}

	public void paintFrame(Graphics g, float x, float y, float rot, boolean rotate, float fx, float fy) {
		paintFrame(g, x, y, rot, rotate, false, fx, fy);
	}

	/**
	 * colorBlend draws the whole frame additively, then sets normal alpha blending.
	 */
	public void paintFrame(Graphics g, float x, float y, float rot, boolean rotate, float fx, float fy, boolean colorBlend) {
		if (colorBlend) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			paintFrame(g, x, y, rot, rotate, false, fx, fy);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			paintFrame(g, x, y, rot, rotate, false, fx, fy);
		}
	}

	/**
	 * Main painter. Invisible modules are skipped; modules with colorFilter are drawn additively
	 * and normal blending is set again after each one. The frame scale is multiplied by the
	 * caller's fx/fy.
	 */
	public void paintFrame(Graphics g, float x, float y, float rot, boolean rotate, boolean forceFree, float fx, float fy) {
		for (int i = 0; i < modules.length; i++) {
			Module module = modules[i];
			if (!module.isVisible) {
				continue;
			}
			if (module.colorFilter) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			}
			float scaleX = frameScaleX * fx;
			float scaleY = frameScaleY * fy;
			// Fixed path: used when the group has no free rotate and the caller does not force it;
			// rot and moduleScale do not apply here.
			if (!actionGroup.enableFreeRotate && !forceFree) {
				int rotateAngle = this.rotateAngle;
				// Codes 1, 2, 4 and 7 mirror through a negative scaleX; codes 1, 3, 4, 5, 6 and 7
				// add 90, 180 or 270 degrees. Any other code draws nothing.
				switch (this.rotate[i]) {
				case 0:
					// Logs through the libGDX application logger for every code-0 module drawn;
					// output shows only at debug log level.
					Gdx.app.debug("cat-engine", "Frame.paintFrame()");
					// The other cases pass an origin of 0,0 and shift x/y by width or height to make
					// up for the flip or turn.
					g.draw(module.textureRegion, x + locx[i], y + locy[i], module.halfW, module.halfH, module.width, module.height, scaleX,
							scaleY, rotateAngle);
					break;
				case 1:
					g.draw(module.textureRegion, x + locx[i], (y + locy[i] - module.height), 0, 0, module.width, module.height, -scaleX, scaleY,
							rotateAngle + 180);
					break;
				case 2:
					g.draw(module.textureRegion, x + locx[i] + module.width, y + locy[i], 0, 0, module.width, module.height, -scaleX, scaleY,
							rotateAngle);
					break;
				case 3:
					g.draw(module.textureRegion, x + locx[i] + module.width, (y + locy[i] - module.height), 0, 0, module.width,
							module.height, scaleX, scaleY, rotateAngle + 180);
					break;
				case 4:
					g.draw(module.textureRegion, x + locx[i] + module.height, (y + locy[i] - module.height), 0, 0, module.width,
							module.height, -scaleX, scaleY, rotateAngle + 90);
					break;
				case 5:
					g.draw(module.textureRegion, x + locx[i], (y + locy[i] - module.height), 0, 0, module.width, module.height, scaleX, scaleY,
							rotateAngle + 270);
					break;
				case 6:
					g.draw(module.textureRegion, x + locx[i] + module.height, (y + locy[i] + module.width - module.height), 0, 0,
							module.width, module.height, scaleX, scaleY, rotateAngle + 90);
					break;
				case 7:
					g.draw(module.textureRegion, x + locx[i], (y + locy[i] + module.width - module.height), 0, 0, module.width,
							module.height, -scaleX, scaleY, rotateAngle + 270);
					break;
				default:
					break;
				}
			} else {
				// Sets the module alpha while keeping the current RGB; the reset after drawing
				// goes to opaque white, not to the earlier color.
				if (moduleTransparency[i] != 1.0f) {
					g.setColor(g.r, g.g, g.b, moduleTransparency[i]);
				}

				// Example: module center (10,0) with a total of 90 degrees gives angle -pi/2, so
				// the center moves to about (0,-10); halfW and halfH are then subtracted to get
				// the draw corner. The radius is scaled by scaleX only.
				if (rotate) {
					// 绕帧原点旋转模块中心
					float width = locx[i] + module.halfW;
					float height = locy[i] + module.halfH;

					double o_radius = Math.sqrt((width * width + height * height)) * scaleX;
					double o_a = Math.atan2(height, width);
					double n_a = o_a - ((this.rotateAngle + rot) * 0.017453292F);

					float nxt = (float) (o_radius * Math.cos(n_a)) - module.halfW;
					float nyt = (float) (o_radius * Math.sin(n_a)) - module.halfH;

					g.draw(module.textureRegion, x + nxt, y + nyt, module.halfW, module.halfH, module.width, module.height, scaleX
							* moduleScaleX[i], scaleY * moduleScaleY[i], -(-rot + this.rotateAngle + moduleFreeRotate[i]));
				} else {
					// Without orbiting, the module stays at its stored offset and spins about its
					// own center by the combined angle.
					g.draw(module.textureRegion, x + locx[i], y + locy[i], module.halfW, module.halfH, module.width, module.height, scaleX
							* moduleScaleX[i], scaleY * moduleScaleY[i], -(this.rotateAngle + rot + moduleFreeRotate[i]));
				}
				if (moduleTransparency[i] != 1.0f) {
					g.setColor(1, 1, 1, 1);
				}
			}
			// Undoes the additive blending set for colorFilter modules at the top of the loop.
			if (module.colorFilter) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}
		}
	}

	/**
	 * Same as the overload above, but in the free-rotate path the caller's originX/originY replace
	 * the module center as the pivot.
	 */
	public void paintFrame(Graphics g, float x, float y, float rot, boolean rotate, boolean forceFree, float fx, float fy,
			float originX, float originY) {
		for (int i = 0; i < modules.length; i++) {
			Module module = modules[i];
			if (!module.isVisible) {
				continue;
			}
			if (module.colorFilter) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			}
			float scaleX = frameScaleX * fx;
			float scaleY = frameScaleY * fy;
			// Same fixed path as the overload above; originX and originY play no part in it.
			if (!actionGroup.enableFreeRotate && !forceFree) {
				int rotateAngle = this.rotateAngle;
				switch (this.rotate[i]) {
				case 0:
					g.draw(module.textureRegion, x + locx[i], y + locy[i], module.halfW, module.halfH, module.width, module.height, scaleX,
							scaleY, rotateAngle);
					break;
				case 1:
					g.draw(module.textureRegion, x + locx[i], (y + locy[i] - module.height), 0, 0, module.width, module.height, -scaleX, scaleY,
							rotateAngle + 180);
					break;
				case 2:
					g.draw(module.textureRegion, x + locx[i] + module.width, y + locy[i], 0, 0, module.width, module.height, -scaleX, scaleY,
							rotateAngle);
					break;
				case 3:
					g.draw(module.textureRegion, x + locx[i] + module.width, (y + locy[i] - module.height), 0, 0, module.width,
							module.height, scaleX, scaleY, rotateAngle + 180);
					break;
				case 4:
					g.draw(module.textureRegion, x + locx[i] + module.height, (y + locy[i] - module.height), 0, 0, module.width,
							module.height, -scaleX, scaleY, rotateAngle + 90);
					break;
				case 5:
					g.draw(module.textureRegion, x + locx[i], (y + locy[i] - module.height), 0, 0, module.width, module.height, scaleX, scaleY,
							rotateAngle + 270);
					break;
				case 6:
					g.draw(module.textureRegion, x + locx[i] + module.height, (y + locy[i] + module.width - module.height), 0, 0,
							module.width, module.height, scaleX, scaleY, rotateAngle + 90);
					break;
				case 7:
					g.draw(module.textureRegion, x + locx[i], (y + locy[i] + module.width - module.height), 0, 0, module.width,
							module.height, -scaleX, scaleY, rotateAngle + 270);
					break;
				default:
					break;
				}
			} else {
				if (moduleTransparency[i] != 1.0f) {
					g.setColor(g.r, g.g, g.b, moduleTransparency[i]);
				}

				if (rotate) {
					// 绕帧原点旋转模块中心
					float width = locx[i] + module.halfW;
					float height = locy[i] + module.halfH;

					double o_radius = Math.sqrt((width * width + height * height)) * scaleX;
					double o_a = Math.atan2(height, width);
					double n_a = o_a - ((this.rotateAngle + rot) * 0.017453292F);

					float nxt = (float) (o_radius * Math.cos(n_a)) - module.halfW;
					float nyt = (float) (o_radius * Math.sin(n_a)) - module.halfH;

					// Position is still found from the module center; only the pivot for scale and
					// spin is the caller's origin.
					g.draw(module.textureRegion, x + nxt, y + nyt, originX, originY, module.width, module.height, scaleX
							* moduleScaleX[i], scaleY * moduleScaleY[i], -(-rot + this.rotateAngle + moduleFreeRotate[i]));
				} else {
					g.draw(module.textureRegion, x + locx[i], y + locy[i], originX, originY, module.width, module.height, scaleX
							* moduleScaleX[i], scaleY * moduleScaleY[i], -(this.rotateAngle + rot + moduleFreeRotate[i]));
				}
				if (moduleTransparency[i] != 1.0f) {
					g.setColor(1, 1, 1, 1);
				}
			}
			if (module.colorFilter) {
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}
		}
	}

	/**
	 * Centers the frame on the collision area's center, using the fixed or free path with no
	 * orbiting.
	 */
	public void paintFrame(Graphics g, CollisionArea collision) {
		paintFrame(g, collision.centerX(), collision.centerY(), false);
	}

	public void paintFrame(Graphics g, CollisionArea collision, float x, float y) {
		paintFrame(g, collision.centerX() + x, collision.centerY() + y, false);
	}

	public void paintFrame(Graphics g, CollisionArea collision, int x, int y) {
		paintFrame(g, collision.centerX() + x, collision.centerY() + y, false);
	}

	/**
	 * Goes through paint, so blend selects additive drawing.
	 */
	public void paintFrame(Graphics g, CollisionArea collision, boolean blend) {
		paint(g, collision.centerX(), collision.centerY(), blend);
	}

	public void paintFrame(Graphics g, boolean rotate) {
		paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, rotate);
	}

	/**
	 * Reads are order-sensitive and must match the file: free-rotate frame header if enabled,
	 * module count, then per module an index, x, y and either eight free-rotate fields or one
	 * rotate byte, then the collision areas.
	 */
	protected void read(int frameIndex, DataInputStream dis, ActionGroup parent) {
		id = frameIndex;
		actionGroup = parent;
		try {
			if (parent.enableFreeRotate) {

				rotateAngle = dis.readShort();
				rotateRefX = dis.readShort();
				rotateRefY = dis.readShort();
				transparency = dis.readFloat();
				frameScaleX = dis.readFloat();
				frameScaleY = dis.readFloat();
				frameScaleRefX = dis.readShort();
				frameScaleRefY = dis.readShort();
			}

			// The count is a signed short, and every per-module array is sized to it so indexes
			// stay aligned.
			int len = dis.readShort();
			locx = new short[len];
			locy = new short[len];
			rotate = new byte[len];
			moduleFreeRotate = new int[len];
			moduleFreeRotateRefX = new int[len];
			moduleFreeRotateRefY = new int[len];
			moduleTransparency = new float[len];
			moduleScaleX = new float[len];
			moduleScaleY = new float[len];
			moduleScaleFefX = new int[len];
			moduleScaleFefY = new int[len];
			modules = new Module[len];

			for (int i = 0; i < modules.length; i++) {
				int moduleIndex = dis.readShort();
				// Indexes into the group's module table, which must already be loaded; the Module
				// object is shared, not copied.
				Module module = parent.modules[moduleIndex];
				locx[i] = dis.readShort();
				locy[i] = dis.readShort();

				if (parent.enableFreeRotate) {
					moduleFreeRotate[i] = dis.readShort();
					moduleFreeRotateRefX[i] = dis.readShort();
					moduleFreeRotateRefY[i] = dis.readShort();
					moduleTransparency[i] = dis.readFloat();
					moduleScaleX[i] = dis.readFloat();
					moduleScaleY[i] = dis.readFloat();
					moduleScaleFefX[i] = dis.readShort();
					moduleScaleFefY[i] = dis.readShort();
				} else {
					// The defaults let the free path, when forced, draw these modules unscaled and
					// opaque.
					rotate[i] = dis.readByte();
					moduleTransparency[i] = 1;
					moduleScaleX[i] = 1.0f;
					moduleScaleY[i] = 1.0f;
				}

				modules[i] = module;
			}

			// The area count is a signed byte, so it can describe at most 127 areas.
			int clen = dis.readByte();
			collides = new CollisionArea[clen];

			for (int i = 0; i < clen; i++) {
				CollisionArea col = new CollisionArea();
				col.type = dis.readShort();
				col.x = dis.readShort();
				col.y = dis.readShort();
				col.width = dis.readShort();
				col.height = dis.readShort();
				collides[i] = col;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
