/*
 * Hosts the Zuma game in a libGDX Android view and answers the game's platform calls for language,
 * purchases, ads, sharing, dialogs and analytics. UI work becomes a numbered Message sent through
 * handler; ad visibility goes through runOnUiThread instead. onCreate must run first, because it
 * builds the game view, sets the static instance and wires up billing. laterInit then defers the
 * Tapjoy setup and the chineseUser decision, and onResume checks rewards only after that has
 * happened.
 */
package com.brivavan.zuma0;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Application;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.payment.BillingService;
import com.brivavan.payment.PurchaseDatabase;
import com.brivavan.payment.ResponseHandler;
import com.brivavan.promotion.ui.PromotionSystem;
import com.brivavan.util.AndroidTools;
import com.brivavan.util.CatAndroidApplication;
import com.brivavan.util.Share;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobclick.android.MobclickAgent;
import com.my.game.zuma.IZumaHandler;
import com.my.game.zuma.ZumaMain;
import com.my.game.zuma.lan.EN;
import com.tapjoy.TapjoyConnect;

import java.util.Locale;

public class Zuma0Activity extends CatAndroidApplication implements
		Application, IZumaHandler {
	public static boolean chineseUser;
	private View gameView;
	private FrameLayout gameFrame;
	private LinearLayout adLayout;
	ZumaMain zumaMain;
	private BillingService billingService;
	private PurchaseDatabase purchaseDatabase;
	private static Zuma0Activity instance;

	/**
	 * Returns null until onCreate has built the game view and assigned instance.
	 */
	public static Zuma0Activity getInstance() {
		return instance;
	}

	/**
	 * Set to true when the billing support check fails or a request is refused, and no code in
	 * this class resets it to false.
	 */
	public boolean cantPurchase;
	private GLSurfaceView glSurfaceView;

	private Handler uiHandler;
	private ShopBillingObserver billingObserver;
	private static final ShopItem[] shopItems;
	AdView adView;
	private boolean tapjoyInitialized;

	/**
	 * Product id from the latest buy call, which ShopBillingObserver reads to choose the coin
	 * amount. It is not cleared afterwards.
	 */
	String pendingProductId;

	/**
	 * Changes only when an AdVisibilityTask runs, so isAdEnabled can lag behind a
	 * setEnableAdRequest call that is still pending.
	 */
	boolean adEnabled;
	ProgressDialog progressDialog;

	static {
		chineseUser = false;

		ShopItem[] items = new ShopItem[5];
		items[0] = new ShopItem("buy_3000_points",
				R.string.buy_3000_points, ItemType.UNMANAGED);
		items[1] = new ShopItem("buy_10000_points",
				R.string.buy_10000_points, ItemType.UNMANAGED);
		items[2] = new ShopItem("buy_20000_points",
				R.string.buy_20000_points, ItemType.UNMANAGED);
		items[3] = new ShopItem("buy_45000_points",
				R.string.buy_45000_points, ItemType.UNMANAGED);
		items[4] = new ShopItem("buy_72000_points",
				R.string.buy_72000_points, ItemType.UNMANAGED);
		shopItems = items;
	}

	/**
	 * Runs on the handler thread through message 13. Example: with the Play Store installed,
	 * cantPurchase true and getSPInChina true, chineseUser becomes true; with cantPurchase false
	 * it stays false whatever getSPInChina returns. tapjoyInitialized is set only after the
	 * connect request.
	 */
	public void _laterInit() {
		// Users without Google Play, or who cannot buy there from a Chinese carrier, count as Chinese users
		if (checkInstalledPackage("com.android.vending")
				&& (!cantPurchase || !AndroidTools.getSPInChina(this))) {
			chineseUser = false;
		} else {
			chineseUser = true;
		}
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(),
				"YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
		tapjoyInitialized = true;
	}

	@Override
	public void addRewardPoints(int pts) {
		showToast(getString(R.string.str_getpts).replace("@@@",
				pts + ""));
		if (pts > 0) {
			// 增加道具
			ZumaMain.instance.game.cover.coins += pts;
			ZumaMain.instance.game.cover.saveArchive();
		}
	}

	@Override
	public void buy(int index) {
		if (!this.cantPurchase) {
			this.pendingProductId = shopItems[index].name;
			if (!this.billingService
					.requestPurchase(this.pendingProductId, null)) {
				this.cantPurchase = true;
				showToast(getString(R.string.billing_not_supported_message));
			}
		} else {
			showToast(getString(R.string.billing_not_supported_message));
			enterTapJoyOffers();
		}
	}

	public void checkReward() {
		// Each call passes a fresh PromoRewardHandler, so reported coins go through
		// addRewardPoints.
		PromotionSystem.getReward(new PromoRewardHandler(this));
	}

	@Override
	public void enterTapJoyOffers() {
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}

	@Override
	public void exit() {
		// Kills the process directly, so the remaining lifecycle callbacks get no chance to run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public String getModel() {
		return Build.MODEL;
	}

	/**
	 * Returns a language code: 0 for English and any other fallback, 1 simplified Chinese, 2
	 * traditional Chinese, 3 Japanese, 4 Korean, 5 German, 6 Russian, 7 French, 8 Spanish, 9
	 * Italian.
	 */
	@Override
	public int getSystemLanguage() {
		// Locale.equals compares language, country and variant, so these bare locales match only
		// es, it or ru with no country; es_ES, for example, ends at 0.
		Locale spUS = new Locale("es");
		Locale itUS = new Locale("it");
		Locale ruUs = new Locale("ru");

		Locale currentLanguage;
		currentLanguage = getResources().getConfiguration().locale;

		// Because the country must match, zh_HK fits neither Chinese branch and gets 0, while
		// en_AU misses this branch but still ends at 0.
		if (currentLanguage.equals(Locale.ENGLISH)
				|| currentLanguage.equals(Locale.US)
				|| currentLanguage.equals(Locale.UK)
				|| currentLanguage.equals(Locale.CANADA)) {
			return 0;
		} else if (currentLanguage.equals(Locale.CHINA)
				|| currentLanguage.equals(Locale.CHINESE)
				|| currentLanguage.equals(Locale.PRC)
				|| currentLanguage.equals(Locale.SIMPLIFIED_CHINESE)) {
			return 1;
		} else if (currentLanguage.equals(Locale.TAIWAN)
				|| currentLanguage.equals(Locale.TRADITIONAL_CHINESE)) {
			return 2;
		} else if (currentLanguage.equals(Locale.JAPAN)
				|| currentLanguage.equals(Locale.JAPANESE)) {
			return 3;
		} else if (currentLanguage.equals(Locale.KOREA)
				|| currentLanguage.equals(Locale.KOREAN)) {
			return 4;
		} else if (currentLanguage.equals(Locale.GERMAN)
				|| currentLanguage.equals(Locale.GERMANY)) {
			return 5;
		} else if (currentLanguage.equals(Locale.FRANCE)
				|| currentLanguage.equals(Locale.FRENCH)) {
			return 7;
		} else if (currentLanguage.equals(spUS)) {
			return 8;
		} else if (currentLanguage.equals(ruUs)) {
			return 6;
		} else if (currentLanguage.equals(itUS)) {
			return 9;
		} else {
			return 0;
		}
	}

	@Override
	public String getVersionName() {
		String version = "";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;

		} catch (NameNotFoundException e) {
			e.printStackTrace();
			// Used when the package manager does not know this package name, so the method still
			// returns a value.
			version = "1.0.0";
		}
		return version;
	}

	@Override
	public void init() {
		Sys.setSupportedLanguage(0);
		int language = getSystemLanguage();
		// If Sys.isSupported rejects the system code, Sys.getDefaultLanguage is used before the
		// switch reads Sys.lan.
		Sys.setLanguage(Sys.isSupported(language) ? language : Sys
				.getDefaultLanguage());
		Global.setRootSuffix("zuma/rpg/");
		// Case 0 and default apply the same English text and font offsets; only codes 1 and 2 skip
		// them.
		switch (Sys.lan) {
		case 0:
			EN.init();
			Global.fontFree.setOffset(5.0F, -10.0F);
			Global.fontFree.setSplitWidth(-2.0F);
			Global.fontBoldFree.setOffset(3.0F, -30.0F);
			Global.fontBoldFree.setSplitWidth(-2.0F);
			Global.fontItalicFree.setOffset(3.0F, -30.0F);
			Global.fontItalicFree.setSplitWidth(0.0F);
			break;
		case 1:
		case 2:
			// Chinese languages keep the default font settings
			break;
		default:
			EN.init();
			Global.fontFree.setOffset(5.0F, -10.0F);
			Global.fontFree.setSplitWidth(-2.0F);
			Global.fontBoldFree.setOffset(3.0F, -30.0F);
			Global.fontBoldFree.setSplitWidth(-2.0F);
			Global.fontItalicFree.setOffset(3.0F, -30.0F);
			Global.fontItalicFree.setSplitWidth(0.0F);

		}

	}

	@Override
	public boolean isAdEnabled() {
		return this.adEnabled;
	}

	@Override
	public void laterInit() {
		// Moves _laterInit onto the handler thread with message 13 instead of running it on the
		// caller's thread.
		handler.sendEmptyMessage(13);
	}

	public boolean networkEnable() {
		// Returns true whenever an active network is reported, without checking that it is
		// connected; with no active network the info is null and the result is false.
		NetworkInfo networkInfo = ((ConnectivityManager) getSystemService("connectivity"))
				.getActiveNetworkInfo();
		if (networkInfo == null)
			return false;
		return true;
	}

	@Override
	public void notifyEvents(String... s) {
		// Only one or two arguments reach the analytics agent, as an event id with an optional
		// extra value; zero arguments or three or more are silently ignored.
		if (s.length == 1) {
			System.out
					.println("SoldierOfGloryActivity.notifyEvents()" + s[0]);
			MobclickAgent.onEvent(this, s[0]);
		} else if (s.length == 2) {
			System.out.println("SoldierOfGloryActivity.notifyEvents()" + s[0]
					+ " " + s[1]);
			MobclickAgent.onEvent(this, s[0], s[1]);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this step comes first.
		requestWindowFeature(1);
		Window gameWindow = getWindow();
		gameWindow.setFlags(1024, 1024);
		gameWindow.clearFlags(2048);
		gameWindow.setFlags(128, 128);
		RelativeLayout relativeLayout = (RelativeLayout) android.view.LayoutInflater
				.from(this).inflate(R.layout.game, null);
		setContentView(relativeLayout);
		gameFrame = (FrameLayout) this.findViewById(R.id.gameView);
		adLayout = (LinearLayout) this.findViewById(R.id.wapsAd);
		// The game is built before instance is assigned, so getInstance returns null while
		// ZumaMain is being constructed.
		zumaMain = new ZumaMain(this, this);
		gameView = this.initializeForView(zumaMain, new com.badlogic.gdx.backends.android.AndroidApplicationConfiguration());
		gameFrame.addView(gameView);
		if (gameView instanceof GLSurfaceView) {
			glSurfaceView = (GLSurfaceView) gameView;
		}
		instance = this;

		this.uiHandler = new Handler();
		this.billingObserver = new ShopBillingObserver(this, this.uiHandler);
		this.billingService = new BillingService();
		this.billingService.setContext(this);
		// Initialize the DB
		this.purchaseDatabase = new PurchaseDatabase(this);
		// Register billing observer
		com.brivavan.payment.ResponseHandler.register(this.billingObserver);
		// Check that in-app billing is supported.
		boolean billingSupported = this.billingService.checkBillingSupported();
		// A failed check sets cantPurchase at once, so buy takes the offer wall path from the
		// start.
		if (!billingSupported) {
			this.cantPurchase = true;
			System.out
					.println("=========================NOT SUPPORT!!! mBillingService.checkBillingSupported()");
		}
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.addView(adView, relativeParams);
		adView.loadAd(new AdRequest());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null)
			adView.destroy();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (glSurfaceView != null) {
			glSurfaceView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (glSurfaceView != null) {
			glSurfaceView.onResume();
		}
		// The feedback reward of 500 points is granted once: the flag is cleared before
		// addRewardPoints, so a second resume does not pay again.
		if (tapjoyInitialized) {
			checkReward();
			if (rewardPending) {
				rewardPending = false;
				addRewardPoints(500);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ResponseHandler.unregister(billingObserver);
	}

	private boolean rewardPending;

	@Override
	public void prepareFeedbackReward() {
		rewardPending = true;
	}

	@Override
	public void setEnableAdRequest(boolean en) {
		// Views must be changed on the UI thread, so the visibility update is posted there.
		this.runOnUiThread(new AdVisibilityTask(this, en));
	}

	@Override
	public void shareGame() {

		Share.shareText(this, getString(R.string.share_game_title),
				getString(R.string.share_email_title), this
						.getString(R.string.str_share)+" \n Send By "+Build.MODEL, "");
	}

	@Override
	public void shareGameFacebook() {

	}

	@Override
	public void shareGameTwitter() {

	}

	@Override
	public void showConfirmDialog(String... s) {
		// The varargs array goes into obj unchanged. The handler needs at least three entries and
		// uses a fourth one, if present, as a second button.
		Message message = new Message();
		message.what = 10;
		message.obj = s;
		handler.sendMessage(message);
	}

	@Override
	public void showEnterShopDialog(String text) {
		Message message = new Message();
		message.what = 6;
		message.obj = text;
		handler.sendMessage(message);
	}

	@Override
	public void showToast(String text) {
		Message message = new Message();
		message.what = 4;
		// The handler passes this value as the Toast duration, and the toast appears after this
		// method returns.
		message.arg1 = 1;
		message.obj = text;
		handler.sendMessage(message);
	}

	/**
	 * These constants mirror the literal case values in ActivityMessageHandler; changing one here
	 * does not change the handler.
	 */
	private final int msgSpare = 3;
	private final int msgToast = 4;
	private final int msgShopDialog = 6;
	private final int msgConfirmDialog = 10;
	private final int msgLaterInit = 13;
	private final int msgShowProgress = 15;
	private final int msgHideProgress = 16;
	protected Handler handler = new ActivityMessageHandler(this);

}
