/*
 * Builds the activity under Robolectric and checks what it shows and starts. This covers the
 * refusal toast and process kill at start, the ad banner, toasts and dialogs driven through its
 * handler, purchase and reward responses crediting coins, the share chooser, and the language
 * picked from the locale. Most steps post to the main looper, so each is followed by idle before
 * the shadows are read.
 */
package com.brivavan.zuma0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.brivavan.payment.Consts.ResponseCode;
import com.brivavan.payment.ResponseHandler;
import com.my.game.zuma.ZumaCover;
import com.my.game.zuma.ZumaGame;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import sun.misc.Unsafe;

@RunWith(RobolectricTestRunner.class)
public class Zuma0ActivityTest {
	private Zuma0Activity a;

	@Before
	public void start() {
		// Only create is run, and each test gets a new activity, so started intents and dialogs
		// from one test never reach another.
		a = Robolectric.buildActivity(Zuma0Activity.class).create().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The cover that holds the coins; the game itself (built on the GL thread) does not run here. */
	private ZumaCover cover() throws Exception {
		Field f = Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		// allocateInstance makes a ZumaGame without running any constructor, so all its fields
		// start at their defaults; only cover is filled in afterwards.
		ZumaGame game = (ZumaGame) ((Unsafe) f.get(null)).allocateInstance(ZumaGame.class);
		game.cover = new ZumaCover(game);
		// Attaching the game to the activity's zumaMain lets coin credits reach this cover.
		a.zumaMain.game = game;
		return game.cover;
	}

	private String offersStarted() {
		// Each call takes the next started intent off the queue, so a second call that returns
		// null proves only one intent was started.
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void startsBehindTheRefusedLicence() {
		assertEquals("Please don't try to crack this game. Thank you!", ShadowToast.getTextOfLatestToast());
		// The refusal happens during create, yet the game view and banner are still set up and
		// buying is flagged as unavailable.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(((FrameLayout) a.findViewById(R.id.gameView)).getChildAt(0) instanceof GLSurfaceView);
		assertEquals(View.VISIBLE, a.adView.getVisibility());
		assertTrue(a.cantPurchase);
	}

	@Test
	public void adBannerFollowsSetEnableAdRequest() {
		a.setEnableAdRequest(false);
		assertEquals(View.INVISIBLE, a.adView.getVisibility());
		assertFalse(a.isAdEnabled());
		a.setEnableAdRequest(true);
		assertEquals(View.VISIBLE, a.adView.getVisibility());
		assertTrue(a.isAdEnabled());
	}

	@Test
	public void messagesShowToastsAndDialogs() throws Exception {
		a.showToast("hello");
		idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		a.showConfirmDialog("title", "body", "yes", "no");
		idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("body", shadowOf(d).getMessage());
		assertEquals("no", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(d.isShowing());

		// Message 15 shows the progress dialog and message 16 hides it again.
		a.handler.sendEmptyMessage(15);
		idle();
		assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
		a.handler.sendEmptyMessage(16);
		idle();
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());

		a.laterInit();
		idle();
		// laterInit is expected to set the static chineseUser flag under the test configuration.
		assertTrue(Zuma0Activity.chineseUser);

		ZumaCover cover = cover();
		// Each of the three buttons closes the shop dialog; together they leave pendingState at 6
		// and start the offers activity exactly once.
		for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL,
				DialogInterface.BUTTON_NEGATIVE }) {
			a.showEnterShopDialog("no coins");
			idle();
			d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(a.getString(R.string.str_tips), shadowOf(d).getTitle());
			d.getButton(button).performClick();
			idle();
			assertFalse(d.isShowing());
		}
		assertEquals(6, cover.pendingState);
		assertEquals("com.tapjoy.TJCOffersWebView", offersStarted());
		assertEquals(null, offersStarted());
	}

	@Test
	public void buyingWithoutBillingOffersFreePoints() {
		a.laterInit();
		idle();
		// Billing is not supported here, so buy(0) ends in the not-supported toast and the offers
		// activity.
		a.buy(0);
		idle();
		assertEquals(a.getString(R.string.billing_not_supported_message), ShadowToast.getTextOfLatestToast());
		assertEquals("com.tapjoy.TJCOffersWebView", offersStarted());
	}

	@Test
	public void purchaseResponseCreditsPoints() throws Exception {
		ZumaCover cover = cover();
		int coins = cover.coins;
		int[] points = { 3000, 10000, 20000, 45000, 72000 };
		for (int i = 0; i < points.length; i++) {
			// The pending product id names the point count, and a RESULT_OK response with no
			// request credits it, so the coins rise by 3000, 13000, 33000, 78000 and 150000 in
			// total.
			a.pendingProductId = "buy_" + points[i] + "_points";
			ResponseHandler.responseCodeReceived(null, ResponseCode.RESULT_OK);
			idle();
			assertEquals(coins += points[i], cover.coins);
			assertEquals("Purchase complete: " + points[i] + " points added.", ShadowToast.getTextOfLatestToast());
		}
		// A new cover built on the same game reads the stored total, so the credits were saved and
		// not only held in memory.
		assertEquals(coins, new ZumaCover(a.zumaMain.game).coins);

		// Cancelled and failed responses each show their own toast.
		ResponseHandler.responseCodeReceived(null, ResponseCode.RESULT_USER_CANCELED);
		idle();
		assertEquals(a.getString(R.string.str_cancelled), ShadowToast.getTextOfLatestToast());
		ResponseHandler.responseCodeReceived(null, ResponseCode.RESULT_ERROR);
		idle();
		assertEquals(a.getString(R.string.purchasefailed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rewardPointsAddCoins() throws Exception {
		ZumaCover cover = cover();
		int coins = cover.coins;
		a.addRewardPoints(500);
		idle();
		assertEquals("You got 500 points!", ShadowToast.getTextOfLatestToast());
		assertEquals(coins + 500, cover.coins);
		// Again a fresh cover sees the saved total.
		assertEquals(coins + 500, new ZumaCover(a.zumaMain.game).coins);
	}

	@Test
	public void shareStartsASendChooser() {
		a.shareGame();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(a.getString(R.string.str_share)));
	}

	@Test
	public void languageIsPickedFromTheLocale() {
		Locale[] locales = { Locale.US, Locale.CHINA, Locale.TAIWAN, Locale.JAPAN, Locale.KOREA, Locale.GERMANY,
				new Locale("ru"), Locale.FRANCE, new Locale("es"), new Locale("it"), new Locale("pt") };
		// Entry i is the language expected for locale i; Portuguese falls back to 0, the same as
		// the default.
		int[] languages = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0 };
		for (int i = 0; i < locales.length; i++) {
			a.getResources().getConfiguration().locale = locales[i];
			assertEquals(locales[i].toString(), languages[i], a.getSystemLanguage());
		}
	}
}
