/*
 * One animation frame of a skeletal action: read() fills it from a binary stream, then the paint
 * and paintFrame overloads draw its modules, and the collision getters return hit boxes, often as
 * copies shifted by an offset. Module placement is kept in parallel arrays indexed by module slot
 * (locx, locy, rotate and the per-module rotate, scale and transparency arrays), each slot
 * matching one entry in modules. actionGroup.enableFreeRotate decides both which fields the stream
 * holds and which drawing path is used. read must run first, since it sets actionGroup and
 * allocates every array the other methods index.
 */
package com.brivavan.engine.animation.skeleton;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.Global;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class SkeFrame {
	private SkeActionGroup actionGroup;

	public int id;
	public byte[] rotate;

	public int buffOffx;
	public int buffOffy;
	
	public float transparency = 1;
	public int rotateAngle;
	public int rotateRefX;
	public int rotateRefY;

	public float frameScaleX = 1;
	public float frameScaleY = 1;
	public int frameScaleRefX;
	public int frameScaleRefY;

	public int[] moduleFreeRotate;
	public int[] moduleFreeRotateRefX;
	public int[] moduleFreeRotateRefY;
	public float[] moduleTransparency;
	public float[] moduleScaleX;
	public float[] moduleScaleY;
	public int[] moduleScaleFefX;
	public int[] moduleScaleFefY;

	public short[] locx;
	public short[] locy;
	public CollisionArea[] collides;
	public SkeModule[] modules;

	/**
	 * Returns a shifted clone and leaves the stored area unchanged; an area at (10, 5) with offset
	 * (100, 200) comes back at (110, 205).
	 */
	public static CollisionArea reformCollisionArea(CollisionArea col,int offx,int offy){
		col=col.clone();
		col.x+=offx;
		col.y+=offy;
		return col;
	}

	/**
	 * Applies the same shift to a clone of each element, keeping the input's length and order.
	 */
	public static CollisionArea[] reformCollisionAreas(CollisionArea[] cols,int offx,int offy){
		CollisionArea[] rets=new CollisionArea[cols.length];
		for(int i=0;i<cols.length;i++){
			rets[i]=cols[i].clone();
			rets[i].x+=offx;
			rets[i].y+=offy;
		}
		return rets;
	}

	/**
	 * Returns the stored object itself, so changes to it alter this frame; an id outside collides
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public CollisionArea getCollisionArea(int id) {
      return (CollisionArea)collides[id];
  }
    /**
     * Turns the area centre about the frame origin by rotate degrees (0.017453292 is pi/180) by
     * converting it to length and angle and subtracting the rotation. Example: centre (10, 0) with
     * rotate 90 gives angle -pi/2, so the result is about (0, -10).
     */
    public Vector2 getCollisionAreaCenter(int key,float rotate)
    {
        CollisionArea area=collides[key].clone();
        float x=area.centerX();
        float y=area.centerY();
        double len=Math.sqrt(x*x+y*y);
        double angle =  Math.atan2(y,x)-rotate*0.017453292F;
        float xlen =(float) (len*Math.cos(angle));
        float ylen =(float) (len*Math.sin(angle));
        Vector2 rs=new Vector2();
        rs.set(xlen,ylen);
        return rs;
    }

	/**
	 * Returns the live array, not a copy.
	 */
	public CollisionArea[] getCollisionAreas() {
		return collides;
	}

	/**
	 * Takes two passes: the first counts matches so the result is sized exactly, and the second
	 * copies them in stored order. When no area matches, the result is an empty array.
	 */
	public CollisionArea[] getCollisionAreas(int type) {
		int k = 0;
		for (int i = 0; i < collides.length; i++) {
			if (collides[i].type == type) {
				k++;
			}
		}
		CollisionArea[] areas = new CollisionArea[k];
		int j = 0;
		for (int i = 0; i < collides.length; i++) {
			if (collides[i].type == type) {
				areas[j] = collides[i];
				j++;
			}
		}
		return areas;
	}
	
	/**
	 * Both bounds are inclusive: minId 2 and maxId 4 give collides[2], [3] and [4]; maxId equal to
	 * minId - 1 gives an empty array.
	 */
	public CollisionArea[] getCollisionAreas(int minId,int maxId) {
		CollisionArea[] areas = new CollisionArea[maxId-minId+1];
		for (int i = minId; i < areas.length+minId; i++) {
			areas[i-minId] = collides[i];
		}
		return areas;
	}
	
	/**
	 * The index comes from Tool.getRandom with the area count as its argument.
	 */
	public CollisionArea getRandomCollisionArea(){
		return collides[Tool.getRandom(collides.length)];
	}
	
	/**
	 * Bounding box of all modules in frame coordinates. When rotate[i] is 4 or more, the module is
	 * drawn turned by 90 or 270 degrees, so its width and height swap: a 20x10 module at (0, 0)
	 * with code 5 reaches (10, 20).
	 */
	public Rectangle getRectangle() {
		int minx = Integer.MAX_VALUE;
		int miny = Integer.MAX_VALUE;
		int maxx = Integer.MIN_VALUE;
		int maxy = Integer.MIN_VALUE;
		for (int i = 0; i < modules.length; i++) {
			SkeModule m = modules[i];
			int r = rotate[i];
			minx = Math.min(locx[i], minx);
			miny = Math.min(locy[i], miny);
			maxx = Math.max(locx[i] + (r < 4 ? m.width : m.height), maxx);
			maxy = Math.max(locy[i] + (r < 4 ? m.height : m.width), maxy);
		}
		return new Rectangle(minx, miny, maxx - minx, maxy - miny);
	}
	
	/**
	 * Same as reformCollisionArea, but the area is picked by index.
	 */
	public CollisionArea getReformedCollisionArea(int code,int offx,int offy){
		CollisionArea co = (CollisionArea)getCollisionArea(code).clone();
		co.x += offx;
		co.y += offy;
		return co;
	}
	
	/**
	 * Shifts copies by half the screen size, which moves the frame origin to the screen centre.
	 */
	public CollisionArea[] getReformedCollisionAreas(){
		CollisionArea[] areas = getCollisionAreas();
		CollisionArea[] reformedAreas = new CollisionArea[areas.length];
		for (int i = 0; i < areas.length; i++) {
			reformedAreas[i] = (CollisionArea)areas[i].clone();
			reformedAreas[i].x += Global.halfScrW;
			reformedAreas[i].y += Global.halfScrH;
		}
		return reformedAreas;
	}
	
	public CollisionArea[] getReformedCollisionAreas(int offx,int offy){
		CollisionArea[] areas = getCollisionAreas();
		CollisionArea[] reformedAreas = new CollisionArea[areas.length];
		for (int i = 0; i < areas.length; i++) {
			reformedAreas[i] = (CollisionArea)areas[i].clone();
			reformedAreas[i].x += offx;
			reformedAreas[i].y += offy;
		}
		return reformedAreas;
	}
	
	/**
	 * Takes the inclusive id range first, then shifts copies of those areas only.
	 */
	public CollisionArea[] getReformedCollisionAreas(int minId,int maxId,int offx,int offy){
		CollisionArea[] areas = getCollisionAreas(minId,maxId);
		CollisionArea[] reformedAreas = new CollisionArea[areas.length];
		for (int i = 0; i < areas.length; i++) {
			reformedAreas[i] = (CollisionArea)areas[i].clone();
			reformedAreas[i].x += offx;
			reformedAreas[i].y += offy;
		}
		return reformedAreas;
	}

	/**
	 * Draws the frame centred on the HUD.
	 */
	public void paint(Graphics g) {
		paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, false);
	}

	/**
	 * With flag true, drawing uses additive blending, and the blend is then set to standard alpha
	 * blending whatever it was before the call.
	 */
	public void paint(Graphics g, float x, float y, boolean flag) {
		if (flag) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			paintFrame(g, x, y, false);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			paintFrame(g, x, y, false);
		}
	}

	public void paint(Graphics g, boolean flag) {
		if (flag) {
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

	public void paintFrame(Graphics g, float x, float y) {
		paintFrame(g, x, y, false);
	}

	/**
	 * Passes doNotUseTransform as false, so the drawing path still follows
	 * actionGroup.enableFreeRotate.
	 */
	public void paintFrame(Graphics g, float x, float y, float angle, boolean isRotateAnyDirection,float scaleX,float scaleY) {
		paintFrame(g, x, y, angle, isRotateAnyDirection, false,scaleX,scaleY);
	}

	public void paintFrame(Graphics g, float x, float y, float angle, boolean isRotateAnyDirection,float scaleX,float scaleY,boolean add) {
		if (add) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			paintFrame(g, x, y, angle, isRotateAnyDirection, false,scaleX,scaleY);
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			paintFrame(g, x, y, angle, isRotateAnyDirection, false,scaleX,scaleY);
		}
	}

	/**
	 * For each visible module, a module with colorFilter set gets additive blending for that
	 * module alone, and sx and sy combine the frame scale with the caller's scale. The free-rotate
	 * path applies per-module scale, rotation and transparency. The other path picks one of eight
	 * fixed flip and rotation placements from rotate[i].
	 */
	public void paintFrame(Graphics g, float x, float y, float angle, boolean isRotateAnyDirection, boolean doNotUseTransform,float scaleX,float scaleY) {
		
		for (int i = 0; i < modules.length; i++) {
			SkeModule module = modules[i];
			
			if(!module.isVisible) continue;
			
			if(module.colorFilter){
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			}
			
			float sx=frameScaleX*scaleX;
			float sy=frameScaleY*scaleY;
			
			if (actionGroup.enableFreeRotate || doNotUseTransform) {
				
				// Changes only the alpha and keeps the current RGB; a value of exactly 1 skips
				// both this call and the reset below.
				if(moduleTransparency[i]!=1){
					g.setColor(g.r, g.g, g.b, moduleTransparency[i]);
				}
				
				float tempx = locx[i];
				float tempy = locy[i];

				double len;
				double mid;
				double a;

				// When isRotateAnyDirection is false, the module stays at its stored offset and
				// only spins about its own centre.
				if (isRotateAnyDirection) {
					float cx = locx[i] + module.halfW;
					float cy = locy[i] + module.halfH;
					// Example: locx -10, halfW 10, locy 0, halfH 5 give a centre of (0, 5), so len
					// is 5*sx and a is pi/2. With angle + rotateAngle = 90, mid is 0, and for sx 1
					// the top-left lands at (5 - 10, 0 - 5) = (-5, -5).
					len = Math.sqrt(cx * cx + cy * cy) * sx;
					a = Math.atan2(cy, cx);
					mid = a - (angle + rotateAngle) * 0.017453292F;
					// rotate the module centre around the frame origin
					tempx = (float) (len * Math.cos(mid)) - module.halfW;
					tempy = (float) (len * Math.sin(mid)) - module.halfH;
					// The origin (halfW, halfH) makes the sprite spin about its centre. The draw
					// angle works out to angle - rotateAngle - moduleFreeRotate[i].
					g.draw(module.textureRegion, x+tempx, y+tempy, 
							module.halfW, module.halfH, module.width, module.height, 
							sx * moduleScaleX[i], sy * moduleScaleY[i],
							-(-angle + rotateAngle + moduleFreeRotate[i]));
				} else {
					g.draw(module.textureRegion, x + tempx, y + tempy, 
							module.halfW, module.halfH,
							module.width, module.height, 
							sx * moduleScaleX[i], sy * moduleScaleY[i],
							-(rotateAngle + angle + moduleFreeRotate[i]));
				}

				// Resets to opaque white, not to the colour set before this module.
				if(moduleTransparency[i]!=1){
					g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
				}
				
			} else {
				
				int orot=rotateAngle;
				// Code 0 draws unflipped about the module centre. The other codes draw from origin
				// (0, 0), shift the position by width or height to make up for the turn, add 90,
				// 180 or 270 to rotateAngle, and negate sx for the mirrored codes 1, 2, 4 and 7. A
				// code outside 0 to 7 draws nothing.
				switch (rotate[i]) {
				case 0:
					g.draw(module.textureRegion, x + locx[i], y + locy[i], module.halfW,
							module.halfH, module.width, module.height, sx, sy, rotateAngle);
					break;
				case 1:
					g.draw(module.textureRegion, x + locx[i], y + locy[i] - module.height, 0,
							0, module.width, module.height, -sx, sy, 180
							+ rotateAngle);
					break;
				case 2:
					g.draw(module.textureRegion, x + locx[i] + module.width, y + locy[i], 0,
							0, module.width, module.height, -sx, sy, 0
							+ rotateAngle);
					break;
				case 3:
					g.draw(module.textureRegion, x + locx[i] + module.width, y + locy[i]
							- module.height, 0, 0, module.width, module.height, sx,
							sy, 180 + rotateAngle);
					break;
				case 4:
					g.draw(module.textureRegion, x + locx[i] + module.height, y + locy[i]
							- module.height, 0, 0, module.width, module.height, -sx, sy, 90
							+ rotateAngle);
					break;

				case 5:
					g.draw(module.textureRegion, x + locx[i], y + locy[i] - module.height, 0,
							0, module.width, module.height, sx, sy, 270 + rotateAngle);
					break;
				case 6:
					g.draw(module.textureRegion, x + locx[i] + module.height, y + locy[i]
							+ module.width - module.height, 0, 0, module.width, module.height,
							sx, sy, 90 + rotateAngle);
					break;

				case 7:
					g.draw(module.textureRegion, x + locx[i], y + locy[i] + module.width
							- module.height, 0, 0, module.width, module.height,
							-sx, sy, 270 + rotateAngle);
					break;

				default:
					break;
				}
			}
			
			// Restores standard alpha blending after an additive module, so the next module starts
			// from the normal blend.
			if(module.colorFilter){
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}
		}
	}
	
	/**
	 * Same as the overload above, except that the free-rotate path turns and scales each module
	 * about the caller's (px, py) instead of the module centre. In that path, when
	 * isRotateAnyDirection is false, the module is drawn at its stored offset. The fixed-placement
	 * path does not use px and py.
	 */
	public void paintFrame(Graphics g, float x, float y, float angle, boolean isRotateAnyDirection, boolean doNotUseTransform,float scaleX,float scaleY,float px,float py) {
		
		for (int i = 0; i < modules.length; i++) {
			SkeModule module = modules[i];
			
			if(!module.isVisible) continue;
			
			if(module.colorFilter){
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			}
			
			float sx=frameScaleX*scaleX;
			float sy=frameScaleY*scaleY;
			
			if (actionGroup.enableFreeRotate || doNotUseTransform) {
				
				if(moduleTransparency[i]!=1){
					g.setColor(g.r, g.g, g.b, moduleTransparency[i]);
				}
				
				float tempx;
				float tempy;

				double len;
				double mid;
				double a;

				if (isRotateAnyDirection) {
					float cx = locx[i] + module.halfW;
					float cy = locy[i] + module.halfH;
					len = Math.sqrt(cx * cx + cy * cy) * sx;
					a = Math.atan2(cy, cx);
					mid = a - (angle + rotateAngle) * 0.017453292F;
					// rotate the module centre around the frame origin
					tempx = (float) (len * Math.cos(mid)) - module.halfW;
					tempy = (float) (len * Math.sin(mid)) - module.halfH;
					g.draw(module.textureRegion, x+tempx, y+tempy, 
							px, py, module.width, module.height, 
							sx * moduleScaleX[i], sy * moduleScaleY[i],
							-(-angle + rotateAngle + moduleFreeRotate[i]));
				} else {
					
					g.draw(module.textureRegion, x + locx[i], y + locy[i], 
							px, py,
							module.width, module.height, 
							sx * moduleScaleX[i], sy * moduleScaleY[i],
							-(rotateAngle + angle + moduleFreeRotate[i]));
				}

				if(moduleTransparency[i]!=1){
					g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
				}
				
			} else {
				
				int orot=rotateAngle;
				switch (rotate[i]) {
				case 0:
					g.draw(module.textureRegion, x + locx[i], y + locy[i], module.halfW,
							module.halfH, module.width, module.height, sx, sy, rotateAngle);
					break;
				case 1:
					g.draw(module.textureRegion, x + locx[i], y + locy[i] - module.height, 0,
							0, module.width, module.height, -sx, sy, 180
							+ rotateAngle);
					break;
				case 2:
					g.draw(module.textureRegion, x + locx[i] + module.width, y + locy[i], 0,
							0, module.width, module.height, -sx, sy, 0
							+ rotateAngle);
					break;
				case 3:
					g.draw(module.textureRegion, x + locx[i] + module.width, y + locy[i]
							- module.height, 0, 0, module.width, module.height, sx,
							sy, 180 + rotateAngle);
					break;
				case 4:
					g.draw(module.textureRegion, x + locx[i] + module.height, y + locy[i]
							- module.height, 0, 0, module.width, module.height, -sx, sy, 90
							+ rotateAngle);
					break;

				case 5:
					g.draw(module.textureRegion, x + locx[i], y + locy[i] - module.height, 0,
							0, module.width, module.height, sx, sy, 270 + rotateAngle);
					break;
				case 6:
					g.draw(module.textureRegion, x + locx[i] + module.height, y + locy[i]
							+ module.width - module.height, 0, 0, module.width, module.height,
							sx, sy, 90 + rotateAngle);
					break;

				case 7:
					g.draw(module.textureRegion, x + locx[i], y + locy[i] + module.width
							- module.height, 0, 0, module.width, module.height,
							-sx, sy, 270 + rotateAngle);
					break;

				default:
					break;
				}
			}
			
			if(module.colorFilter){
				g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}
		}
	}

	/**
	 * Here the boolean becomes isRotateAnyDirection with angle 0 and scale 1; it does not choose a
	 * blend mode as it does in paint(g, x, y, flag).
	 */
	public void paintFrame(Graphics g, float x, float y, boolean flag) {
		paintFrame(g, x, y, 0.0F, flag, 1.0F, 1.0F);
	}

	/**
	 * Places the frame origin at the area's centre.
	 */
	public void paintFrame(Graphics g, CollisionArea col) {
		paintFrame(g, col.centerX(), col.centerY(), false);
	}

	public void paintFrame(Graphics g, CollisionArea col, float offx, float offy) {
		paintFrame(g, col.centerX()+offx, col.centerY()+offy, false);
	}

	public void paintFrame(Graphics g, CollisionArea col, int offx, int offy) {
		paintFrame(g, col.centerX() + offx, col.centerY() + offy, false);
	}

	/**
	 * Goes through paint, so here add does select additive blending.
	 */
	public void paintFrame(Graphics g, CollisionArea col, boolean add) {
		this.paint(g, col.centerX(), col.centerY(), add);
	}

	/**
	 * add is passed through paintFrame(g, x, y, flag), so it ends up as isRotateAnyDirection.
	 */
	public void paintFrame(Graphics g, boolean add) {
		paintFrame(g, Global.HUDWidth / 2, Global.HUDHeight / 2, add);
	}

	/**
	 * Stream order when free rotation is on: a frame header of 3 shorts, 3 floats and 2 shorts.
	 * Then, in every case, a short module count; for each module, a short module id and shorts x
	 * and y, followed by either 3 shorts, 3 floats and 2 shorts or a single rotate byte; then a
	 * byte collision count and 5 shorts per area. Any exception is printed and swallowed, which
	 * leaves the frame partly filled.
	 */
	protected void read(int id,DataInputStream dis,SkeActionGroup actGroup) {
		this.id=id;
		this.actionGroup=actGroup;
		try {
			if(actionGroup.enableFreeRotate){
				rotateAngle = dis.readShort();
				rotateRefX = dis.readShort();
				rotateRefY = dis.readShort();
				transparency = dis.readFloat();
				
				frameScaleX = dis.readFloat();
				frameScaleY = dis.readFloat();
				frameScaleRefX = dis.readShort();
				frameScaleRefY = dis.readShort();
			}
			short modSize = dis.readShort();
			locx = new short[modSize];
			locy = new short[modSize];
			rotate = new byte[modSize];
			
			moduleFreeRotate=new int[modSize];
			moduleFreeRotateRefX=new int[modSize];
			moduleFreeRotateRefY=new int[modSize];
			moduleTransparency=new float[modSize];
			moduleScaleX=new float[modSize];
			moduleScaleY=new float[modSize];
			moduleScaleFefX=new int[modSize];
			moduleScaleFefY=new int[modSize];
			
			modules = new SkeModule[modSize];
			for (int i = 0; i < modSize; i++) {
				short moduleId = dis.readShort();
				// The module comes from the action group's shared table, so setVisible or
				// setColorFilterDraw on it affects every frame that uses it.
				SkeModule mod = actGroup.modules[moduleId];
				locx[i] = dis.readShort();
				locy[i] = dis.readShort();
				if(actionGroup.enableFreeRotate){
					moduleFreeRotate[i] = dis.readShort();
					moduleFreeRotateRefX[i] = dis.readShort();
					moduleFreeRotateRefY[i] = dis.readShort();
					moduleTransparency[i] = dis.readFloat();
					moduleScaleX[i] = dis.readFloat();
					moduleScaleY[i] = dis.readFloat();
					moduleScaleFefX[i] = dis.readShort();
					moduleScaleFefY[i] = dis.readShort();
				}else{
					// On this path the per-module rotate and reference fields keep their default
					// of 0, while transparency and scale are set to 1 so the free-rotate drawing
					// path stays neutral.
					rotate[i] = dis.readByte();
					moduleTransparency[i] = 1;
					moduleScaleX[i] = 1;
					moduleScaleY[i] = 1;
				}
				modules[i] = mod;
			}
			
			// The count is read as a signed byte.
			byte colSize = dis.readByte();
			collides = new CollisionArea[colSize];
			for (int i = 0; i < colSize; i++) {// collision areas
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
