/*
 * Drives an in-game cross-promotion overlay: a draggable cat icon pinned to a screen edge, four
 * slide-in screens (more games, exit, force update, rate) and a full-screen feature banner. The
 * constructor picks the language strings. init then loads local promotion data, builds collision
 * areas from the Promote sprite once, and starts a background list fetch. The static show methods
 * go through the single instance: they load icons, build a List of items and switch state. The
 * host forwards HUD pointer events and calls paintHUD each frame; paintHUD advances the slide
 * animations, while releases open store pages, queue rewards and send conversion reports on new
 * threads.
 */
package com.brivavan.promotion.ui;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.brivavan.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.freetype.FreeFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.IPromoSystemDeviceHandler;
import com.brivavan.promotion.IPromoSystemRewardHandler;
import com.brivavan.promotion.IPromotionSystemStateListener;
import com.brivavan.promotion.bean.PromoConfig;
import com.brivavan.promotion.bean.PromoProtrol;
import com.brivavan.promotion.bean.PromoteData;
import com.brivavan.promotion.data.GameList;
import com.brivavan.promotion.data.GamePromote;
import com.brivavan.promotion.data.GameReward;
import com.brivavan.promotion.lan.CN_ZH;
import com.brivavan.promotion.lan.EN;
import com.brivavan.promotion.lan.Lan;

import java.util.Vector;

public class PromotionSystem {

	/**
	 * Screen states. NO_STATE is -1, so every check of state >= 0 means one of the five screens
	 * below is up.
	 */
	public static final int NO_STATE = -1;
	public static final int MOREGAME = 0;
	public static final int EXIT = 1;
	public static final int FEATURE = 2;
	public static final int FORCE_UPDATE = 3;
	public static final int RATE = 4;

	// cat promotion
	public static final int CAT_UP = 0;
	public static final int CAT_DOWN = 1;
	public static final int CAT_LEFT = 2;
	public static final int CAT_RIGHT = 3;
	public static final int ICON_WIDTH = 72;
	public static final int ICON_HEIGHT = 72;

	// variables
	/** 标签字体 */
	public BitmapFont font;
	/** 推广数据 */
	public PromoteData promoteData;
	/** 通信协议 */
	PromoProtrol protocol;
	/**
	 * Set by loadTexture when the requested file was not loaded and the placeholder, or nothing,
	 * was returned. loadGameResource reads it right after the call.
	 */
	private boolean fallbackLoaded;
	/**
	 * showing and slideIndex drive the slide animation. With showing true, paintHUD walks
	 * slideIndex up through slideOffsets; with it false, paintHUD walks slideIndex down and resets
	 * the state at 0.
	 */
	private boolean showing;
	private int slideIndex;
	/**
	 * Static, so whether the cat is shown and which edge it faces outlive a single instance. catX
	 * and catY hold its resting point.
	 */
	private static boolean catPromoteShown = false;
	private static int catDirection = CAT_LEFT;
	private static Vector2 catPosition = new Vector2();
	/**
	 * Press position, compared on release to tell a tap (under 10 px on each axis) from a drag.
	 */
	private float pointerX;
	private float pointerY;
	/**
	 * catTouched means the press began within 50 px of the cat. catDragging is set by the first
	 * drag after such a press.
	 */
	private boolean catTouched;
	private boolean catDragging;
	/**
	 * Last drag point. The cat is drawn here while dragging and snapped to an edge from here on
	 * release.
	 */
	private int touchX;
	private int touchY;
	private float catX;
	private float catY;
	/**
	 * Set in init from width > height, so a square screen counts as portrait.
	 */
	public static boolean isLandscape = false;
	private Playerr animPlayer;
	/**
	 * Changed only through setState, so the slide animation and the listener stay in step with it.
	 */
	public int state = NO_STATE;
	private int previousState;
	private List gameList;
	/**
	 * Cat animation action for each direction, indexed by CAT_UP to CAT_RIGHT. Action 4, set
	 * outside this table, is used while dragging.
	 */
	private int[] stateActions = { 0, CAT_DOWN, CAT_LEFT, CAT_RIGHT };
	private CollisionArea dialogAreas[];
	private CollisionArea portraitListAreas[];
	private CollisionArea landscapeListAreas[];
	private CollisionArea exitAreas[];
	private CollisionArea exitListAreas[];
	private CollisionArea moreGameAreas[];
	private CollisionArea featureCloseArea;
	/**
	 * Offset added to a sliding screen on each frame. The 23 entries run from -600 up to 0,
	 * overshoot to 50 and return to 0 at the last index, where the screen rests.
	 */
	private int[] slideOffsets = { -600, -550, -500, -450, -400, -350, -300, -250, -200, -150, -100, -50, 0, 10, 20, 30, 40,
			50, 40, 30, 20, 10, 0 };
	/**
	 * Read by showEnterUrl to choose the reward mode. showMoreGame overwrites it on each call.
	 */
	public static boolean enableReward = true;
	public IPromoSystemDeviceHandler handler;

	/**
	 * Set by the constructor. Every static entry point goes through it, so a PromotionSystem must
	 * be constructed first.
	 */
	private static PromotionSystem instance;

	/**
	 * Index into promoteData.featureGames, picked at random by _showFeature. loadGameResource, the
	 * release handler and paintHUD all read the entry at this index.
	 */
	private int featureIndex = 0;
	/**
	 * Set on a press over a button and cleared after every handled release. paintHUD uses these
	 * flags to draw the pressed button frame.
	 */
	public boolean yesPressed = false;
	public boolean morePressed = false;
	public boolean noPressed = false;

	private IPromotionSystemStateListener stateListener;

	String promoteText;

	public PromotionSystem(IPromoSystemDeviceHandler handle, boolean enableReward) {
		stateListener = new PromotionStateListener(this);
		this.handler = handle;
		// Must come before the getInstance() calls below, which would otherwise find no instance.
		instance = this;
		setEnableReward(enableReward);
		// Language 0 or any unknown value selects EN; 1 and 2 both select CN_ZH.
		if (getInstance().handler.getSystemLanguage() == 0) {
			EN.init();
		} else if (getInstance().handler.getSystemLanguage() == 1) {
			CN_ZH.init();
		} else if (getInstance().handler.getSystemLanguage() == 2) {
			CN_ZH.init();
		} else {
			EN.init();
		}
		// 初始化数据
		init();
	}

	/**
	 * 加载纹理，需要与初始化本地prom文件夹相对应，路径固定"/Android/data/com.brivavan.promo/"
	 * 
	 * @param string
	 * @param useDefault
	 * @return
	 */
	private Texture loadTexture(String string, boolean useDefault) {
		// Cleared first so that a true left by an earlier call cannot leak into this result.
		fallbackLoaded = false;
		Texture texture = null;
		String dataPath = "/Android/data/com.brivavan.promo/";
		String file = dataPath + string;
		System.out.println("======loading image: " + file);
		// The external data folder is tried first. On a miss or a load exception, the bundled copy
		// under PromoConfig.dataPromoteRoot is tried, but only when useDefault is set.
		FileHandle handle = Gdx.files.external(file);
		if (handle.exists()) {
			try {
				texture = new Texture(handle);
				if (texture != null) {
					return texture;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			System.err.println("内存卡上不存在【" + file + "】");
		}
		if (useDefault) {
			handle = Gdx.files.internal(PromoConfig.dataPromoteRoot + string);
			if (handle.exists()) {
				try {
					texture = new Texture(handle);
					if (texture != null) {
						return texture;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				System.err.println("游戏内文件夹不存在【" + PromoConfig.dataPromoteRoot + string + "】");
			}
			// 使用null.jpg占位
			fallbackLoaded = true;
			try {
				texture = new Texture(Gdx.files.internal(PromoConfig.dataPromoteRoot + "null.jpg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Without a default, a miss returns null with fallbackLoaded true. A feature banner
			// relies on this to be dropped.
			fallbackLoaded = true;
		}
		return texture;
	}

	/**
	 * Runs once per instance, guarded by animPlayer, so the orientation chosen at that time fixes
	 * the frames and areas from then on. Dialog frames are placed around the screen centre. List
	 * item frames are placed around the origin, because the List positions each item.
	 */
	private void loadCollisionAreas() {
		if (animPlayer == null) {
			animPlayer = new Playerr(Sys.spriteRoot + "Promote");
			// more game
			moreGameAreas = animPlayer.getFrame(isLandscape ? 0 : 1).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			// exit game
			exitAreas = animPlayer.getFrame(2).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			// games dialog
			dialogAreas = animPlayer.getFrame(7).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			// portrait more game item
			portraitListAreas = animPlayer.getFrame(3).getReformedCollisionAreas(0, 0);
			// landscape more game item
			landscapeListAreas = animPlayer.getFrame(4).getReformedCollisionAreas(0, 0);
			// exit list
			exitListAreas = animPlayer.getFrame(10).getReformedCollisionAreas(0, 0);
			// featuregame close
			featureCloseArea = animPlayer.getFrame(isLandscape ? 5 : 6).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH)[0];
		}
	}

	/**
	 * The font is built only on the first call, from the text gathered so far. Later calls only
	 * extend promoteText.
	 */
	final void appendText(String t) {
		promoteText += t;
		if (font == null) {
			font = FreeFont.createBitmapFont(promoteText, 24, 1.0F);
		}
	}

	/*
	 * 创造游戏数组
	 */
	private boolean buildGameList(Vector<GamePromote> games, int type) {
		// Returns false only for a type other than MOREGAME or EXIT. Each item's id is its index
		// in games, and the release handlers use that id to index promoteData.moreGames or
		// exitGames, so games must be that same vector. Icons come from iconImage, so
		// loadGameResource must run first.
		boolean creatSucc = false;
		if (type == MOREGAME) {
			if (isLandscape) {
				// Landscape uses the wider MoreGameItem on frame 4; portrait uses
				// MoreGameCompactItem on frame 3. Both are bounded by the more-game panel area.
				gameList = new List(moreGameAreas[0]);
				CollisionArea areas[] = landscapeListAreas;
				MoreGameItem gameItems[] = new MoreGameItem[games.size()];
				for (int i = 0; i < games.size(); i++) {
					gameItems[i] = new MoreGameItem(this);
					gameItems[i].id = i;
					gameItems[i].texts = new String[3];
					gameItems[i].texts[0] = GameList.getGameBean(games.get(i).promote_onshow_id).getName();
					gameItems[i].texts[1] = GameList.getGameBean(games.get(i).promote_onshow_id).getDescription();
					gameItems[i].texts[2] = games.get(i).getReward() + "";
					gameItems[i].areas = areas;
					gameItems[i].frameIndex = 4;
					gameItems[i].frameAnimation = animPlayer;
					gameItems[i].icon = games.get(i).iconImage;
				}
				gameList.setListItems(gameItems, 120, true);
				creatSucc = true;
			} else {
				gameList = new List(moreGameAreas[0]);
				CollisionArea areas[] = portraitListAreas;
				MoreGameCompactItem gameItems[] = new MoreGameCompactItem[games.size()];
				for (int i = 0; i < games.size(); i++) {
					gameItems[i] = new MoreGameCompactItem(this);
					gameItems[i].id = i;
					gameItems[i].texts = new String[3];
					gameItems[i].texts[0] = GameList.getGameBean(games.get(i).promote_onshow_id).getName();
					gameItems[i].texts[1] = GameList.getGameBean(games.get(i).promote_onshow_id).getDescription();
					gameItems[i].texts[2] = games.get(i).getReward() + "";
					gameItems[i].areas = areas;
					gameItems[i].frameIndex = 3;
					gameItems[i].frameAnimation = animPlayer;
					gameItems[i].icon = games.get(i).iconImage;
				}
				gameList.setListItems(gameItems, 120, true);
				creatSucc = true;
			}
		} else if (type == EXIT) {
			// Exit items use the exit dialog's list bounds and frame 10, with the same three
			// texts: name, description and reward.
			gameList = new List(exitAreas[0]);
			CollisionArea areas[] = exitListAreas;
			FeaturedGameItem gameItems[] = new FeaturedGameItem[games.size()];
			for (int i = 0; i < games.size(); i++) {
				gameItems[i] = new FeaturedGameItem(this);
				gameItems[i].id = i;
				gameItems[i].texts = new String[3];
				String gamName_zh = GameList.getGameBean(games.get(i).promote_onshow_id).getName();
				String gameDes_zh = GameList.getGameBean(games.get(i).promote_onshow_id).getDescription();
				gameItems[i].texts[0] = gamName_zh;
				gameItems[i].texts[1] = gameDes_zh;
				gameItems[i].texts[2] = games.get(i).getReward() + "";
				gameItems[i].areas = areas;
				gameItems[i].frameIndex = 10;
				gameItems[i].frameAnimation = animPlayer;
				gameItems[i].icon = games.get(i).iconImage;
			}
			gameList.setListItems(gameItems, 120, false);
			creatSucc = true;
		} else {
			System.err.println("其他推广方式？   code=" + type);
			creatSucc = false;
		}
		return creatSucc;
	}

	private void reset() {
		// Leaves showing and slideIndex as they are. The next setState into a sliding screen
		// restarts them.
		setState(NO_STATE);
		clear();
	}

	/**
	 * 游戏之间转化通信的方法
	 */
	public static void convertFeedback(int promoteFrom, int fromPromoteType) {
		System.out.println("==========convert info: game id = " + promoteFrom + "【"
				+ GameList.getGameBean(promoteFrom).name_zh + "】 【" + GameList.getGameBean(promoteFrom).game_android_url + "】"
				+ "promo type = " + PromoProtrol.PROMOTYPESTR[fromPromoteType]);
		// Each report runs on its own new thread, so the caller returns without waiting for
		// ConvertInfoSender.
		Thread thread = new Thread(new ConvertInfoSender(promoteFrom, fromPromoteType));
		thread.start();
	}

	public static PromotionSystem getInstance() {
		return instance;
	}

	public static void getReward(IPromoSystemRewardHandler rewardInt) {
		GameReward.checkShouldReward(rewardInt);
	}

	public static void setEnableReward(boolean enable) {
		enableReward = enable;
	}

	public static void showCatPromote(boolean show, int direction) {
		getInstance()._showCatPromote(show, direction);
	}

	public static void showDetails() {
		// Without thisGame from the promotion data, this falls back to the app's own package name.
		if (PromoteData.thisGame == null) {
			getInstance().handler.showDetails(getInstance().handler.getPackageName());
		} else {
			getInstance().handler.showDetails(PromoteData.thisGame.game_android_url);
		}
	}

	public static void showExitDialog() {
		getInstance()._showExitDialog();
	}

	public static void showFeature() {
		getInstance()._showFeature();
	}

	public static void showForceUpdate() {
		getInstance()._showForceUpdate();
	}

	public static void showMoreGame(boolean enableReward) {
		// Overwrites the shared reward flag before opening, so the flag also governs rewards for
		// later exit and feature taps.
		PromotionSystem.enableReward = enableReward;
		getInstance()._showMoreGame();
	}

	public static void showRate() {
		// loadGameResource loads nothing for RATE, so this only switches the state and asks the
		// handler to prepare the feedback reward.
		getInstance().loadGameResource(RATE);
		getInstance().setState(RATE);
		getInstance().handler.prepareFeedbackReward();
	}

	/**
	 * While the cat is shown and no dialog is open it takes priority. A drag only moves it if the
	 * press started within 50 px of it. In dialog states every drag is consumed.
	 */
	public boolean HUDPointerDragged(float hudX, float hudY, int pointer) {
		boolean processed = false;
		if (state >= 0 || catPromoteShown) {
			if (catPromoteShown && state == NO_STATE) {
				if (catTouched) {// dragging cat
					if (!catDragging) {
						// The switch to the drag action happens once per drag. Later drags only
						// update touchX and touchY; the edge is picked on release.
						catDragging = true;
						animPlayer.setAction(4, -1);
					}
					touchX = (int) hudX;
					touchY = (int) hudY;
					processed = true;
				}
			} else {
				switch (state) {
				case MOREGAME:// more list
					gameList.pointerDragged((int) hudX, (int) hudY);
					break;
				case EXIT:
					gameList.pointerDragged((int) hudX, (int) hudY);
					break;
				}
				processed = true;
			}
		}
		return processed;
	}

	public boolean HUDPointerPressed(float hudX, float hudY, int pointer) {
		boolean processed = false;
		// Recorded before any state check so that release can measure how far the pointer moved.
		pointerX = hudX;
		pointerY = hudY;
		if (state >= 0 || catPromoteShown) {
			if (catPromoteShown && state == NO_STATE) {// cat
				catTouched = false;
				// 判断点击还是拖动猫
				double distance = Tool.getDistance(catX, catY, hudX, hudY);
				if (distance < 50) {
					catTouched = true;
					processed = true;
				}
			} else {
				switch (state) {
				case MOREGAME:// more list
					gameList.pointerPressed((int) hudX, (int) hudY);
					break;
				case EXIT:// exit dialog
					// The button flags only change how the buttons are drawn; the action happens
					// on release. The list also receives the press, even one on a button.
					if (exitAreas[3].contains(hudX, hudY)) {// yes
						yesPressed = true;
					} else if (exitAreas[4].contains(hudX, hudY)) {// More
						morePressed = true;
					} else if (exitAreas[5].contains(hudX, hudY)) {// no
						noPressed = true;
					}
					gameList.pointerPressed((int) hudX, (int) hudY);
					break;
				case FEATURE:
					// Presses on the banner are consumed but acted on only at release.
					break;
				case FORCE_UPDATE:
					if (dialogAreas[3].contains(hudX, hudY)) {// yes
						yesPressed = true;
					} else if (dialogAreas[5].contains(hudX, hudY)) {// no
						noPressed = true;
					}
					break;
				case RATE:
					if (dialogAreas[3].contains(hudX, hudY)) {// yes
						yesPressed = true;
					} else if (dialogAreas[5].contains(hudX, hudY)) {// no
						noPressed = true;
					}
					break;
				}
				processed = true;
			}
		}
		return processed;
	}

	public boolean HUDPointerReleased(float hudX, float hudY, int pointer) {
		boolean processed = false;
		if (state >= 0 || catPromoteShown) {
			// This branch runs even while a dialog is up, so a finished cat drag is handled first
			// and returns true.
			if (catPromoteShown) {// cat
				if (catDragging) {// dragging cat
					catTouched = false;
					catDragging = false;
					// 根据猫所在的位置确定其口头所朝的方向
					if (touchX < Global.halfScrW) {
						if (touchY < Global.halfScrH) {// 左上角
							if (touchX < touchY) {
								catX = 0;
								catY = touchY;
								catDirection = CAT_LEFT;
							} else {
								catX = touchX;
								catY = 0;
								catDirection = CAT_UP;
							}
						} else {
							// scrHeight - touchY is the distance to the bottom edge.
							if (touchX < Global.scrHeight - touchY) {
								catX = 0;
								catY = touchY;
								catDirection = CAT_LEFT;
							} else {
								catX = touchX;
								catY = Global.scrHeight;
								catDirection = CAT_DOWN;
							}
						}
					} else {
						if (touchY < Global.halfScrH) {// 右上角
							// scrWidth - touchX is the distance to the right edge.
							if (Global.scrWidth - touchX < touchY) {
								catX = Global.scrWidth;
								catY = touchY;
								catDirection = CAT_RIGHT;
							} else {
								catX = touchX;
								catY = 0;
								catDirection = CAT_UP;
							}
						} else {
							if (Global.scrWidth - touchX < Global.scrHeight - touchY) {
								catX = Global.scrWidth;
								catY = touchY;
								catDirection = CAT_RIGHT;
							} else {
								catX = touchX;
								catY = Global.scrHeight;
								catDirection = CAT_DOWN;
							}
						}
					}
					animPlayer.setAction(stateActions[catDirection], -1);
					return true;
				} else if (state == NO_STATE) {
					// A tap moved under 10 px on both axes since the press. A tap within 50 px of
					// the cat opens the more-games screen, yet the release still returns false.
					if (Math.abs(pointerX - hudX) < 10 && Math.abs(pointerY - hudY) < 10) {
						// 判断猫是否被点击了
						double distance = Tool.getDistance(catX, catY, hudX, hudY);
						if (distance < 50) {
							_showMoreGame();
							convertFeedback(-1, 10);
						}
					}
					return false;
				}
			}
			// Reached only when state >= 0, because every NO_STATE path returned above.
			switch (state) {

			case MOREGAME:// more list
				if (moreGameAreas[1].contains(hudX, hudY)) {// click close
					hideScreen();
				} else {
					// -1 means the release hit no item. Any other value is the item id, which
					// matches an index in promoteData.moreGames.
					int index = gameList.pointerReleased((int) hudX, (int) hudY);
					if (index != -1) {
						showEnterUrl(MOREGAME, GameList.getGameBean(promoteData.moreGames.get(index).promote_onshow_id), 5);
						convertFeedback(promoteData.moreGames.get(index).promote_onshow_id, 4);
					}
				}
				break;
			case EXIT:// exit dialog
				// Index 1 and index 5 both dismiss through the hide animation; exiting the game is
				// left to the handler.
				if (exitAreas[1].contains(hudX, hudY) || exitAreas[5].contains(hudX, hudY)) {// no
					hideScreen();
				} else if (exitAreas[3].contains(hudX, hudY)) {// yes
					handler.exitGame();
				} else if (exitAreas[4].contains(hudX, hudY)) {// more
					_showMoreGame();
				} else {
					int index = gameList.pointerReleased((int) hudX, (int) hudY);
					if (index != -1) {
						showEnterUrl(EXIT, GameList.getGameBean(promoteData.exitGames.get(index).promote_onshow_id), 8);
						convertFeedback(promoteData.exitGames.get(index).promote_onshow_id, 7);
					}
				}
				break;
			case FEATURE:
				// FEATURE has no slide, so it resets directly. Any release outside the close area
				// counts as a tap on the banner.
				if (featureCloseArea.contains(hudX, hudY)) {// close
					reset();
				} else {// click feature banner
					showEnterUrl(FEATURE, GameList.getGameBean(promoteData.featureGames.get(featureIndex).promote_onshow_id), 2);
					convertFeedback(promoteData.featureGames.get(featureIndex).promote_onshow_id, 1);
					reset();
				}
				break;
			case FORCE_UPDATE:
				if (dialogAreas[3].contains(hudX, hudY)) {// yes
					// Opens the platform's upgrade URL and resets at once, skipping the hide
					// animation.
					forceUpdata();
					convertFeedback(PromoteData.thisGame.game_id, 19);
					reset();
				} else if (dialogAreas[5].contains(hudX, hudY) || dialogAreas[1].contains(hudX, hudY)) {// no
					hideScreen();
				}
				break;
			case RATE:
				if (dialogAreas[3].contains(hudX, hudY)) {// yes
					showDetails();
					reset();
				} else if (dialogAreas[5].contains(hudX, hudY) || dialogAreas[1].contains(hudX, hudY)) {// no
					hideScreen();
				}
				break;
			}

			// Cleared after every handled release, whichever case ran, so no button stays drawn
			// pressed.
			yesPressed = false;
			morePressed = false;
			noPressed = false;

			processed = true;
		}
		return processed;
	}

	public void _showCatPromote(boolean show, int direction) {
		catPromoteShown = show;
		catDirection = direction;
		// direction must be 0 to 3 because it indexes stateActions. loadCollisionAreas makes sure
		// animPlayer exists before the cat is placed at the middle of the chosen edge.
		loadCollisionAreas();
		animPlayer.setAction(stateActions[catDirection], -1);
		if (catDirection == CAT_UP) {
			catX = Global.halfScrW;
			catY = 0;
		} else if (catDirection == CAT_DOWN) {
			catX = Global.halfScrW;
			catY = Global.scrHeight;
		} else if (catDirection == CAT_LEFT) {
			catX = 0;
			catY = Global.halfScrH;
		} else if (catDirection == CAT_RIGHT) {
			catX = Global.scrWidth;
			catY = Global.halfScrH;
		}
	}

	public void _showExitDialog() {
		loadGameResource(EXIT);
		// EXIT is entered, and the report sent, only when the list was built.
		boolean creatSucc = buildGameList(promoteData.exitGames, EXIT);
		if (creatSucc) {
			setState(EXIT);
			convertFeedback(-1, 6);
		}
	}

	public void _showFeature() {// 弹窗
		if (promoteData.featureGames.size() > 0) {
			// loadGameResource may clear featureGames when the banner image is missing or is only
			// a fallback, so the size is checked again before entering FEATURE.
			featureIndex = Tool.getRandom(promoteData.featureGames.size());
			loadGameResource(FEATURE);
			if (promoteData.featureGames.size() > 0) {
				setState(FEATURE);
				convertFeedback(promoteData.featureGames.get(featureIndex).promote_onshow_id, 0);
			}
		}
	}

	public void _showForceUpdate() {
		loadGameResource(FORCE_UPDATE);
		GameList game = PromoteData.thisGame;
		// Android and Desktop follow game_force_upgrade; iOS follows game_force_upgrade_ios.
		// Without thisGame or a matching flag, the state is left unchanged.
		if (game != null) {
			if (game.game_force_upgrade && Gdx.app.getType() == ApplicationType.Android) {
				setState(FORCE_UPDATE);
				convertFeedback(game.game_id, 18);
			} else if (game.game_force_upgrade_ios && Gdx.app.getType() == ApplicationType.iOS) {
				setState(FORCE_UPDATE);
				convertFeedback(game.game_id, 18);
			} else if (game.game_force_upgrade && Gdx.app.getType() == ApplicationType.Desktop) {
				setState(FORCE_UPDATE);
				convertFeedback(game.game_id, 18);
			}
		}
	}

	public void _showMoreGame() {
		loadGameResource(MOREGAME);
		// With no more-games entries, the call does nothing.
		if (promoteData.moreGames.size() > 0) {
			boolean creatSucc = buildGameList(promoteData.moreGames, MOREGAME);
			if (creatSucc) {
				setState(MOREGAME);
				convertFeedback(-1, 3);
			}
		}
	}

	public void clear() {
	}

	public void drawString(Graphics g, String str, float x, float y, int anchor) {
		// Turns the top-down y into the font's bottom-up y by subtracting it from scrHeight and
		// adding one cap height. Anchor bit 0x10 lowers the text by a full cap height, otherwise
		// bit 2 lowers it by half. Bit 8 moves it left by the full width, otherwise bit 1 by half.
		// Example: scrHeight 800, cap height 20, y 100 and anchor 3 give dy 720 - 10 = 710, with
		// the text centred on x.
		float dx = x;
		float dy = Global.scrHeight + font.getCapHeight() - y;
		float fontHeight = font.getCapHeight();
		float stringWidth = font.getBounds(str).width;
		if ((anchor & 0x10) != 0) {
			dy -= fontHeight;
		} else if ((anchor & 2) != 0) {
			dy -= fontHeight * 0.5f;
		}

		if ((anchor & 8) != 0) {
			dx -= stringWidth;
		} else if ((anchor & 1) != 0) {
			dx -= stringWidth * 0.5f;
		}
		font.draw(g, str, dx, dy);
	}

	public void drawString(Graphics g, String str, float x, float y, int anchor, int bgColor, int color) {
		// Draws a bgColor copy 2 px right and down first as a shadow, then the text in color,
		// copying each Graphics colour into the font. Graphics is set back to white afterwards.
		g.setColor2DWithRender(bgColor);
		font.setColor(g.r, g.g, g.b, g.a);
		drawString(g, str, x + 2, y + 2, anchor);
		g.setColor2DWithRender(color);
		font.setColor(g.r, g.g, g.b, g.a);
		drawString(g, str, x, y, anchor);
		g.setColor(1f, 1f, 1f, 1f);
	}

	public void drawString0(Graphics g, String str, float x, float y, int anchor, int color) {
		g.setColor2DWithRender(color);
		font.setColor(g.r, g.g, g.b, g.a);
		drawString(g, str, x, y, anchor);
		g.setColor(1f, 1f, 1f, 1f);
	}

	public void drawString0Multi(Graphics g, String str, float x, float y, int anchor, int color, float width) {
		g.setColor2DWithRender(color);
		font.setColor(g.r, g.g, g.b, g.a);
		drawStringMulti(g, str, x, y, anchor, width);
		g.setColor(1f, 1f, 1f, 1f);
	}

	public void drawStringMulti(Graphics g, String str, float x, float y, int anchor, float wrapWidth) {
		// Uses the same anchor maths as drawString, but the horizontal shift uses the unwrapped
		// width of str, while drawWrapped breaks lines at wrapWidth.
		float dx = x;
		float dy = Global.scrHeight + font.getCapHeight() - y;
		float fontHeight = font.getCapHeight();
		float stringWidth = font.getBounds(str).width;
		if ((anchor & 0x10) != 0) {
			dy -= fontHeight;
		} else if ((anchor & 2) != 0) {
			dy -= fontHeight * 0.5f;
		}

		if ((anchor & 8) != 0) {
			dx -= stringWidth;
		} else if ((anchor & 1) != 0) {
			dx -= stringWidth * 0.5f;
		}
		font.drawWrapped(g, str, dx, dy, wrapWidth);
	}

	public void drawStringMulti(Graphics g, String str, float x, float y, int anchor, int bgColor, int color, float wrapWidth) {
		g.setColor2DWithRender(bgColor);
		font.setColor(g.r, g.g, g.b, g.a);
		drawStringMulti(g, str, x + 2, y + 2, anchor, wrapWidth);
		g.setColor2DWithRender(color);
		font.setColor(g.r, g.g, g.b, g.a);
		drawStringMulti(g, str, x, y, anchor, wrapWidth);
		g.setColor(1f, 1f, 1f, 1f);
	}

	public void forceUpdata() {
		// Makes the same platform choice as _showForceUpdate. Desktop opens the Android upgrade
		// URL.
		GameList thisGame = PromoteData.thisGame;
		if (thisGame != null) {
			if (thisGame.game_force_upgrade && Gdx.app.getType() == ApplicationType.Android) {
				handler.showDetails(thisGame.game_upgrade_android_url);
			} else if (thisGame.game_force_upgrade_ios && Gdx.app.getType() == ApplicationType.iOS) {
				handler.showDetails(thisGame.game_upgrade_ios_url);
			} else if (thisGame.game_force_upgrade && Gdx.app.getType() == ApplicationType.Desktop) {
				handler.showDetails(thisGame.game_upgrade_android_url);
			}
		}
	}

	public void hideScreen() {
		// Starts the hide animation from the resting index. paintHUD steps it down and calls reset
		// on reaching 0. FEATURE does not animate, so its paths call reset instead.
		showing = false;
		slideIndex = slideOffsets.length - 1;
	}

	public void init() {
		// Makes sure the external folder that loadTexture reads from exists.
		if (!Gdx.files.external("/Android/data/com.brivavan.promo/").exists()) {
			Gdx.files.external("/Android/data/com.brivavan.promo/").mkdirs();// 如果不存在就创建文件夹
		}
		if (Gdx.app.getGraphics().getWidth() > Gdx.app.getGraphics().getHeight()) {
			isLandscape = true;
		} else {
			isLandscape = false;
		}

		// Must follow the orientation check, because the frames it picks depend on isLandscape.
		loadCollisionAreas();

		promoteData = new PromoteData();
		protocol = new PromoProtrol(promoteData);
		System.out.println("尝试加载本地数据...");
		// Local data is read on this thread before the background fetch starts.
		promoteData.readLocalRecord();
		promoteText = promoteData.getPromoteData();
		appendText(promoteText);
		initPromotionSystem();
	}

	public void initPromotionSystem() {
		String gameId = "" + handler.getIMEI();
		handler.getInstalledPackages();
		// The list fetch runs on a new thread that is given this instance.
		Thread thread = new Thread(new PromoListFetcher(this));
		thread.start();
	}

	/**
	 * 加载显示元素
	 */
	public void loadGameResource(int type) {
		switch (type) {
		case MOREGAME:// more list
			// An icon loads only while its iconImage is null, so each icon is loaded once and
			// kept. With useDefault set, a missing icon becomes the bundled copy or the
			// placeholder.
			for (int i = 0; i < promoteData.moreGames.size(); i++) {
				String url = GameList.getGameBean(promoteData.moreGames.get(i).promote_onshow_id).game_icon;
				if (promoteData.moreGames.get(i).iconImage == null) {
					promoteData.moreGames.get(i).iconImage = loadTexture(url, true);
				}
			}
			break;
		case EXIT:// exit dialog
			for (int i = 0; i < promoteData.exitGames.size(); i++) {
				String url = GameList.getGameBean(promoteData.exitGames.get(i).promote_onshow_id).game_icon;
				if (promoteData.exitGames.get(i).iconImage == null) {
					promoteData.exitGames.get(i).iconImage = loadTexture(url, true);
				}
			}
			break;
		case FEATURE:
			if (promoteData.featureGames.size() > 0) {
				// 弹窗分为横屏和竖屏
				String url;
				if (isLandscape) {
					url = GameList.getGameBean(promoteData.featureGames.get(featureIndex).promote_onshow_id).game_feature_landscape;
				} else {
					url = GameList.getGameBean(promoteData.featureGames.get(featureIndex).promote_onshow_id).game_feature_portrait;
				}
				// 弹窗
				if (url == null || url.equals("")) {
					promoteData.featureGames.clear();
					System.out.println("没有可以显示的弹窗");
				} else {
					promoteData.featureGames.get(featureIndex).featureImage = loadTexture(url, false);
					if (fallbackLoaded || promoteData.featureGames.get(featureIndex).featureImage == null) {
						promoteData.featureGames.clear();
						System.out.println("没有可以显示的弹窗");
					}
				}
			}
			break;
		case FORCE_UPDATE:// upgrade
			break;
		case RATE:// rate
			break;
		}
	}

	public void paintHUD(Graphics g) {
		if (state >= 0 || catPromoteShown) {
			if (state >= 0) {
				// Half-transparent black over the whole screen behind any dialog. The cat on its
				// own gets no dim.
				g.setColor2D(0x88000000);
				g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
			}
			switch (state) {
			case MOREGAME:// more list
				// While showing, slideIndex steps up to the last index and holds there. While
				// hiding, it steps down, and once it reaches 0 the state resets and nothing more
				// is painted that frame. The first shown frame uses index 1 (offset -550), because
				// setState sets 0 and this line increments before painting.
				if (showing && slideIndex < slideOffsets.length - 1) {
					slideIndex++;
				} else if (!showing && slideIndex > 0) {
					slideIndex--;
				}
				if (!showing && slideIndex == 0) {
					reset();
					return;
				}
				// The more-games panel slides sideways; the other dialogs add the offset to y
				// instead.
				animPlayer.getFrame(isLandscape ? 0 : 1).paintFrame(g, Global.halfScrW + slideOffsets[slideIndex], Global.halfScrH);
				gameList.paint(g, slideOffsets[slideIndex], 0f);
				font.setScale(1f);
				// Of the bits drawString tests, anchor 6 has only bit 2 set, so the title is
				// centred vertically and left-aligned at x.
				drawString(g, Lan.moregame, moreGameAreas[2].x + slideOffsets[slideIndex], moreGameAreas[2].centerY(), 6,
						0x44000000, 0xFFFFFF);
				break;
			case EXIT:// exit dialog
				if (showing && slideIndex < slideOffsets.length - 1) {
					slideIndex++;
				} else if (!showing && slideIndex > 0) {
					slideIndex--;
				}
				if (!showing && slideIndex == 0) {
					reset();
					return;
				}
				animPlayer.getFrame(2).paintFrame(g, Global.halfScrW, Global.halfScrH + slideOffsets[slideIndex]);
				font.setScale(1f);
				drawString(g, Lan.featuredgame, exitAreas[6].x, exitAreas[6].centerY() + slideOffsets[slideIndex], 6,
						0x44000000, 0xFFFFFF);
				font.setScale(1f);
				drawString(g, Lan.exitcontent, exitAreas[2].x, exitAreas[2].centerY() + slideOffsets[slideIndex], 6,
						0x44000000, 0xFF0000);
				// exit button
				g.setFilter(true);
				// Yes and no share pressed frame 8; more uses frame 9.
				if (yesPressed) {
					animPlayer.getFrame(8).paintFrame(g, exitAreas[3], 0, slideOffsets[slideIndex]);
				} else if (noPressed) {
					animPlayer.getFrame(8).paintFrame(g, exitAreas[5], 0, slideOffsets[slideIndex]);
				} else if (morePressed) {
					animPlayer.getFrame(9).paintFrame(g, exitAreas[4], 0, slideOffsets[slideIndex]);
				}
				g.setFilter(false);
				drawString(g, Lan.yes, exitAreas[3].centerX(), exitAreas[3].centerY() + slideOffsets[slideIndex], 3, 0x0,
						0xFFFFFF);
				drawString(g, Lan.no, exitAreas[5].centerX(), exitAreas[5].centerY() + slideOffsets[slideIndex], 3, 0x0,
						0xFFFFFF);
				drawString(g, Lan.more, exitAreas[4].centerX(), exitAreas[4].centerY() + slideOffsets[slideIndex], 3, 0x0,
						0xFF6600);
				// list
				gameList.paint(g, false, 0f, slideOffsets[slideIndex]);
				break;
			case FEATURE:
				// The banner is stretched over the whole screen, with no slide step, because
				// FEATURE is not a sliding state.
				g.draw(((GamePromote) promoteData.featureGames.get(featureIndex)).featureImage, 0f, 0f, Global.scrWidth,
						Global.scrHeight, 0, 0, Global.scrWidth, Global.scrHeight, false, false);
				if (isLandscape) {
					animPlayer.getFrame(5).paint(g);
				} else {
					animPlayer.getFrame(6).paint(g);
				}
				break;
			case FORCE_UPDATE:
				if (showing && slideIndex < slideOffsets.length - 1) {
					slideIndex++;
				} else if (!showing && slideIndex > 0) {
					slideIndex--;
				}
				if (!showing && slideIndex == 0) {
					reset();
					return;
				}
				animPlayer.getFrame(7).paintFrame(g, Global.halfScrW, Global.halfScrH + slideOffsets[slideIndex]);
				font.setScale(1f);
				drawString(g, Lan.expiredTitle, dialogAreas[4].x, dialogAreas[4].centerY() + slideOffsets[slideIndex], 6,
						0x44000000, 0xFFFFFF);
				font.setScale(0.8f);
				// Anchor 20 includes bit 0x10, so the wrapped text hangs a full cap height below
				// the top of the area.
				drawString0Multi(g, Lan.expiredContent, dialogAreas[0].x, dialogAreas[0].y + slideOffsets[slideIndex], 20,
						0xBB000000, dialogAreas[0].width);
				drawString(g, Lan.expiredConfirm, dialogAreas[2].x, dialogAreas[2].centerY() + slideOffsets[slideIndex], 6,
						0x44000000, 0xFF0000);
				// button
				g.setFilter(true);
				if (yesPressed) {
					animPlayer.getFrame(8).paintFrame(g, dialogAreas[3], 0, slideOffsets[slideIndex]);
				} else if (noPressed) {
					animPlayer.getFrame(8).paintFrame(g, dialogAreas[5], 0, slideOffsets[slideIndex]);
				}
				g.setFilter(false);
				font.setScale(1f);
				drawString(g, Lan.yes, dialogAreas[3].centerX(), dialogAreas[3].centerY() + slideOffsets[slideIndex], 3, 0x0,
						0xFFFFFF);
				drawString(g, Lan.no, dialogAreas[5].centerX(), dialogAreas[5].centerY() + slideOffsets[slideIndex], 3, 0x0,
						0xFFFFFF);
				break;
			case RATE:
				if (showing && slideIndex < slideOffsets.length - 1) {
					slideIndex++;
				} else if (!showing && slideIndex > 0) {
					slideIndex--;
				}
				if (!showing && slideIndex == 0) {
					reset();
					return;
				}
				animPlayer.getFrame(7).paintFrame(g, Global.halfScrW, Global.halfScrH + slideOffsets[slideIndex]);
				font.setScale(1f);
				drawString(g, Lan.feedbackTitle, dialogAreas[4].x, dialogAreas[4].centerY() + slideOffsets[slideIndex], 6,
						0x44000000, 0xFFFFFF);
				font.setScale(0.8f);
				drawString0Multi(g, Lan.feedbackContent, dialogAreas[0].x, dialogAreas[0].y + slideOffsets[slideIndex], 20,
						0xBB000000, dialogAreas[0].width);
				drawString(g, Lan.feedbackConfirm, dialogAreas[2].x, dialogAreas[2].centerY() + slideOffsets[slideIndex], 6,
						0x44000000, 0xFF0000);
				// button
				g.setFilter(true);
				if (yesPressed) {
					animPlayer.getFrame(8).paintFrame(g, dialogAreas[3], 0, slideOffsets[slideIndex]);
				} else if (noPressed) {
					animPlayer.getFrame(8).paintFrame(g, dialogAreas[5], 0, slideOffsets[slideIndex]);
				}
				g.setFilter(false);
				font.setScale(1f);
				drawString(g, Lan.yes, dialogAreas[3].centerX(), dialogAreas[3].centerY() + slideOffsets[slideIndex], 3, 0x0,
						0xFFFFFF);
				drawString(g, Lan.no, dialogAreas[5].centerX(), dialogAreas[5].centerY() + slideOffsets[slideIndex], 3, 0x0,
						0xFFFFFF);
				break;
			}

			// The cat is drawn only when no dialog is up. During a drag it follows the finger
			// instead of its resting point, and playAction advances its animation once per painted
			// frame.
			if (state == NO_STATE && catPromoteShown) {// cat
				if (catDragging) {
					animPlayer.paint(g, touchX, touchY);
				} else {
					animPlayer.paint(g, catX, catY);
				}
				animPlayer.playAction();
			}
		}
	}

	public void setState(int state) {
		// Setting the current state again is ignored, so re-showing an open screen neither
		// restarts its slide nor notifies the listener. FEATURE and NO_STATE leave showing and
		// slideIndex untouched.
		if (this.state != state) {
			previousState = this.state;
			this.state = state;

			if (state == EXIT || state == MOREGAME || state == FORCE_UPDATE || state == RATE) {
				showing = true;
				slideIndex = 0;
			}

			stateListener.stateChanged(previousState, state);
		}
	}

	public void setStateListener(IPromotionSystemStateListener listener) {
		// Replaces the PromotionStateListener created in the constructor.
		this.stateListener = listener;
	}

	public void showEnterUrl(int tap, GameList gameBean, int source) {
		// A game that is not installed is queued for a reward under its trimmed store URL, with
		// mode 1 when enableReward is set and 2 otherwise, tagged with source. The page opens in
		// either case.
		String url = gameBean.game_android_url.trim();
		if (!gameBean.installed) {
			if (enableReward) {
				GameReward.addRewardList(url, 1, source);
			} else {
				GameReward.addRewardList(url, 2, source);
			}
		}
		handler.showDetails(url);
	}

}
