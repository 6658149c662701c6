/*
 * Reads one map link: target map name, trigger rectangle and destination coordinates, in the
 * stream's field order.
 */
package com.brivavan.engine.map.perspective;

import java.io.DataInputStream;
import java.io.IOException;

public class MapLink {

	public String	mapName;
	public int		x;
	public int		y;
	public int		height;
	public int		width;
	public int		toX;
	public int		toY;

	public void read(DataInputStream stream) throws IOException {
		this.mapName = stream.readUTF();
		this.width = stream.readShort();
		// A width or height read as 0 becomes 16.
		this.width = this.width == 0 ? 16 : this.width;
		this.x = stream.readShort();
		this.height = stream.readShort();
		this.height = this.height == 0 ? 16 : this.height;
		this.y = stream.readShort();
		this.toX = stream.readInt();
		this.toY = stream.readInt();
	}
}
