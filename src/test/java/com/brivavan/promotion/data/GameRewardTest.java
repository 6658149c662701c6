/*
 * Follows tapped promotions through GameReward. Each tap is recorded per package and opens its
 * store page, and the records survive a reload from file. The install check then pays coins once,
 * and only for games tapped while rewards were on, reporting each install to the server.
 */
package com.brivavan.promotion.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import com.badlogic.gdx.Gdx;

import com.brivavan.promotion.IPromoSystemRewardHandler;
import com.brivavan.promotion.PromoTestSupport;
import com.brivavan.promotion.ui.PromotionSystem;

public class GameRewardTest implements IPromoSystemRewardHandler {
	final Vector<Integer> paid = new Vector<Integer>();

	public void rewardCoins(int coins) {
		paid.add(coins);
	}

	/**
	 * Returns the recorded state for a package, or -1 when the package has no record.
	 */
	static int state(String pkg) {
		for (Object o : GameReward.datas) {
			if (((GameReward) o).packageName.equals(pkg)) {
				return ((GameReward) o).state;
			}
		}
		return -1;
	}

	@Test
	public void tapRecordsRewardAndInstallPaysOnce() throws Throwable {
		PromoTestSupport handler = PromoTestSupport.start();
		PromotionSystem system = PromotionSystem.getInstance();
		// a tap records the game (1 with rewards on, 2 without) and opens its store page
		system.showEnterUrl(PromotionSystem.MOREGAME, GameList.getGameBean(4), 5);
		// enableReward is static and is not set back here, so the next two taps are stored without
		// a reward.
		PromotionSystem.enableReward = false;
		system.showEnterUrl(PromotionSystem.MOREGAME, GameList.getGameBean(3), 5);
		system.showEnterUrl(PromotionSystem.MOREGAME, GameList.getGameBean(2), 5);
		assertEquals("[com.brivavan.spacecat, com.brivavan.zuma0, com.dreamstudio.epicdefense]", handler.shown.toString());
		// a second tap from another place keeps the state and only changes the click type
		system.showEnterUrl(PromotionSystem.EXIT, GameList.getGameBean(4), 8);
		assertEquals(GameReward.TOBE_REWARD, state("com.brivavan.spacecat"));
		assertEquals(GameReward.TOBE_REWARD_NOREWARD, state("com.brivavan.zuma0"));
		// the records survive a restart
		GameReward.readFileStream();
		// Three records for four taps, because the repeated tap on id 4 updated its existing
		// record.
		assertEquals(3, GameReward.datas.size());
		// Record 0 belongs to id 4 and now holds click type 8 from the exit tap.
		assertEquals(8, ((GameReward) GameReward.datas.get(0)).promoClickType);
		// nothing is installed yet: nothing paid
		PromotionSystem.getReward(this);
		assertTrue(paid.isEmpty());
		// installed now: the rewarded game pays its promotion's reward once, the other pays nothing
		handler.installed.add("com.brivavan.spacecat");
		handler.installed.add("com.brivavan.zuma0");
		PromotionSystem.getReward(this);
		// Calling getReward twice shows the coins are paid once; a record already rewarded is not
		// paid again.
		PromotionSystem.getReward(this);
		assertEquals("[1000]", paid.toString());
		assertEquals(GameReward.REWARDED, state("com.brivavan.zuma0"));
		assertTrue(GameList.getGameBean(4).installed);
		// conversions: install reported with the click type of each game
		for (int i = 0; i < 50 && PromoTestSupport.server.conversions.size() < 2; i++) {
			Thread.sleep(100);
		}
		assertEquals(2, PromoTestSupport.server.conversions.size());
		// first run (no record file): every package installed before counts as rewarded
		Gdx.files.external("/Android/data/com.brivavan.promo/rec_gameReward").delete();
		handler.installed.add("com.brivavan.other");
		GameReward.readFileStream();
		assertEquals(GameReward.REWARDED, state("com.brivavan.other"));
	}
}
