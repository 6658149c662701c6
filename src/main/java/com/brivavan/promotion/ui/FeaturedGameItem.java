/*
 * Draws one featured-game row. The background frame comes first, tinted gray while the item is
 * selected. Then come a 72 by 72 icon, the title from texts[0] and a Paid or Free label derived
 * from the game's price. Positions are offsets from areas 0, 1 and 4 added to x and y.
 */
package com.brivavan.promotion.ui;

import com.badlogic.gdx.graphics.Texture;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.data.GameList;
import com.brivavan.promotion.data.GamePromote;

final class FeaturedGameItem extends Item {

	public int frameIndex = 0;
	public String[] texts;
	public Texture icon;
	
	public Playerr frameAnimation;

	public CollisionArea[] areas;
	final PromotionSystem system;
	
	FeaturedGameItem(PromotionSystem system) {
		this.system = system;
	}
	
	@Override
	public void drawItem(Graphics g, float x, float y, int idx) {
		// The gray tint affects only the frame, because the color is reset to white right after it
		// is painted.
		if (selected) {
			g.setColor(0.5f,0.5f, 0.5f,1);
		}
		frameAnimation.getFrame(frameIndex).paintFrame(g, x, y);
		g.setColor(1,1,1,1);
		g.draw(icon, x+areas[0].x, y+areas[0].y, 72, 72, 0, 0, 72, 72, false, false);
		system.font.setScale(0.8f);
		system.drawString0(g, texts[0], x+areas[1].x, y+areas[1].y, 20, 0x00000000);
		system.font.setScale(0.8f);
		// The price lookup uses this item's id as an index into exitGames; any failure there is
		// printed and the label is left undrawn.
		try {
		system.drawString0(
				g,
				(GameList.getGameBean(
						((GamePromote) system.promoteData.exitGames.get(id)).promote_onshow_id)
						.getPrice() > 0 ? "Paid" : "Free"), x + areas[4].centerX(),
						y + areas[4].centerY(), 3,
				0xffffff);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
