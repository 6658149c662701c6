/*
 * Holds the engine's global configuration in static fields: feature switches, language tables,
 * resource folder paths built from one root prefix, start-up values, and shared fonts created when
 * the class loads. setRootSuffix rebuilds every folder path from a new prefix. The font folder in
 * that rebuild uses the current language, so setLanguage must run first for that folder to change.
 * loadSetting reads the setting file under the prefix and overwrites the start-up fields for the
 * keys it recognizes. Every other key goes into properties, which getIntProperty and
 * getStrProperty then read.
 */
package com.brivavan.engine;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.CatLog;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Font;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

public class Sys {
	public static boolean DEBUG_DRAW_ON = false;
	public static final String roleEmo = "Emo";
	public static final String roleTask = "Task";
	public static final String mapLink = "Link";
	public static final int DIR4 = 0;
	public static final int DIR8 = 1;
	public static final int DIR2 = 2;
	public static int ASTAR_DIRECT = DIR4;
	/**
	 * Action.getFrame multiplies its time argument by this value before comparing it with frame
	 * durations; for example, a time of 3 becomes 150.
	 */
	public static int FRAME_PER_MM = 50;
	public static float DELTA = 0.05f;
	public static boolean Show_MapName = true;
	public static int SHADOW_DOWN_FIXPIX = -6;
	public static int alfLevel = 196;
	public static boolean DEFINE_J2ME = true;
	public static boolean ENABLE_RADAR = true;
	public static boolean ENABLE_AVATAR = false;
	public static final boolean DEFAULT_ENABLE_FREE_ROTATE = false;
	public static boolean USE_ACTION_BUF = true;
	public static boolean ENABLE_REFRESHENEMY = true;
	public static boolean NPC_COLLIDABLE = false;
	public static boolean NPC_SHOWNAME = true;
	public static boolean BYTE_LOGIC_MAP = true;
	public static int NPC_CLOSE_DISTANCE = 32;
	public static boolean antiAlias = false;
	public static String[] logString = new String[10];
	public static boolean AUTO_FIRE = false;
	public static boolean MODE_UNDEAD = false;
	public static int cameraMoveStep = 10;
	public static final int EN = 0;
	public static final int CN_ZH = 1;
	public static final int CN_TW = 2;
	public static final int JA = 3;
	public static final int KO = 4;
	public static final int DE = 5;
	public static final int RU = 6;
	public static final int FR = 7;
	public static final int ES = 8;
	public static final int IT = 9;
	public static int lan = EN;
	public static int defaultLanguage = EN;
	/**
	 * lanResSuffix, lanFolderSuffix and lanSupport are all indexed by the language constants EN
	 * through IT, so each needs one entry per constant, in the same order.
	 */
	public static String[] lanResSuffix = { "", "_cnzh.png", "_cntw.png", "_ja.png", "_ko.png", "_de.png", "_ru.png", "_fr.png", "_es.png", "_it.png", };
	public static String[] lanFolderSuffix = { "", "_cnzh", "_cntw", "_ja", "_ko", "_de", "_ru", "_fr", "_es", "_it", };
	/**
	 * Only English starts as supported; setSupportedLanguage switches further entries on, and
	 * nothing in this class switches them off.
	 */
	public static boolean[] lanSupport = { true, false, false, false, false, false, false, false, false, false, };

	/**
	 * The folder paths below are computed from this default once, when the class loads; assigning
	 * rootSuffix directly leaves them unchanged, so a new prefix has to go through setRootSuffix.
	 */
	public static String rootSuffix = "td/rpg/";

	public static String modelRoot = rootSuffix + "model/";
	public static String avatarRoot = rootSuffix + "avatar/";
	public static String scriptRoot = rootSuffix + "script/";
	public static String spriteRoot = rootSuffix + "sprite/";
	/**
	 * This initial value carries no language suffix, unlike the one setRootSuffix builds.
	 */
	public static String fontRoot = rootSuffix + "font/";
	public static String imgRoot = rootSuffix + "img/";
	public static String mapRoot = rootSuffix + "map/";
	public static String defRoot = rootSuffix + "def/";
	public static String soundRoot = rootSuffix + "sound/";
	public static String physicsRoot = rootSuffix + "physics/";
	public static String particleRoot = rootSuffix + "particle/";
	public static String sceneRoot = rootSuffix + "scene/";
	public static String infoRoot = rootSuffix;
	public static String addPngRoot = rootSuffix + "add/";
	public static String uiRoot = rootSuffix + "ui/";
	public static String xmlRoot = rootSuffix + "xml/";
	public static String setting = rootSuffix + "setting.ini";
	public static String rmsRoot = rootSuffix;
	public static String debugFile = rootSuffix + "debug.property";

	// 初始化
	public static String initScript = "init";
	public static String initMap = "Map00";
	public static int initX = 0;
	public static int initY = 0;

	public static String defItem = "Item";
	public static String defMission = "Mission";
	public static String defNpc = "Npc";
	public static String defEnemy = "Enemy";

	/**
	 * loadSetting fills this with every key it does not map to a dedicated field; both keys and
	 * values are strings.
	 */
	public static Hashtable properties = new Hashtable();

	public static Font font;
	public static float fontHeight;
	public static float fontWidth;
	public static Font fontLarge;
	public static Font fontMedium;
	public static Font fontSmall;
	public static Font fontFree;
	public static Font fontBoldFree;
	public static Font fontItalicFree;
	static {
		// All fonts are created in this static initializer the first time Sys is touched, so they
		// exist before any other code can read them.
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		fontHeight = font.getHeight();
		// fontWidth is a single width taken from one sample character, not a measurement of any
		// particular string.
		fontWidth = font.charWidth('啊');
		fontLarge = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		fontMedium = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		fontSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		fontFree = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 32);
		fontBoldFree = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 32);
		fontItalicFree = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, 32);
	}

	public static int getDefaultLanguage() {
		return defaultLanguage;
	}

	public static int getIntProperty(String name) {
		// Parses the stored string on every call; an absent key yields null, which
		// Integer.parseInt rejects with NumberFormatException.
		return Integer.parseInt((String) properties.get(name));
	}

	public static String getStrProperty(String name) {
		return (String) properties.get(name);
	}

	public static boolean isSupported(int lan) {
		// Indexes the array directly, so a value outside 0 to 9 throws
		// ArrayIndexOutOfBoundsException instead of returning false.
		return lanSupport[lan];
	}

	public static void loadSetting() {
		try {
			DataInputStream dis = Tool.getDataInputStream(setting);
			// Sizes the buffer from available() and reads once, treating whatever that returns as
			// the whole file.
			byte[] b = new byte[dis.available()];
			dis.read(b);

			String propertyStr = new String(b);
			// Splits the text into lines on CRLF, splits each line on single spaces, and trims
			// every token; lines with fewer than two tokens are skipped. For example, "initX 12"
			// sets initX to 12, while "speed 3" is stored in properties under "speed".
			String[] lines = Tool.split(propertyStr, "\r\n");
			for (int i = 0; i < lines.length; i++) {
				String[] pro = Tool.split(lines[i], " ");
				for (int j = 0; j < pro.length; j++) {
					pro[j] = pro[j].trim();
				}
				if (pro.length >= 2) {
					if (pro[0].equals("item")) {
						defItem = pro[1];
					} else if (pro[0].equals("enemy")) {
						defEnemy = pro[1];
					} else if (pro[0].equals("mission")) {
						defMission = pro[1];
					} else if (pro[0].equals("npc")) {
						defNpc = pro[1];
					} else if (pro[0].equals("map")) {
						initMap = pro[1];
					} else if (pro[0].equals("initScript")) {
						initScript = pro[1];
					} else if (pro[0].equals("initX")) {
						initX = Integer.parseInt(pro[1]);
					} else if (pro[0].equals("initY")) {
						initY = Integer.parseInt(pro[1]);
					} else if (pro[0].equals("debug")) {
						// Only the exact lowercase text "true" turns debug drawing on; "True" or
						// "1" switch it off.
						if (pro[1].equals("true")) {
							DEBUG_DRAW_ON = true;
						} else {
							DEBUG_DRAW_ON = false;
						}
					}

					else if (pro.length >= 2) {
						Gdx.app.debug("cat-engine", "put attr " + pro[0] + " value " + pro[1]);
						properties.put(pro[0], pro[1]);
					}
				}

			}

		} catch (IOException e) {
			// A read failure is only logged, so every field keeps its current value.
			CatLog.printError(e);
		}
	}

	public static void setDefaultLanguage(int lan) {
		defaultLanguage = lan;
	}

	public static void setLanguage(int lan) {
		// Changing the language does not update fontRoot; that happens only on the next
		// setRootSuffix call.
		Sys.lan = lan;
	}

	public static void setRootSuffix(String rootSuffix) {
		Sys.rootSuffix = rootSuffix;

		modelRoot = rootSuffix + "model/";
		avatarRoot = rootSuffix + "avatar/";
		scriptRoot = rootSuffix + "script/";
		spriteRoot = rootSuffix + "sprite/";
		// With lan set to CN_ZH and the default prefix this gives "td/rpg/font_cnzh/", while
		// English gives "td/rpg/font/".
		fontRoot = rootSuffix + "font" + lanFolderSuffix[lan] + "/";
		imgRoot = rootSuffix + "img/";
		mapRoot = rootSuffix + "map/";
		defRoot = rootSuffix + "def/";
		soundRoot = rootSuffix + "sound/";
		physicsRoot = rootSuffix + "physics/";
		particleRoot = rootSuffix + "particle/";
		sceneRoot = rootSuffix + "scene/";
		infoRoot = rootSuffix;
		addPngRoot = rootSuffix + "add/";
		uiRoot = rootSuffix + "ui/";
		xmlRoot = rootSuffix + "xml/";
		setting = rootSuffix + "setting.ini";
		rmsRoot = rootSuffix;
		debugFile = rootSuffix + "debug.property";

	}

	public static void setSupportedLanguage(int... lans) {
		for (int i = 0; i < lans.length; ++i) {
			// Each argument is used as an index into lanSupport, so values must be language
			// constants from EN to IT; repeated values are harmless.
			lanSupport[lans[i]] = true;
		}
	}

}
