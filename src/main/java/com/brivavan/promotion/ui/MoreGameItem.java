/*
 * Draws one full more-games row. It paints the frame, tinted gray while selected, then the icon
 * and title. The description from texts[1] is wrapped to the width of areas[2]. Then come a price
 * label, a dollar sign plus game_price_ios or Lan.free, and the red coin prompt when rewards are
 * enabled and the game is not installed.
 */
package com.brivavan.promotion.ui;

import com.badlogic.gdx.graphics.Texture;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.data.GameList;
import com.brivavan.promotion.data.GamePromote;
import com.brivavan.promotion.lan.Lan;

final class MoreGameItem extends Item {

	public int frameIndex = 0;
	public String[] texts;
	public Texture icon;
	
	public Playerr frameAnimation;

	public CollisionArea[] areas;
	final PromotionSystem system;

	MoreGameItem(PromotionSystem system) {
		this.system = system;
	}
	
	@Override
	public void drawItem(Graphics g, float x, float y, int idx) {
		
		if (selected) {
			g.setColor(0.5f,0.5f, 0.5f,1);
		}
		frameAnimation.getFrame(frameIndex).paintFrame(g, x, y);
		g.setColor(1,1,1,1);
		// The icon is drawn without a null check, unlike in the compact row.
		g.draw(icon, x+areas[0].x, y+areas[0].y, 72, 72, 0, 0, 72, 72, false, false);
		system.font.setScale(1);
		system.drawString0(g, texts[0], x + areas[1].x, y + areas[1].y,
				20, 0x00000000);
		
		system.font.setScale(0.7f);
		 // texts[1] is wrapped to areas[2].width in a translucent dark color.
		 system.drawString0Multi(
				g,
				texts[1],
				x+areas[2].x,
				y+areas[2].y,
				20,
				0x88000000,
				areas[2].width);
		
		system.font.setScale(0.8f);
		GameList curGame = GameList.getGameBean(((GamePromote) system.promoteData.moreGames.get(id)).promote_onshow_id);
		system.drawString0(g, curGame.getPrice() > 0 ? "$"+curGame.game_price_ios:Lan.free, x + areas[4].centerX(), y + areas[4].centerY(), 3, 0xffffff);
		
		if (PromotionSystem.enableReward &&!curGame.installed) {
		system.font.setScale(0.8f);
		
		try {
			// The coin count also comes from texts[2], the same index read as a description slot
			// elsewhere; non-numeric text throws and is printed.
			if(Integer.parseInt(texts[2])>0)
			system.drawString0(g, Lan.getCoins.replace("*", texts[2]),
					x + areas[2].x, 27 + (areas[2].y + y),
					20, 0xff0000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		}
		
		
	}

}
