/*
 * Plays one animation action on a player at a fixed offset position and removes itself from the
 * global UI item list once the action ends.
 */
package com.brivavan.engine.screen;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

public class AnimatedItem extends UIItem {
	public Playerr ag;
	public int id;
	public int count;

	public AnimatedItem(Playerr player, int x, int y, int aid, int count) {
		super(x, y);
		this.ag = player;
		this.id = aid;
		this.count = count;
		player.playAction(id, count);
	}

	@Override
	public void clear() {
		ag.clear();
		ag = null;
	}

	@Override
	public void paint(Graphics g, int ox, int oy) {
		// Once the action ends, the player is released and ag becomes null, so the item must not
		// be painted again after removal.
		ag.playAction(id, count);
		if (!ag.isEnd()) {
			ag.paint(g, x + ox, y + oy);
		} else {
			clear();
			Global.uiItem.removeElement(this);
		}
	}
}
