/*
 * A Module is one drawable piece shared by frames: read decodes a type byte and the geometry for
 * that type from a stream, derives half sizes and sets colorFilter from the group's image path.
 * Frames draw its textureRegion directly using width, height, halfW and halfH. The sprite is
 * supplied separately through setTextureRegion and must be set before any frame draws the module.
 * In paint, only image modules draw anything.
 */
package com.brivavan.engine.animation.sprite;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class Module {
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

	/**
	 * Owning group, set by read; its imgPath table is consulted during read.
	 */
	public ActionGroup ag;

	public int id;
	public int type;
	public int x;

	public int y;

	public int attr3x;
	public int attr3y;

	public int width; // 模块宽度

	public int height; // 模块高度

	public int halfW; // 模块宽度的一半

	public int halfH; // 模块高度的一半

	/**
	 * Stays -1 for image modules, which read no color.
	 */
	public int color = -1; // 如果是纯色的模块，则有该属性

	public int anchor;

	public byte imgIndex; // 模块图片索引

	public byte level = 0;

	public String str;

	public boolean isVisible = true;

	public boolean colorFilter;

	public Sprite textureRegion;

	/**
	 * Only TYPE_IMG draws, using the sprite's own position and size; every other type falls
	 * through without drawing.
	 */
	public void paint(Graphics g, float x, float y, int mod) {
		switch (type) {
		case TYPE_IMG:
			textureRegion.draw(g);
			break;
		case TYPE_LINE:
			break;
		case TYPE_RECT:
			break;
		case TYPE_RECT_FILL:
			break;
		case TYPE_TRI:
			break;
		case TYPE_TRI_FILL:
			break;
		case TYPE_ARC:
			break;
		case TYPE_ARC_FILL:
			break;
		case TYPE_R_RECT:
			break;
		case TYPE_R_RECT_FILL:
			break;
		case TYPE_STR:
			
			break;
		}
	}

	/**
	 * The optional level byte is read only when Sys.ENABLE_AVATAR is set, so that flag must match
	 * how the data was written or every later field shifts.
	 */
	public void read(int moduleIndex, DataInputStream dis, ActionGroup parent) {
		ag = parent;
		try {
			id = moduleIndex;
			// A signed byte; a type outside 0 to 10 reads no further fields.
			type = dis.readByte();
			if (Sys.ENABLE_AVATAR) {
				level = dis.readByte();
			}

			switch (type) {
			case TYPE_IMG:
				// Image modules carry a source rectangle and the index of their image in the
				// group.
				x = dis.readShort();
				y = dis.readShort();
				width = dis.readShort();
				height = dis.readShort();
				imgIndex = dis.readByte();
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

			// Triangles add a third point in attr3x and attr3y.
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
			// String modules read no size, so width, height and their halves stay 0.
			case TYPE_STR:
				color = dis.readInt();
				str = dis.readUTF();
				anchor = dis.readInt();
				break;
			}

			// Halving by shifting rounds down: width 15 gives halfW 7.
			halfW = width >> 1;
			halfH = height >> 1;
			
			
			// Checked for every type; modules that read no index use imgIndex 0, so they take the
			// flag from the group's first image. imgPath must be filled before modules are read.
			if(ag.imgPath[imgIndex].endsWith("_filter.png")==true){
				colorFilter = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Frame painting reads colorFilter for each module, so this switches additive drawing for that
	 * module in every frame using it.
	 */
	public void setColorFilterDraw(boolean have) {
		colorFilter = have;
	}

	public void setTextureRegion(Sprite region) {
		this.textureRegion = region;
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
	}

}
