/*
 * A drawable piece that frames place by index. read() decodes its type and geometry from a binary
 * stream, and paint draws it only when it is an image. The texture is not loaded here; it has to
 * be supplied through setTextureRegion before drawing.
 */
package com.brivavan.engine.animation.skeleton;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class SkeModule {

	/**
	 * Type codes read as the first byte in read(); read's switch decides which fields follow each
	 * one.
	 */
	public static final int TYPE_IMG = 0;
	public static final int TYPE_LINE = 1;
	public static final int TYPE_RECT = 2;
	public static final int TYPE_RECT_FILL = 3;
	public static final int TYPE_TRI = 4;
	public static final int TYPE_TRI_FILL = 5;
	public static final int TYPE_ARC = 6;
	public static final int TYPE_ARC_FILL = 7;

	public static final int TYPE_R_RECT = 8;
	public static final int TYPE_R_RECT_FILL = 9;
	public static final int TYPE_STR = 10;
	
	public boolean isVisible=true;

	
	public int id;
	public SkeActionGroup ag;
	/**
	 * Starts as opaque white; every non-image type replaces it with a colour read from the stream.
	 */
	public int color=0xffffffff;
	
	public int type;
	public int x;
	public int y;
	public int width;
	public int height;
	public int halfW;
	public int halfH;
	public int anchor;
	public int attr3x;
	public int attr3y;

	public byte imgIndex;
	public String str;
	public byte level;
	
	
	public boolean colorFilter;
	public TextureRegion textureRegion;
	
	
	public void setColorFilterDraw(boolean doit){
		this.colorFilter=doit;
	}
	
	public void setTextureRegion(TextureRegion textureRegion){
		this.textureRegion=textureRegion;
	}
	
	public void setVisible(boolean v){
		this.isVisible=v;
	}

	/**
	 * Only TYPE_IMG draws anything; every other type falls to the default case and draws nothing.
	 */
	public void paint(Graphics g,float x,float y,int rotate) {
		switch (type) {
		case TYPE_IMG:
			
			g.draw(textureRegion, x, y, rotate);

			break;
		default:
			break;
		}
	}

	/**
	 * Layout: a type byte, then a level byte only when Sys.ENABLE_AVATAR is set, then the fields
	 * for that type. An unknown type reads nothing more. Exceptions are printed and swallowed.
	 */
	public void read(int id,DataInputStream dis,SkeActionGroup actionGroup) {

		this.ag=actionGroup;
		try {
			this.id=id;
			type = dis.readByte();
			if(Sys.ENABLE_AVATAR){
				level = dis.readByte();
			}

			switch (type) {
			case TYPE_IMG:
				x = dis.readShort();
				y = dis.readShort();
				width = dis.readShort();
				height = dis.readShort();
				imgIndex = dis.readByte();
				break;
			case TYPE_ARC:
				color = dis.readInt();
				width = dis.readShort();
				height = dis.readShort();
				attr3x = dis.readShort();
				attr3y = dis.readShort();
				break;
			case TYPE_ARC_FILL:
				color = dis.readInt();
				width = dis.readShort();
				height = dis.readShort();
				attr3x = dis.readShort();
				attr3y = dis.readShort();
				break;
			case TYPE_LINE:
				color = dis.readInt();
				width = dis.readShort();
				height = dis.readShort();
				break;
			case TYPE_RECT:
				color = dis.readInt();
				width = dis.readShort();
				height = dis.readShort();
				break;
			case TYPE_RECT_FILL:
				color = dis.readInt();
				width = dis.readShort();
				height = dis.readShort();
				break;
			case TYPE_TRI:
				color = dis.readInt();
				x = dis.readShort();
				y = dis.readShort();
				width = dis.readShort();
				height = dis.readShort();
				attr3x = dis.readShort();
				attr3y = dis.readShort();
				break;
			case TYPE_TRI_FILL:
				color = dis.readInt();
				x = dis.readShort();
				y = dis.readShort();
				width = dis.readShort();
				height = dis.readShort();
				attr3x = dis.readShort();
				attr3y = dis.readShort();
				break;
			case TYPE_STR:
				color = dis.readInt();
				str = dis.readUTF();
				anchor = dis.readInt();
				break;
			case TYPE_R_RECT:
				color = dis.readInt();
				width = dis.readShort();
				height = dis.readShort();
				attr3x = dis.readShort();
				attr3y = dis.readShort();
				break;
			case TYPE_R_RECT_FILL:
				color = dis.readInt();
				width = dis.readShort();
				height = dis.readShort();
				attr3x = dis.readShort();
				attr3y = dis.readShort();
				break;
			default:
				break;
			}
			// The halves are truncated, so a width of 25 gives a halfW of 12. Frames use them as
			// the rotation centre.
			halfW = width >> 1;
			halfH = height >> 1;
			
			// A file name ending in "_filter.png" sets colorFilter, which makes frames draw this
			// module with additive blending. For non-image types imgIndex stays 0, so they test
			// imgPath[0].
			if(actionGroup.imgPath[imgIndex].endsWith("_filter.png")){
				colorFilter=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
