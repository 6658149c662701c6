/*
 * Draws one compact more-games row. The frame comes first, tinted gray while selected, then the
 * icon when one is loaded and the title. A price label follows, either a dollar sign plus
 * game_price_ios or Lan.free. When rewards are enabled and the game is not installed, a red coin
 * prompt is added, with texts[2] in place of the asterisk in Lan.getCoins. Unlike MoreGameItem, it
 * has no description text.
 */
package com.brivavan.promotion.ui;

import com.badlogic.gdx.graphics.Texture;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.data.GameList;
import com.brivavan.promotion.data.GamePromote;
import com.brivavan.promotion.lan.Lan;

/**
 * 和MoreGameItem的区别在于不显示游戏介绍。
 *
 */
final class MoreGameCompactItem extends Item {

	public int frameIndex = 0;
	public String[] texts;
	public Texture icon;
	
	public Playerr frameAnimation;

	public CollisionArea[] areas;
	final PromotionSystem system;

	MoreGameCompactItem(PromotionSystem system) {
		this.system = system;
	}
	
	@Override
	public void drawItem(Graphics g, float x, float y, int idx) {
		
		if (selected) {
			g.setColor(0.5f,0.5f, 0.5f,1);
		}
		frameAnimation.getFrame(frameIndex).paintFrame(g, x, y);
		g.setColor(1,1,1,1);
		
		if(icon != null){
			g.draw(icon, x+areas[0].x, y+areas[0].y, 72, 72, 0, 0, 72, 72, false, false);
		}
		
		system.font.setScale(0.9f);
		system.drawString0(g, texts[0], x + areas[1].x, y + areas[1].y,
				20, 0x00000000);
		
		system.font.setScale(0.8f);
		// This lookup by id into moreGames is outside any try, so a failure here propagates to the
		// caller of drawItem.
		GameList curGame = GameList.getGameBean(((GamePromote)system.promoteData.moreGames.get(id)).promote_onshow_id);
		system.drawString0(g, curGame.getPrice() > 0 ? "$"+curGame.game_price_ios:Lan.free, x + areas[4].centerX(), y + areas[4].centerY(), 3, 0xffffff);
		
		if (PromotionSystem.enableReward &&!curGame.installed) {
			system.font.setScale(0.8f);
			
			try {
				// A texts[2] that is not a number throws NumberFormatException, which is printed;
				// a zero or negative count hides the prompt.
				if(Integer.parseInt(texts[2])>0){
					system.drawString0(g, Lan.getCoins.replace("*", texts[2]),
						x + areas[2].x, y +  areas[2].y,
							20, 0xff0000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}

}
