/*
 * Subclasses implement paint, which receives an extra offset ox, oy, and clear. The constructor
 * sets only the position and leaves animId null until assigned.
 */
package com.brivavan.engine.screen;

import com.brivavan.j2me.lcdui.Graphics;

/**
 * Element painted on the HUD over the map, found by animId when a script removes it.
 */
public abstract class UIItem {
	public int x, y;
	public String animId;

	public UIItem(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public abstract void clear();

	public abstract void paint(Graphics g, int ox, int oy);
}
