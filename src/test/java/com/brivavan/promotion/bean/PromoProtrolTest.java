/*
 * Checks the promotion client against the local server. It covers the catalogue and promotions the
 * client parses, the images it caches and a conversion report. It also checks how pickPomoteData
 * splits promotions into the more, exit and feature lists, leaving out this game and installed
 * packages.
 */
package com.brivavan.promotion.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.brivavan.promotion.PromoTestSupport;
import com.brivavan.promotion.data.GameList;
import com.brivavan.promotion.data.GamePromote;
import com.brivavan.promotion.ui.PromotionSystem;

public class PromoProtrolTest {
	static PromoTestSupport handler;

	@BeforeClass
	public static void start() throws Throwable {
		handler = PromoTestSupport.start();
	}

	/**
	 * Joins the shown ids with spaces in list order; an empty list gives an empty string.
	 */
	static String ids(Vector<GamePromote> games) {
		String s = "";
		for (GamePromote g : games) {
			s += g.promote_onshow_id + " ";
		}
		return s.trim();
	}

	@Test
	public void listConversionAndImages() throws Exception {
		// list: the catalogue is parsed, this game found by its package and its promotions picked
		assertEquals(4, GameList.datas.size());
		assertEquals("Space Cat", GameList.getGameBean("com.brivavan.spacecat").getName());
		assertEquals(1.99f, GameList.getGameBean(4).getPrice(), 0.001f);
		assertEquals(1, PromoConfig.GameId);
		assertEquals(1000, GamePromote.getPromoBean(4).getReward());
		assertEquals("2 3 4", ids(PromotionSystem.getInstance().promoteData.moreGames));
		// images: each is fetched once and cached in the external folder at a power-of-two size
		int left = -1;
		for (int i = 0; i < 100 && left != 0; i++) {
			Thread.sleep(100);
			// The returned array is taken as the images still to fetch; the loop ends when none
			// are left or after ten seconds.
			left = new PromoteData().pickPomoteData(GamePromote.datas, GameList.datas).length;
		}
		assertEquals(0, left);
		FileHandle feature = Gdx.files.external(PromoConfig.cardPromoteRoot2 + "feature_zuma_land.png");
		int width = 0;
		for (int i = 0; i < 100 && width != 1024; i++) {
			Thread.sleep(100);
			try {
				// Decoding fails while the file is missing or incomplete; those exceptions are
				// ignored and the next round simply tries again.
				width = new Pixmap(feature).getWidth();
			} catch (Exception e) {
			}
		}
		assertEquals(1024, width);
		// conversion: this game's id, the promoted game's id and the type reach the server
		PromotionSystem.convertFeedback(3, PromoProtrol.CONVERT_LIST_CLICK);
		for (int i = 0; i < 50 && PromoTestSupport.server.conversions.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertArrayEquals(new int[] { 1, 3, 4 }, PromoTestSupport.server.conversions.get(0));
	}

	@Test
	public void pickDropsOwnOtherCarrierAndInstalledGames() {
		Vector<GamePromote> promos = new Vector<GamePromote>(GamePromote.datas);
		// A promotion of this game itself, with the same id 1 that GameId holds, so the pick must
		// drop it.
		GamePromote own = new GamePromote();
		own.promo_carrier_id = 1;
		own.promote_onshow_id = 1;
		own.promo_type = "11100000";
		promos.add(own);
		PromoteData data = new PromoteData();
		data.pickPomoteData(promos, GameList.datas);
		assertEquals("2 3 4", ids(data.moreGames));
		assertEquals(2, data.exitGames.size());
		assertEquals("2 3", ids(data.featureGames));
		// Marking this package installed removes id 4 from the more and exit lists.
		handler.installed.add("com.brivavan.spacecat");
		data.pickPomoteData(promos, GameList.datas);
		assertEquals("2 3", ids(data.moreGames));
		assertEquals("2 3", ids(data.exitGames));
		// handler is shared by the whole class, so the installed list is emptied again here.
		handler.installed.clear();
	}
}
