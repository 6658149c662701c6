/*
 * Holds one drawable piece of an animation frame, read from a binary action file and drawn through
 * the engine's Graphics wrapper. read consumes a type byte, an optional level byte and then a
 * type-specific run of fields from the stream, so the stream layout must match these cases
 * exactly. paint draws a texture region only for image modules, and that region must be supplied
 * through setTextureRegion before painting.
 */
package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class Module
{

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

	public int id;
	public int type;
	public int x, y, width, height;
	/**
	 * Extra coordinate pair, filled only by the triangle, arc and rounded-rectangle types.
	 */
	public int attr3x, attr3y;
	public int anchor;
	public float halfW, halfH;
	public byte imgIndex;
	/**
	 * Stays -1 for image modules, since only the other types read a color.
	 */
	public int color = -1;
	public TextureRegion textureRegion;
	public ActionGroup ag;
	public String str;
	public boolean isVisible = true;
	public byte level;
	public boolean colorFilter;

	public Module()
	{

	}

	public void setVisible(boolean visible)
	{
		isVisible = visible;
	}

	/**
	 * Any read failure is caught and printed, so the module keeps whatever fields were filled
	 * before the failure. The stream is left wherever that read stopped.
	 */
	public void read(int id, DataInputStream dis, ActionGroup ag)
	{
		this.ag = ag;
		try
		{
			this.id = id;
			this.type = dis.readByte();
			// The level byte is present only when Sys.ENABLE_AVATAR is set, so the data file must
			// have been written under the same setting.
			if (Sys.ENABLE_AVATAR) this.level = dis.readByte();
			// An unknown type reads nothing further and leaves the size fields at zero.
			switch (type)
			{
			case TYPE_IMG:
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
			case TYPE_STR:
				color = dis.readInt();
				str = dis.readUTF();
				anchor = dis.readInt();
				break;
			}
			// Half sizes are kept as floats, so odd sizes keep their fraction: a width of 5 gives
			// halfW 2.5.
			halfW = width / 2.0F;
			halfH = height / 2.0F;
			// A module whose group image path ends with "_filter.png" is flagged for color-filter
			// drawing.
			if (ag.imgPath[imgIndex].endsWith("_filter.png")) colorFilter = true;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * compensation is passed straight through to Graphics.draw.
	 */
	public void paint(Graphics g, float x, float y, int compensation)
	{
		switch (type)
		{
		case TYPE_IMG:
			g.draw(textureRegion, x, y, compensation);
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

	public void setTextureRegion(TextureRegion region)
	{
		this.textureRegion = region;
	}

	public void setColorFilterDraw(boolean colorFilter)
	{
		this.colorFilter = colorFilter;
	}
}
