/*
 * Base for one row, which carries an id and a selected flag and draws itself given the current
 * selection.
 */
package com.brivavan.promotion.ui;

import com.brivavan.j2me.lcdui.Graphics;

/**
 * A row of List.
 */
public abstract class Item {

	public int id;
	public boolean selected;

	public abstract void drawItem(Graphics g, float x, float y, int selectedId);

}
