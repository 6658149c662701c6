/*
 * Static functions that script commands call to act on the game: loading maps and saves, moving
 * the camera and focus, shaking or flashing the screen, showing message, story and choice boxes,
 * spawning animations and events, and looking up missions, items and variables. Most calls only
 * write shared static state in Global, SimpleGame or the current map, which other code reads
 * later. All text boxes go through parseBoxMsg: first parseParamInMsg replaces each [name] with a
 * variable's value, then getMsgColor strips colour markers into Global.colorArray and
 * Global.colorLoc and splits the text into Global.textMsg lines. Variables resolve first to a
 * global constant, then to the script's local table, then to its temporary table.
 */
package com.brivavan.engine.script;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.beans.Item;
import com.brivavan.engine.beans.Mission;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.event.Event;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.AnimatedBlock;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.notifier.InfoNotify;
import com.brivavan.engine.screen.AnimatedItem;
import com.brivavan.engine.script.bean.Calcable;
import com.brivavan.engine.script.bean.Const;
import com.brivavan.engine.script.bean.Msg;
import com.brivavan.engine.trailer.Movie;
import com.brivavan.engine.util.Tool;

public class ScFuncLib {
	public static final int shockType_I = 0;
	public static final int shockType_V = 1;
	public static final int shockType_Hor = 2;
	public static final int shockType_Ran = 3;

	public static void loadMap(SimpleGame game, String path, int x, int y) {
		game.mm.map.loadMap(path, x, y, false, true);
	}

	public static void moveFocus(SimpleGame game, int x, int y) {
		// 调整镜头中心点到此点
		Global.focusMoveX = x - ((Global.scrWidth + game.mm.map.getCellWidth()) >> 1) - game.mm.map.viewX;
		Global.focusMoveY = y - ((Global.scrHeight + game.mm.map.getCellHeight()) >> 1) - game.mm.map.viewY;
	}

	public static void lockHero(boolean b) {
		Global.walkHero.locked = b;
	}

	public static void startGame(SimpleGame game) {
		game.mm.initDefaultStart();
		game.mm.loadDefaultMap();
	}

	public static void gameOver(SimpleGame game) {
		Global.notify.addElement(new InfoNotify("游戏结束！", true));
		game.setCurrSys(game.cover, -1, true, true, true);
	}

	public static void gameFinish(SimpleGame game) {
		Global.notify.addElement(new InfoNotify("游戏完成！", true));
		game.setCurrSys(game.cover, -1, true, true, true);
	}

	public static void saveGame(SimpleGame game, int rmsPos) {
		// With -1, only the first slot not marked as existing is written.
		if (rmsPos == -1) {
			// If every slot is already marked as existing, the loop ends without saving anything.
			for (int i = 0; i < Global.rmsExists.length; i++) {
				if (!Global.rmsExists[i]) {
					game.save.saveGame(i);
					break;
				}
			}
		} else {
			game.save.saveGame(rmsPos);
		}
	}

	public static void loadGame(SimpleGame game, int rmsPos) {
		game.save.loadGame(rmsPos);
	}

	public static void stopSound(SimpleGame game) {

	}

	public static void stopAllScripts() {
		ScInterPreter.scriptList.removeAllElements();
	}

	public static Mission getMission(int index) {
		// Returns null for an index at or past the array length.
		return (index < Global.missions.length) ? Global.missions[index] : null;
	}

	public static Mission getMission(String name) {
		// Returns the first mission whose name matches, or null if none does.
		for (int i = 0; i < Global.missions.length; i++) {
			if (Global.missions[i].name.equals(name)) {
				return Global.missions[i];
			}
		}
		return null;
	}

	public static void blackScreen(SimpleGame game, boolean b) {
		game.blackScreen(b);
	}

	public static void walkNpc(Role role, int targetX, int targetY) {
		role.walkTo(targetX, targetY);
	}

	public static void NpcPlayAction(Role role, int act, int type) {
		role.playActionForce(act, type);
	}

	/**
	 * 播放动画
	 * 
	 * @param game
	 * @param path
	 * @param action
	 * @param x
	 *            坐标是在当前地图的坐标
	 * @param y
	 * @param layer
	 *            图层
	 * @param index
	 *            图层的索引
	 */
	public static AnimatedBlock playAnimation(SimpleGame game, String path, int action, int x, int y, int layer,
			int index) {
		AnimatedBlock sprite = new AnimatedBlock(path, index, action);
		sprite.setLocation(x, y);
		game.mm.map.insertSprite(sprite, layer);
		return sprite;
	}

	/**
	 * 设置地图元件显隐
	 * 
	 * @param game
	 * @param layer
	 *            图层(0=底部,1=中部,2=上部)
	 * @param index
	 *            图层的索引(在当前图层集合的索引位置)
	 * @param isVisible
	 */
	public static void setMapSpriteVisible(SimpleGame game, int layer, int index, boolean isVisible) {
		// Layer values other than 0, 1 and 2 change nothing.
		switch (layer) {
		case 0:
			game.mm.map.mapSprite_bottom[index].setVisible(isVisible);
			break;
		case 1:
			game.mm.map.mapSprite[index].setVisible(isVisible);
			break;
		case 2:
			game.mm.map.mapSprite_top[index].setVisible(isVisible);
			break;
		}
	}

	public static void shock(int ms) {
		// Sets only the remaining time, with no doubling. The shake type and offsets stay as they
		// were.
		SimpleGame.shockRemain = ms;
	}

	/**
	 * 设置震动
	 * 
	 * @param ms
	 *            播放时间
	 * @param type
	 *            类型(0=I,1=V,2=Hor,3=Ran)
	 */
	public static void shock(int ms, int type) {
		// The stored time is twice the argument, so 250 becomes 500. The shake offsets are also
		// zeroed so the new shake starts from rest.
		SimpleGame.shockRemain = ms << 1;
		SimpleGame.shockType = (byte) type;
		SimpleGame.shockX = SimpleGame.shockY = 0;
	}

	/**
	 * 设置震动频率
	 * 
	 * @param ms
	 *            播放时间
	 * @param type
	 *            类型(0=I,1=V,2=Hor,3=Ran)
	 * @param limit
	 *            该类型的震动极限
	 * @param shock_displace
	 *            震动位移
	 */
	public static void shock(int ms, int type, int limit, int shock_displace) {
		SimpleGame.shockRemain = ms << 1;
		SimpleGame.shockType = (byte) type;
		// The type selects an entry of SimpleGame.shockLimit, so it must be a valid index into
		// that array. Unlike the two-argument overload, this one does not zero the offsets.
		SimpleGame.shockLimit[type] = limit;
		SimpleGame.shock_displace = shock_displace;
	}

	public static void splash(int ms, int splashColor, int splashColor2) {
		// As with shock, the stored remaining time is the argument doubled.
		SimpleGame.splashRemain = ms << 1;
		SimpleGame.splashColor = splashColor;
		SimpleGame.splashColor2 = splashColor2;
	}

	/**
	 * 播放一段演示
	 * 
	 * @param game
	 * @param fileName
	 */
	public static Movie playMovie(SimpleGame game, String fileName) {
		game.movie.read(fileName);

		game.movie.start();

		// Always returns the game's single movie object, so each call reloads and restarts that
		// same instance.
		return game.movie;
	}

	public static void showMsgBox(Script script, int imgID, int action, String msg) {
		Global.textBoxNPC = imgID;
		if (imgID >= 0) {
			// An empty icon file means the message shows without an icon, so any icon already
			// loaded is cleared and dropped.
			String file = Global.npcList[imgID].iconFile;
			if (file.equals("")) {
				if (SimpleGame.msgIcon != null) {
					SimpleGame.msgIcon.clear();
					SimpleGame.msgIcon = null;
				}
				parseBoxMsg(script, msg, SimpleGame.txtW);
			} else {
				if (SimpleGame.msgIcon == null) {
					SimpleGame.msgIcon = new Playerr(Sys.spriteRoot + file);
				} else {
					// The icon already loaded is kept when its path ends with the file name plus
					// ".bin". Otherwise it is cleared and replaced by a new one built from the
					// file.
					if (!SimpleGame.msgIcon.ag.path.endsWith(file + ".bin")) {
						SimpleGame.msgIcon.clear();
						SimpleGame.msgIcon = null;
						SimpleGame.msgIcon = new Playerr(Sys.spriteRoot + file);
					}
				}

				SimpleGame.msgIcon.playAction(action, 1);
				parseBoxMsg(script, msg, SimpleGame.txtW);
			}
		} else {
			parseBoxMsg(script, msg, SimpleGame.txtW);
		}
		// The box is activated even for a negative image id, in which case the message is shown
		// without an NPC icon.
		Global.isTextBoxActive = true;
		SimpleGame.drawNum = 0;

		Global.resetKeyState();
	}

	public static void showNpcEmo(SimpleGame game, int npcId, int emoId) {
		// A negative emotion id is ignored, as is an id that finds no role on the current map.
		if (emoId >= 0) {
			Role role = game.mm.map.roleList.getRole(npcId);
			if (role != null)
				role.showEmo(emoId);
		}
	}

	public static void showStory(SimpleGame game, Script script) {

		// String parameter 0 of the current line names the story sprite, and parameter 1 holds the
		// text. If the file is empty, any earlier storyScreen is kept.
		String file = script.getStrValue(0);
		if (!file.equals(""))
			game.storyScreen = new Playerr(Sys.spriteRoot + file);

		String msg = script.getStrValue(1);

		parseBoxMsg(script, msg, SimpleGame.storyWidth);

		Global.isStoryScreenActive = true;
		Global.storyX = 20;
		// The story text starts at x 20, with its vertical position set to the screen height.
		Global.storyY = Global.scrHeight;
	}

	public static void showInfo(String info, boolean isFinal) {
		Global.notify.addElement(new InfoNotify(info, isFinal));
	}

	public static void showListChoice(Script script, String info, String[] listBox) {

		boolean flag = false;
		for (int i = 0; i < Msg.LABELS.length; i++) {
			// If the first character is not one of Msg.LABELS, a "D" is added in front so the text
			// always starts with a label.
			if (info.charAt(0) == Msg.LABELS[i]) {
				flag = true;
				break;
			}
		}

		if (!flag)
			info = "D" + info;

		// The box width is three quarters of the screen less 50. On an 800-wide screen that is 200
		// * 3 - 50 = 550.
		parseBoxMsg(script, info, (Global.scrWidth >> 2) * 3 - 50);

		Global.listBoxMsg = listBox;
		Global.isListBoxActive = true;
	}

	public static void showChoice(Script script, String info, String select1, String select2) {

		parseBoxMsg(script, info, SimpleGame.txtW);

		Global.choiceSelect1 = select1;
		Global.choiceSelect2 = select2;

		Global.isChoiceActive = true;
		SimpleGame.drawNum = 0;
	}

	public static void playSound(SimpleGame game, String soundFile, int loop) {

	}

	public static void setMainHero(MapManager mm, int RoleId, Entity entity) {
		mm.setMainHeroId(RoleId);
	}

	public static void removeTeam(SimpleGame game, int teamId) {
		Gdx.app.debug("cat-engine", "尚未编写");
	}

	public static void addTeam(SimpleGame game, int teamId) {
		Gdx.app.debug("cat-engine", "尚未编写");
	}

	public static Item getItem(String name) {
		// Null slots are skipped, and the first item with a matching name is returned.
		for (int i = 0; i < Global.itemList.length; i++) {
			if (Global.itemList[i] != null) {
				if (Global.itemList[i].name.equals(name))
					return Global.itemList[i];
			}
		}
		return null;
	}

	public static Const getConst(String name) {
		return (Const) Global.sconst.get(name);
	}

	public static void setConst(String name, int value) {
		Const c = getConst(name);
		// Only global constants are looked up here, not a script's local or temporary variables.
		c.setValue(value);
	}

	public static void enterShop(SimpleGame game, int shopId, int[] items) {
		Global.notify.addElement(new InfoNotify("进入商店！", true));
	}

	public static void clearEnemy(SimpleGame game) {
		// Walks the current map's linked role list and hides each role whose type is 3.
		for (Role role = game.mm.map.roleList.start; role != null; role = role.next) {
			if (role.type == 3)
				role.setVisible(false);
		}
	}

	public static void revive(SimpleGame game) {
		Gdx.app.debug("cat-engine", "尚未编写");
	}

	public static void addBullet(MapManager mm, int startX, int startY, int endX, int endY, int roleid, int dme,
			int maxGap, int speed, int size, boolean isrender, boolean track, Playerr animation, int aniId) {

	}

	public static void addPickItems(int x, int y, Item[] items) {

	}

	public static void loadEnemy(MapManager mm, int general, int enemy, int rank, int posX) {
		Global.notify.addElement(new InfoNotify("战斗！"));
	}

	public static void parseBoxMsg(Script script, String message, int maxWidth) {

		Global.textMsg = getMsgColor(parseParamInMsg(script, message), maxWidth);

		for (int i = 0; i < Global.textMsg.length; i++) {
			Gdx.app.debug("cat-engine", Global.textMsg[i]);
		}
	}

	public static String parseParamInMsg(Script script, String str) {
		// Tracing "HP:[hp]/[max]!": "HP:" is copied, the value of hp is added at the first ']',
		// then "/" is copied when the next '[' is seen. The value of max is added at the next ']',
		// and the text after the last ']' ("!") is added after the loop.
		if (str.indexOf('[') != -1) {
			StringBuffer sb = new StringBuffer();

			int start = str.indexOf('[');
			sb.append(str.substring(0, start));

			int end = 0;
			for (int i = start + 1; i < str.length(); i++) {
				if (str.charAt(i) == ']') {
					sb.append(getVar(script, str.substring(start + 1, i)).getValue());
					end = i;
				}

				if (str.charAt(i) == '[') {
					// Text between the previous ']' and this '[' is copied only when the '[' is
					// reached. That is why the tail after the last ']' is added separately below.
					sb.append(str.substring(end + 1, i));
					start = i;
				}

			}
			sb.append(str.substring(str.lastIndexOf(']') + 1));
			return sb.toString();
		} else {
			return str;
		}
	}

	public static String[] getMsgColor(String msg0, int width) {
		// The first pass counts marker characters, so both colour arrays are sized exactly before
		// they are filled.
		int len = 0;
		for (int i = 0; i < msg0.length(); i++) {
			if (Msg.getColorId(msg0.charAt(i)) != -1)
				len++;
		}
		Global.colorArray = new int[len];
		Global.colorLoc = new int[len];

		StringBuffer sb = new StringBuffer();
		int num = 0;
		for (int i = 0; i < msg0.length(); i++) {
			char c = msg0.charAt(i);
			int colorId = Msg.getColorId(c);
			if (colorId != -1) {
				Global.colorArray[num] = Msg.COLORS[colorId];
				// Each location is an index into the stripped text, so it points at the character
				// that followed the marker. For example, markers at raw indices 2 and 5 give
				// locations 2 and 4.
				Global.colorLoc[num] = i - num;
				num++;
			} else {
				sb.append(c);
			}

		}
		String msg1 = sb.toString();

		// The stripped text is split into lines by Tool.cutString using Sys.font and the given
		// width.
		return Tool.cutString(Sys.font, msg1, width);
	}

	public static Calcable getCalcable(Script script, String name) {
		Calcable var = getVar(script, name);
		// A variable of that name takes priority, and an item of that name is tried only if no
		// variable is found.
		return var == null ? getItem(name) : var;
	}

	protected static Const getVar(Script script, String name) {
		// A global constant hides a script variable with the same name.
		Const var = getConst(name);
		if (var == null)
			var = getLocalVar(script, name);

		return var;
	}

	protected static Const getLocalVar(Script script, String name) {
		// The first match by name is returned, and local variables are searched before the
		// temporary variables of the current method frame.
		for (int i = 0; i < script.localVar.size(); i++) {// 先尝试在局部变量中找
			if (((Const) script.localVar.elementAt(i)).name.equals(name))
				return (Const) script.localVar.elementAt(i);
		}

		for (int i = 0; i < script.tempVar.size(); i++) {// 再尝试在临时变量中找
			if (((Const) script.tempVar.elementAt(i)).name.equals(name))
				return (Const) script.tempVar.elementAt(i);
		}

		return null;
	}

	public static void setWeather(MapManager mm, int rain, int snow, int wind) {
		mm.setEffect(rain, snow, wind);
	}

	public static void SetSceneSize(SimpleGame game, int x1, int y1, int x2, int y2) {
		// Each bound is a percentage of the screen size. For example, x1 of 25 on an 800-wide
		// screen gives 200.
		game.x = Global.scrWidth * x1 / 100;
		game.y = Global.scrHeight * y1 / 100;
		game.x2 = Global.scrWidth * x2 / 100;
		game.y2 = Global.scrHeight * y2 / 100;
	}

	public static void SetCameraLoc(SimpleGame game, int x, int y) {
		// Centres the view on the point, using Global.sceneWidth for the horizontal half and
		// Global.scrHeight for the vertical one, then lets the map adjust the viewport.
		game.mm.map.viewX = x - (Global.sceneWidth >> 1);
		game.mm.map.viewY = y - (Global.scrHeight >> 1);
		game.mm.map.adjustViewPort();
	}

	public static void shutDownMap(SimpleGame game, boolean shutDownMap) {
		game.mm.map.shutDownMap = shutDownMap;
	}

	public static void removeAllUIItems() {
		while (Global.uiItem.size() > 0) {
			// Always takes the head of the list and clears each item before removing it, until the
			// list is empty.
			AnimatedItem ai = (AnimatedItem) Global.uiItem.elementAt(0);
			ai.clear();
			Global.uiItem.removeElement(ai);
		}
	}

	public static AnimatedItem playUIAnimation(SimpleGame game, String aniFile, String uniqueId, int step, int x, int y,
			int action) {

		AnimatedItem ai;
		// A new player is always built. If an item with the same non-empty id already exists, that
		// item is moved and replayed instead, and the new player is cleared.
		Playerr play = new Playerr(Sys.spriteRoot + aniFile);
		// An empty id skips the search, so each such call adds a new item.
		for (int i = 0; i < Global.uiItem.size() && !uniqueId.equals(""); i++) {
			ai = (AnimatedItem) Global.uiItem.elementAt(i);
			if (uniqueId.equals(ai.animId)) {
				ai.x = x;
				ai.y = y;
				ai.ag.playAction(action, step);
				play.clear();
				return ai;
			}
		}

		ai = new AnimatedItem(play, x, y, action, step);
		ai.animId = uniqueId;
		Global.uiItem.addElement(ai);

		return ai;
	}

	public static void loadMonitorScript(String scriptFile) {
		// Monitor scripts are loaded with the walking hero as their owner, flagged, and then
		// registered with the interpreter.
		Script s = ScInterPreter.LoadScript(Sys.scriptRoot + scriptFile, Global.walkHero, false);
		s.isMonitorScript = true;
		ScInterPreter.regScript(s);
	}

	public static void loadEvent(PMap map, int x, int y, int width, int height, int eventStyle, boolean isAutoTrigger,
			String roleFile, int roleId, boolean isHide) {

		Role role = map.roleList.getRole(roleId);

		ScInterPreter.LoadScript(roleFile, role, isHide);

		Gdx.app.debug("cat-engine", "find role " + role.id);
		// The event is bound to the role with the given id and records the script file name, its
		// area, its quick flag and its style before it joins the map's event list.
		Event event = new Event(isAutoTrigger, role);
		event.scriptName = roleFile;
		event.setLoacation(map, x, y, width, height);
		event.setQuick(isHide);
		event.setEventStyle(map.mm, eventStyle);
		map.evtList.addElement(event);
	}
}
