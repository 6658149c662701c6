/*
 * Holds the engine's process-wide state as static fields: logical screen and HUD sizes with their
 * halves, world and HUD pointer positions, the current key code, dialog flags, the loaded game
 * tables and save-slot info. At class load it picks a device type from the libGDX screen size. The
 * key queries all read keyState, which resetKeyState clears together with SimpleGame's pressed-key
 * list. loadBin runs once and reads the setting, item, mission, NPC and enemy binary files into
 * static arrays, then probes each save slot for its stored date and time.
 */
package com.brivavan.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.beans.EnemyTemplate;
import com.brivavan.engine.beans.Item;
import com.brivavan.engine.beans.Mission;
import com.brivavan.engine.beans.Npc;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.notifier.Notify;
import com.brivavan.engine.util.CatLog;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

public class Global extends Sys {
	public static int DEV_WIDTH, DEV_HEIGHT;
	public static float SCALE_WIDTH, SCALE_HEIGHT;
	public static final int IP4S = 0;
	public static final int IP5 = 1;
	public static final int IPAD = 2;
	public static final int ANDROID = 3;
	/**
	 * Pointer positions in world space, where -1 marks a position not yet recorded; the HUD fields
	 * below keep the same four positions separately in HUD space.
	 */
	public static float pressX = -1, pressY = -1;
	public static float currX = -1, currY = -1;
	public static float releaseX = -1, releaseY = -1;
	public static float lastX = -1, lastY = -1;
	public static float HUDpressX = -1, HUDpressY = -1;
	public static float HUDcurrX = -1, HUDcurrY = -1;
	public static float HUDReleasedX = -1, HUDReleasedY = -1;
	public static float HUDlastX = -1, HUDlastY = -1;
	/**
	 * Logical screen size, used as the divisor for SCALE_WIDTH and SCALE_HEIGHT, so set it through
	 * setScreenResolution before calling setDevSize.
	 */
	public static int scrWidth = 800;
	public static int scrHeight = 480;

	/**
	 * The halves are computed once from the initial 800 by 480, giving 400 and 240; assigning the
	 * size fields directly leaves them stale, while the setters recompute them.
	 */
	public static int halfScrW = Global.scrWidth >> 1;
	public static int halfScrH = Global.scrHeight >> 1;

	public static int HUDWidth = 800;
	public static int HUDHeight = 480;
	public static int halfHUDW = Global.HUDWidth >> 1;
	public static int halfHUDH = Global.HUDHeight >> 1;

	public static long MAIN_LOOP;
	public static int deviceType;
	public static boolean pointerPressed;
	public static boolean dragged;
	public static Vector uiItem = new Vector();
	public static Vector notify = new Vector();
	public static Notify currNotify;
	public static boolean notifing;
	public static long notifyStartTime;

	public static boolean isStoryScreenActive;
	public static boolean isTextBoxActive;
	public static boolean isChoiceActive;
	public static String choiceSelect1;
	public static String choiceSelect2;
	public static boolean isListBoxActive;
	public static boolean noneActiveScript;
	public static String[] textMsg;
	public static String[] listBoxMsg;
	public static int storyX;
	public static int storyY;

	public static Npc[] npcList;
	public static EnemyTemplate[] enemys;

	public static Item[] itemList;
	public static Mission[] missions;

	public static Hashtable sconst = new Hashtable();
	public static boolean cacheFont;
	public static boolean needBoldFont;
	public static boolean needItalicFont;
	public static boolean loaded;

	public static int focusNpc;
	public static int focusMoveX;
	public static int focusMoveY;
	public static int textBoxNPC;

	public static int money;
	public static Role walkHero;

	public static boolean enableSound = true;

	public static int[] colorArray;
	public static int[] colorLoc;

	public static String rmsPath = "/sdcard/GameData/";
	public static String rmsName = "starwar";
	public static int maxRMSLoc = 1;
	/**
	 * These arrays are sized from maxRMSLoc when the class loads, and raising maxRMSLoc later does
	 * not resize them, so it must stay within their length for loadBin's slot loop.
	 */
	public static boolean[] rmsExists = new boolean[maxRMSLoc];
	public static String[] rmsDate = new String[maxRMSLoc];
	public static String[] rmsTime = new String[maxRMSLoc];

	/**
	 * 按键
	 */
	public static int keyState = 0;


	public static int sceneWidth, sceneHeight;

	/**
	 * Logical key codes: directions and soft keys are negative, digits, star and pound are their
	 * character codes, and 0 means no key, which AnyKey relies on.
	 */
	public static final int KEY_UP = -1;
	public static final int KEY_DOWN = -2;
	public static final int KEY_LEFT = -3;
	public static final int KEY_RIGHT = -4;
	public static final int KEY_FIRE = -5;
	public static final int KEY_CMDLEFT = -6;
	public static final int KEY_CMDRIGHT = -7;
	public static final int KEY_NUM0 = '0';
	public static final int KEY_NUM1 = '1';
	public static final int KEY_NUM2 = '2';
	public static final int KEY_NUM3 = '3';
	public static final int KEY_NUM4 = '4';
	public static final int KEY_NUM5 = '5';
	public static final int KEY_NUM6 = '6';
	public static final int KEY_NUM7 = '7';
	public static final int KEY_NUM8 = '8';
	public static final int KEY_NUM9 = '9';
	public static final int KEY_STAR = '*';
	public static final int KEY_POUND = '#';

	/**
	 * Raw codes accepted by standardKey; they hold the same values as the KEY_ set, so standardKey
	 * returns any of these codes unchanged.
	 */
	public static final int ORG_KEY_UP = -1;
	public static final int ORG_KEY_DOWN = -2;
	public static final int ORG_KEY_LEFT = -3;
	public static final int ORG_KEY_RIGHT = -4;
	public static final int ORG_KEY_FIRE = -5;
	public static final int ORG_KEY_CMDLEFT = -6;
	public static final int ORG_KEY_CMDRIGHT = -7;
	public static final int ORG_KEY_NUM0 = '0';
	public static final int ORG_KEY_NUM1 = '1';
	public static final int ORG_KEY_NUM2 = '2';
	public static final int ORG_KEY_NUM3 = '3';
	public static final int ORG_KEY_NUM4 = '4';
	public static final int ORG_KEY_NUM5 = '5';
	public static final int ORG_KEY_NUM6 = '6';
	public static final int ORG_KEY_NUM7 = '7';
	public static final int ORG_KEY_NUM8 = '8';
	public static final int ORG_KEY_NUM9 = '9';
	public static final int ORG_KEY_STAR = '*';
	public static final int ORG_KEY_POUND = '#';

	public static boolean scaning;
	public static int scanKey;

	// pick the device type from the screen resolution
	static {
		Gdx.app.debug("cat-engine", "==========================screen resolution "
				+ Gdx.graphics.getWidth() + "-" + Gdx.graphics.getHeight());
		// Tests run in order and the first match wins: 640 by 1136 is IP5, 480 by 800 meets the
		// 480 test and is IP4S, 1024 by 768 is IPAD, and any other size is ANDROID. Because this
		// reads Gdx.graphics, the class must load after libGDX has set up graphics.
		if (Gdx.graphics.getWidth() == 1136 || Gdx.graphics.getHeight() == 1136) {
			deviceType = IP5;
		} else if (Gdx.graphics.getWidth() == 960 || Gdx.graphics.getHeight() == 960
				|| Gdx.graphics.getWidth() == 480 || Gdx.graphics.getHeight() == 480) {
			deviceType = IP4S;
		} else if (Gdx.graphics.getWidth() == 2048 || Gdx.graphics.getHeight() == 2048
				|| Gdx.graphics.getWidth() == 1024 || Gdx.graphics.getHeight() == 1024) {
			deviceType = IPAD;
		} else {
			deviceType = ANDROID;
		}
	}

	/**
	 * Each direction accepts its arrow code or a digit: 2 up, 8 down, 4 left, 6 right.
	 */
	public static final boolean Up() {
		return keyState == KEY_UP || keyState == KEY_NUM2;
	}

	public static final boolean Down() {
		return keyState == KEY_DOWN || keyState == KEY_NUM8;
	}

	public static final boolean Left() {
		return keyState == KEY_LEFT || keyState == KEY_NUM4;
	}

	public static final boolean Right() {
		return keyState == KEY_RIGHT || keyState == KEY_NUM6;
	}

	public static final boolean Fire() {
		// True on every call while AUTO_FIRE is set, whatever keyState holds.
		return AUTO_FIRE || keyState == KEY_FIRE || keyState == KEY_NUM5;
	}
	
	public static final boolean Confirm() {
		// Unlike Fire, this also accepts the left soft key and ignores AUTO_FIRE.
		return keyState == KEY_FIRE || keyState == KEY_NUM5 || keyState == KEY_CMDLEFT;
	}

	public static final boolean Cancel() {
		return keyState == KEY_CMDRIGHT;
	}

	public static final boolean AnyKey() {
		return keyState != 0;
	}

	public static final boolean Star() {
		return keyState == KEY_STAR;
	}

	public static final boolean Pound() {
		return keyState == KEY_POUND;
	}

	public static final boolean LeftCmd() {
		return keyState == KEY_CMDLEFT;
	}

	public static final int MagicKeys() {
		// Returns 0 when keyState is '1', and -1 for any other key or none.
		int kc = -1;
		switch (keyState) {
		case KEY_NUM1:
			kc = 0;
			break;
		}
		return kc;
	}
	
	public static int standardKey(int key) {
		// Codes without a case return 0, the no-key value, so an unknown raw key reads as no
		// press.
		int kc = 0;
		switch (key) {
		case ORG_KEY_UP:
			kc = KEY_UP;
			break;
		case ORG_KEY_DOWN:
			kc = KEY_DOWN;
			break;
		case ORG_KEY_LEFT:
			kc = KEY_LEFT;
			break;
		case ORG_KEY_RIGHT:
			kc = KEY_RIGHT;
			break;
		case ORG_KEY_FIRE:
			kc = KEY_FIRE;
			break;
		case ORG_KEY_CMDLEFT:
			kc = KEY_CMDLEFT;
			break;
		case ORG_KEY_CMDRIGHT:
			kc = KEY_CMDRIGHT;
			break;
		case ORG_KEY_NUM0:
			kc = KEY_NUM0;
			break;
		case ORG_KEY_NUM1:
			kc = KEY_NUM1;
			break;
		case ORG_KEY_NUM2:
			kc = KEY_NUM2;
			break;
		case ORG_KEY_NUM3:
			kc = KEY_NUM3;
			break;
		case ORG_KEY_NUM4:
			kc = KEY_NUM4;
			break;
		case ORG_KEY_NUM5:
			kc = KEY_NUM5;
			break;
		case ORG_KEY_NUM6:
			kc = KEY_NUM6;
			break;
		case ORG_KEY_NUM7:
			kc = KEY_NUM7;
			break;
		case ORG_KEY_NUM8:
			kc = KEY_NUM8;
			break;
		case ORG_KEY_NUM9:
			kc = KEY_NUM9;
			break;
		case ORG_KEY_STAR:
			kc = KEY_STAR;
			break;
		case ORG_KEY_POUND:
			kc = KEY_POUND;
			break;

		default:
			break;
		}
		return kc;
	}

	public static void resetKeyState() {
		// Clears SimpleGame's pressed flag and list, keyState and pointerPressed; dragged and the
		// stored coordinates keep their values.
		SimpleGame.keyPressed = false;
		SimpleGame.pressedKeys.removeAllElements();
		keyState = 0;
		pointerPressed = false;
	}

	public final static boolean isKeyDown(int k) {
		// Tests bits of BaseGame.curKeyCode rather than keyState, so k is a bit mask and any
		// shared bit gives true.
		return (BaseGame.curKeyCode & k) != 0;
	}

	public static void setDevSize(int devWidth, int devHeight) {
		Global.DEV_WIDTH = devWidth;
		Global.DEV_HEIGHT = devHeight;
		// Device size over logical size: a 1600 by 960 device on the default 800 by 480 screen
		// gives 2.0 on both axes.
		SCALE_WIDTH = Global.DEV_WIDTH / (float) Global.scrWidth;
		SCALE_HEIGHT = Global.DEV_HEIGHT / (float) Global.scrHeight;
	}

	public static void setFps(int fps) {
		StageApplicationAdapter.instance.setFps(fps);
		DELTA = (float)fps / 1000f;
	}

	public static void setFrameDuration(int frameDuration) {
		Sys.FRAME_PER_MM = frameDuration;
	}

	public static void setHUDResolution(int HUDWidth, int HUDHeight) {
		Global.HUDWidth = HUDWidth;
		Global.HUDHeight = HUDHeight;
		// Shifting right by one halves with truncation, so a width of 801 gives 400.
		Global.halfHUDW = HUDWidth >> 1;
		Global.halfHUDH = HUDHeight >> 1;
	}
	
	public static void setScreenResolution(int scrWidth, int scrHeight) {
		Global.scrWidth = scrWidth;
		Global.scrHeight = scrHeight;
		Global.halfScrW = scrWidth >> 1;
		Global.halfScrH = scrHeight >> 1;
	}

	public static void loadBin() {

		// The flag is set before loading, so a second call returns at once even if the first call
		// logged errors.
		if (loaded) {
			return;
		}
		loaded = true;

		loadSetting();

		// Each loader catches and logs its own exception, so a missing or short file leaves that
		// table null or partly filled while the others still load.
		loadItem();
		loadMission();
		loadNpc();
		loadEnemy();

		for (int i = 0; i < maxRMSLoc; i++) {
			// The slot path is rmsPath, then rmsName, then the slot number, so slot 0 ends in the
			// name followed by 0.
			rmsExists[i] = rmsExists(i,rmsPath+rmsName + i);
		}
	}

	public static void loadEnemy() {
		try {
			// Every table file shares one layout: a UTF version string read and ignored, an int
			// record count, then that many records; here EnemyTemplate.read consumes each record
			// itself.
			DataInputStream is = Tool
					.getDataInputStream(defRoot + defEnemy + ".bin");
			@SuppressWarnings("unused")
			String ver = is.readUTF();
			int n = is.readInt();
			enemys = new EnemyTemplate[n];
			for (int i = 0; i < enemys.length; i++) {
				enemys[i] = new EnemyTemplate(i);
				enemys[i].read(is);
			}
			is.close();
			is = null;
		} catch (Exception e) {
			CatLog.printError(e);
		}
	}

	public static void loadItem() {
		try {
			DataInputStream is = Tool.getDataInputStream(defRoot + defItem
					+ ".bin");
			@SuppressWarnings("unused")
			String ver = is.readUTF();
			int n = is.readInt();
			itemList = new Item[n];
			for (int i = 0; i < itemList.length; i++) {
				// An item record is one UTF string, passed with its array index.
				itemList[i] = new Item(i, is.readUTF());
			}
			is.close();
			is = null;
		} catch (Exception e) {
			CatLog.printError(e);
		}
	}

	public static void loadMission() {
		try {
			DataInputStream is = Tool.getDataInputStream(defRoot + defMission
					+ ".bin");
			@SuppressWarnings("unused")
			String ver = is.readUTF();
			int n = is.readInt();
			missions = new Mission[n];
			for (int i = 0; i < missions.length; i++) {
				// A mission record is two ints then two UTF strings, consumed in the left-to-right
				// order Java evaluates arguments.
				missions[i] = new Mission(is.readInt(), is.readInt(),
						is.readUTF(), is.readUTF());
			}
			is.close();
			is = null;
		} catch (Exception e) {
			CatLog.printError(e);
		}
	}

	public static void loadNpc() {
		try {
			DataInputStream is = Tool
					.getDataInputStream(defRoot + defNpc + ".bin");
			@SuppressWarnings("unused")
			String ver = is.readUTF();
			int n = is.readInt();
			npcList = new Npc[n];
			for (int i = 0; i < npcList.length; i++) {
				// An NPC record is three UTF strings, consumed left to right as the constructor
				// arguments.
				npcList[i] = new Npc(is.readUTF(), is.readUTF(), is.readUTF());
			}
			is.close();
			is = null;
		} catch (Exception e) {
			CatLog.printError(e);
		}
	}

	public static boolean rmsExists(int i, String path) {
		// When the save directory is missing, it is created and the slot reported absent without
		// looking for the file.
		if (!Gdx.files.external(rmsPath).exists()) {
			Gdx.files.external(rmsPath).mkdirs();
			return false;
		}
		try {
			FileHandle f = Gdx.files.external(path);
			if (f.exists()) {
				// A save file begins with two UTF strings, date then time, which fill this slot's
				// entries.
				DataInputStream dis = new DataInputStream(f.read());
				rmsDate[i] = dis.readUTF();
				rmsTime[i] = dis.readUTF();
				Gdx.app.debug("cat-engine", path + " exists:" + rmsDate[i]);
				return true;
			}
		} catch (Exception e) {
			CatLog.printError(e);
			// A read failure stores a placeholder date and an empty time, then falls through to
			// return false.
			rmsDate[i] = "无记录";
			rmsTime[i] = "";
		}
		return false;
	}
}
