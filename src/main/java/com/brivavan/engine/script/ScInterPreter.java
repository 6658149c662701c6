/*
 * Loads compiled script files into Script objects and runs the registered scripts as a command
 * interpreter for the game. LoadScript reads a binary file of command codes with per-line string
 * and int arguments, then its method table, constants and locals, and caches the result by file
 * name. regScript adds a script to the shared static scriptList and runs it once through
 * currentInterpreter, so an interpreter must have been constructed first. After that, run() steps
 * every registered script through runScript: scripts wait on open dialogs, movies, camera moves
 * and blocking animations, then dispatch one command by its code, or several in quick mode. save
 * and load persist only monitor scripts, storing each one's owner id, file name and current line.
 */
package com.brivavan.engine.script;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.SubSys;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.beans.Item;
import com.brivavan.engine.beans.Mission;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.AnimatedBlock;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.screen.AnimatedItem;
import com.brivavan.engine.screen.UIItem;
import com.brivavan.engine.script.bean.Calcable;
import com.brivavan.engine.script.bean.Const;
import com.brivavan.engine.script.bean.Method;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.storage.Saveable;
import com.brivavan.engine.trailer.Movie;
import com.brivavan.engine.util.CatLog;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * Uses the inherited tables host, strVarSum and intVarSum, each indexed by command code, to name
 * commands and give their fixed argument counts.
 */
public class ScInterPreter implements ScCmdList, Saveable {
	/**
	 * Scripts that run() steps each call; static, so every interpreter instance shares it.
	 */
	public static Vector<Script> scriptList = new Vector<Script>();
	/**
	 * Keyed by the name with the ".sc" suffix; a cached Script object is returned as is on later
	 * loads of the same name.
	 */
	private static Hashtable<String, Script> scriptCache = new Hashtable<String, Script>();
	/**
	 * Set by the constructor to the newest instance; regScript runs new scripts through it.
	 */
	private static ScInterPreter currentInterpreter;
	/**
	 * Code of the last command dispatched; set after the switch, so it is not updated by command
	 * 52, which returns early.
	 */
	public int lastCmd;
	private SimpleGame game;
	/**
	 * Set by command 51; while it is playing, non-multi scripts wait, and it is cleared once it
	 * stops.
	 */
	public Movie movie;
	/**
	 * Set by commands 38 and 59 when their sync flag is nonzero; non-multi scripts wait until
	 * isEnd() reports true.
	 */
	public Playerr blockingAction;
	/**
	 * One stack shared by every script this interpreter runs: command 61 pushes values, 62 pops
	 * them into locals, and 63 pops a line to return to.
	 */
	private Stack<Integer> valueStack = new Stack<Integer>();
	/**
	 * Last role picked by a role command; non-multi scripts wait while it is on a path.
	 */
	public Role currOwner;
	/**
	 * Receives command 71; without it that command only logs.
	 */
	private ExtendScInterface extendInterface;

	/**
	 * Seeds default variables before registering itself as currentInterpreter, so scripts
	 * registered afterwards find those names in Global.sconst.
	 */
	public ScInterPreter(SimpleGame g) {
		game = g;
		loadDefaultVars();
		currentInterpreter = this;
	}

	/**
	 * Reads the file as a short line count, then for each line a short command code, its strings
	 * (UTF) and its ints. Argument counts come from the tables, with -1 meaning the count is read
	 * as an int from the stream. A method table follows (name, byte arg count, short entry line),
	 * then constants and then locals, each stored as name plus int. A cache hit ignores r and
	 * quick and returns the earlier object.
	 */
	public static Script LoadScript(String name, Role r, boolean quick) {
		Script script = null;
		// Example: "intro" becomes "intro.sc", which is both the file opened and the cache key.
		if (!name.endsWith(".sc")) {
			name += ".sc";
		}
		if (scriptCache.containsKey(name)) {
			script = scriptCache.get(name);
			return script;
		}
		try {
			script = new Script(r);
			script.name = name;
			script.isQuickScript = quick;
			Gdx.app.debug("cat-engine", name);
			DataInputStream dis = Tool.getDataInputStream(name);
			// Read as a short, so a file holds at most 32767 lines.
			script.scriptSize = dis.readShort();
			script.cmdScript = new short[script.scriptSize];
			script.intScript = new int[script.scriptSize][];
			script.strScript = new String[script.scriptSize][];
			for (int i = 0; i < script.scriptSize; i++) {
				short cmd = dis.readShort();
				Gdx.app.debug("cat-engine", "line=" + i + " " + host[cmd]);
				script.cmdScript[i] = cmd;
				int sAmount = strVarSum[cmd];
				int iAmount = intVarSum[cmd];
				Gdx.app.debug("cat-engine", " cmd var " + sAmount + " " + iAmount);
				// A -1 table entry marks a command with a variable argument count that the file
				// stores in front of the arguments.
				if (sAmount == -1) {
					sAmount = dis.readInt();
				}
				script.strScript[i] = new String[sAmount];
				if (iAmount == -1) {
					iAmount = dis.readInt();
				}
				script.intScript[i] = new int[iAmount];
				// Needs both argument arrays for line i sized first, since readArgs fills them by
				// their lengths.
				readArgs(script, i, dis);
			}
			int methodNum = dis.readShort();
			for (int i = 0; i < methodNum; i++) {
				String name1 = dis.readUTF();
				byte args = dis.readByte();
				short entryPoint = dis.readShort();
				script.method.put(name1, new Method(name1, args, entryPoint));
			}
			int constNum = dis.readShort();
			for (int i = 0; i < constNum; i++) {
				String name1 = dis.readUTF();
				int value = dis.readInt();
				Const k = new Const(name1, value);
				// Constants go into Global.sconst as well as the script's localVar, so a later
				// script defining the same name replaces the global entry.
				Global.sconst.put(name1, k);
				script.localVar.addElement(k);
			}
			int localNum = dis.readShort();
			for (int i = 0; i < localNum; i++) {
				String name1 = dis.readUTF();
				int value = dis.readInt();
				Const k = new Const(name1, value);
				script.localVar.addElement(k);
			}
			dis.close();
			// The cache is written only after a full read; on IOException the partly filled script
			// is returned without being cached.
			scriptCache.put(name, script);
		} catch (IOException e) {
			CatLog.printError(e);
		}
		return script;
	}

	/**
	 * Reads every string argument of the line before any int argument, matching the order
	 * LoadScript expects in the file.
	 */
	private static void readArgs(Script s, int line, DataInputStream dis) throws IOException {
		int i;
		for (i = 0; i < s.strScript[line].length; i++) {
			s.strScript[line][i] = dis.readUTF();
			Gdx.app.debug("cat-engine", s.strScript[line][i] + " ");
		}
		for (i = 0; i < s.intScript[line].length; i++) {
			s.intScript[line][i] = dis.readInt();
			Gdx.app.debug("cat-engine", s.intScript[line][i] + " ");
		}
		Gdx.app.debug("cat-engine", "");
	}

	/**
	 * A token whose first character is a digit is parsed as a literal. Anything else is looked up
	 * as a variable, then as an item, and yields 0 if neither is found. A token such as "-3"
	 * starts with '-' followed by a digit, so it is parsed as a negative literal. An empty string
	 * throws at charAt(0).
	 */
	private static int evalValue(Script s, String value) {
		int result = 0;
		// Only the first one or two characters are checked, so a token such as "12a" still reaches
		// parseInt and throws NumberFormatException.
		if (Character.isDigit(value.charAt(0))
				|| (value.length() > 1 && value.charAt(0) == '-' && Character.isDigit(value.charAt(1))))
			result = Integer.parseInt(value);
		else {
			Const k = ScFuncLib.getVar(s, value);

			if (k != null) {
				result = k.getValue();
			} else {
				Item item = ScFuncLib.getItem(value);
				if (item != null) {
					result = item.getValue();
				} else {
					Gdx.app.debug("cat-engine", "get null of calc var");
				}
			}
		}

		return result;
	}

	// evaluates a postfix expression and stores the result in the target named by expr[0]
	private static void evalExpression(Script s, String[] expr) {
		Stack<String> exprStack = new Stack<String>();
		// The target is resolved before any operand is evaluated, so the expression still reads
		// the target's old value.
		Calcable k = ScFuncLib.getCalcable(s, expr[0]);

		for (int i = 1; i < expr.length; i++) {
			String op = expr[i];
			// Any token other than the four operators counts as an operand, so it is pushed as
			// text and evaluated only when an operator or the final pop needs it.
			if (op.equals("+") || op.equals("-") || op.equals("*") || op.equals("/"))
				;
			else {
				exprStack.push(op);
				continue;
			}
			int value1;
			int value2;

			value1 = evalValue(s, (String) exprStack.pop());
			value2 = evalValue(s, (String) exprStack.pop());
			int result;
			if (op.equals("+"))
				result = value2 + value1;
			else if (op.equals("-"))
				result = value2 - value1;
			else if (op.equals("*"))
				result = value2 * value1;
			else
				result = value2 / value1;

			exprStack.push(new Integer(result).toString());
		}
		// With only the target and one operand, such as {"a","b"}, this copies b's value into a.
		k.setValue(evalValue(s, (String) exprStack.pop()));
	}

	/**
	 * Handles command 74: calls clear() on each UIItem whose animId equals the first string
	 * argument before removing it from Global.uiItem.
	 */
	private static void removeUIItem(Script s) {
		String id = s.getStrValue(0);

		for (int i = 0; i < Global.uiItem.size(); i++) {
			UIItem ins = (UIItem) Global.uiItem.elementAt(i);
			if (id.equals(ins.animId)) {
				ins.clear();
				Global.uiItem.removeElementAt(i);
			}
		}
	}

	/**
	 * Makes the next LoadScript of any name read its file again; Script objects already registered
	 * keep running.
	 */
	public static void clearBufScript() {
		scriptCache.clear();
	}

	/**
	 * Unregisters every script at once; unlike removeScript it leaves each script's localVar as it
	 * is.
	 */
	public static void clearScript() {
		scriptList.removeAllElements();
	}

	/**
	 * Command 19. With no int arguments any nonzero Global.scanKey is accepted; with int arguments
	 * the key must equal one of them. An accepted key is stored in the global variable named
	 * ScGlobalVars.vars[0], and scanning is switched off with scanKey reset to 0.
	 */
	private void waitForKey(Script s) {
		int len = s.intScript[s.currentScriptLine].length;

		Global.scaning = true;

		if (len == 0) {
			if (Global.scanKey == 0) {
				// Undoes the increment that follows the switch, so the script stays on this
				// command and checks again on a later call.
				s.currentScriptLine--;
			} else {
				int result = Global.scanKey;
				Const k = ScFuncLib.getVar(s, ScGlobalVars.vars[0]);
				if (k == null) {
					k = new Const(ScGlobalVars.vars[0], result);
				} else {
					k.setValue(result);
				}
				// The value is also put into Global.sconst even when getVar found it elsewhere, so
				// the global entry always holds the last key.
				Global.sconst.put(ScGlobalVars.vars[0], k);
				Global.scaning = false;
				Global.scanKey = 0;
			}
		} else {
			int[] key = new int[len];
			for (int i = 0; i < key.length; i++) {
				key[i] = s.getIntValue(i);
			}
			boolean pressed = false;
			for (int i = 0; i < key.length; i++) {
				if (Global.scanKey == key[i]) {
					pressed = true;
				}
			}

			if (!pressed) {
				s.currentScriptLine--;
			} else {
				int result = Global.scanKey;
				Const k = ScFuncLib.getVar(s, ScGlobalVars.vars[0]);
				if (k == null) {
					k = new Const(ScGlobalVars.vars[0], result);
				} else {
					k.setValue(result);
				}
				Global.sconst.put(ScGlobalVars.vars[0], k);
				Global.scaning = false;
				Global.scanKey = 0;
			}
		}

		Gdx.app.debug("cat-engine", "scan key=" + Global.scanKey);
	}

	/**
	 * Command 24. Its int arguments are the event's sp, x, y, width, height, a repeat flag, a
	 * limit and a manual flag, in that order; string 0 is a path under Sys.scriptRoot.
	 */
	private void loadEventScript(Script s) {
		boolean manaul = false;

		int sp = s.getIntValue(0);

		int x = s.getIntValue(1);
		int y = s.getIntValue(2);
		int width = s.getIntValue(3);
		int height = s.getIntValue(4);

		// An x or y of -1 picks a random cell instead: each coordinate is a remainder by half the
		// map's tile count (tileXSum 40 gives a divisor of 20). Draws repeat until the cell's pass
		// value is 0.
		if (x == -1 || y == -1) {
			x = Tool.getRandom() % (((SimpleGame) game).mm.map.tileXSum >> 1);
			y = Tool.getRandom() % (((SimpleGame) game).mm.map.tileYSum >> 1);

			while (((SimpleGame) game).mm.map.pass[y][x] != 0) {
				x = Tool.getRandom() % (((SimpleGame) game).mm.map.tileXSum >> 1);
				y = Tool.getRandom() % (((SimpleGame) game).mm.map.tileYSum >> 1);
			}
			Gdx.app.debug("cat-engine", "x=" + x + " y=" + y);

		}

		String evtScript = Sys.scriptRoot + s.getStrValue(0);
		boolean repeat = s.getIntValue(5) == 0 ? false : true;
		int limit = s.getIntValue(6);
		manaul = s.getIntValue(7) == 0 ? false : true;

		ScFuncLib.loadEvent(((SimpleGame) game).mm.map, x, y, width, height, sp, repeat, evtScript, limit, manaul);
		Gdx.app.debug("cat-engine", evtScript);
	}

	/**
	 * Command 15: string 0 is the prompt and the rest are the choices, so {"Pick","A","B"} shows
	 * "Pick" with choices {"A","B"}.
	 */
	private void showListChoice(Script s) {
		String desc = s.getStrValue(0);
		String[] choice = new String[s.strScript[s.currentScriptLine].length - 1];

		for (int i = 0; i < choice.length; i++) {
			choice[i] = s.getStrValue(i + 1);
		}
		ScFuncLib.showListChoice(s, desc, choice);
	}

	/**
	 * A script already in the list, as judged by contains(), is only logged. Otherwise it is
	 * marked alive, reset and appended, then run once at once through currentInterpreter, so its
	 * first command executes inside this call.
	 */
	public static void regScript(Script s) {
		if (!scriptList.contains(s)) {
			s.alive = true;
			s.resetScript();
			scriptList.addElement(s);

			Gdx.app.debug("cat-engine", "===================reg================");
			for (int i = 0; i < s.cmdScript.length; i++) {
				Gdx.app.debug("cat-engine", i + " " + host[s.cmdScript[i]]);
			}
			currentInterpreter.runScript(s);
			// Any live registered script clears noneActiveScript, not only the one just added.
			for (int i = 0; i < scriptList.size(); i++) {
				Script tmp = (Script) scriptList.elementAt(i);
				if (tmp.alive) {
					Global.noneActiveScript = false;
					break;
				}
			}
		} else {
			Gdx.app.debug("cat-engine", "script have been reg-ed already");
		}
	}

	/**
	 * Also empties the script's localVar, which holds the constants and locals read from its file.
	 */
	public static void removeScript(Script s) {
		scriptList.removeElement(s);
		s.localVar.removeAllElements();
	}

	/**
	 * Command 37: int 0 is the shop and the remaining ints are goods, so {3,10,11} opens shop 3
	 * with goods {10,11}.
	 */
	private void enterShop(Script s) {
		int shop = s.getIntValue(0);
		int len = s.intScript[s.currentScriptLine].length - 1;

		int[] goodsArr = new int[len];
		for (int i = 0; i < goodsArr.length; i++) {
			goodsArr[i] = s.getIntValue(i + 1);
		}
		ScFuncLib.enterShop(game, shop, goodsArr);
	}

	@Override
	public void load(DataInputStream dis) throws IOException {
		// Reads what save wrote: a byte count, then per script a short owner value, the UTF file
		// name and a short current line.
		byte scriptNum = (byte) dis.readByte();
		Role r;
		Script s;
		int index;
		for (int i = 0; i < scriptNum; i++) {
			index = dis.readShort();
			r = ((SimpleGame) game).mm.map.roleList.getRole(index);
			s = LoadScript(dis.readUTF(), r, false);
			s.currentScriptLine = dis.readShort();
			// Restored scripts are marked monitor and alive and appended directly, bypassing
			// regScript, so they are neither reset nor run immediately and resume at the saved
			// line.
			s.isMonitorScript = s.alive = true;
			scriptList.addElement(s);
		}
	}

	/**
	 * Gives every name in ScGlobalVars.vars and SysVars.vars a Const of 0 in Global.sconst; names
	 * that already exist keep their values, so building another interpreter resets nothing.
	 */
	public void loadDefaultVars() {
		for (int i = 0; i < ScGlobalVars.vars.length; i++) {
			if (ScFuncLib.getConst(ScGlobalVars.vars[i]) == null) {
				Const k = new Const(ScGlobalVars.vars[i], 0);
				Global.sconst.put(ScGlobalVars.vars[i], k);
			}
		}
		for (int i = 0; i < SysVars.vars.length; i++) {
			if (ScFuncLib.getConst(SysVars.vars[i]) == null) {
				Const k = new Const(SysVars.vars[i], 0);
				Global.sconst.put(SysVars.vars[i], k);
			}
		}
	}

	/**
	 * Any early return leaves currentScriptLine unchanged, so the same command is tried again on
	 * the next call. Jumps store target minus one because the line is incremented after the
	 * switch.
	 */
	@SuppressWarnings("deprecation")
	private void runScript(Script s) {

		while (s.alive) {
			if (!s.isMonitorScript) {
				Global.noneActiveScript = false;
			}
			if (s.currentScriptLine >= s.scriptSize - 1) {
				s.alive = false;
				Gdx.app.debug("cat-engine", "脚本结束");
				return;
			}
			s.alive = true;
			// The countdown subtracts Sys.FRAME_PER_MM per call. Example: pauseTime 100 and
			// FRAME_PER_MM 40 give 60 and 20 on two waiting calls. On the third call the value
			// reaches -20, and the script resumes and runs a command in that same call.
			if (s.isPaused) {
				s.pauseTime -= Sys.FRAME_PER_MM;
				if (s.pauseTime >= 0) {
					return;
				} else {
					s.isPaused = false;
				}
			}
			// Multi-mode scripts skip every wait below and run even while dialogs, movies or
			// camera moves are active.
			if (!s.multiMode) {
				if (Global.isTextBoxActive || Global.isListBoxActive || Global.isStoryScreenActive) {
					return;
				}

				if (movie != null) {
					if (movie.playing) {
						return;
					} else {
						movie = null;
					}
				}

				// Waits until each game position field has caught up with its curr counterpart.
				if (game.x != game.currX || game.y != game.currY || game.x2 != game.currX2 || game.y2 != game.currY2) {
					return;
				}
				if (blockingAction != null) {
					if (blockingAction.isEnd()) {
						blockingAction = null;
					} else {
						return;
					}
				}

				if (currOwner != null && currOwner.inPath()) {
					return;
				}
				// Moves the view by up to Sys.cameraMoveStep pixels per call, clamped to the map
				// edges; the counters drain even when clamped. Example: focusMoveX 10 with step 4
				// moves 4, 4, then 2 over three calls, and the fourth call runs a command.
				if (Global.focusMoveX != 0 || Global.focusMoveY != 0) {
					PMap pm = ((SimpleGame) game).mm.map;

					for (int i = 0; i < Sys.cameraMoveStep; i++) {
						if (Global.focusMoveX > 0) {
							Global.focusMoveX--;
							if (pm.viewX < pm.mapRealWidth - Global.scrWidth) {
								pm.viewX++;
							}
						} else if (Global.focusMoveX < 0) {
							Global.focusMoveX++;
							if (pm.viewX > 0) {
								pm.viewX--;
							}
						}

						if (Global.focusMoveY > 0) {
							Global.focusMoveY--;
							if (pm.viewY < pm.mapRealHeight - Global.scrHeight) {
								pm.viewY++;
							}
						} else if (Global.focusMoveY < 0) {
							Global.focusMoveY++;
							if (pm.viewY > 0) {
								pm.viewY--;
							}
						}

					}
					pm.needResetOffset = false;
					return;
				}
			}

			short cmd = s.cmdScript[s.currentScriptLine];
			Gdx.app.debug("cat-engine", "run. cmd " + s.currentScriptLine + " " + host[cmd] + " " + s.toString());

			switch (cmd) {
			// Assigns an existing variable in place, wherever getVar found it; a new name is
			// created in Global.sconst, never as a script local.
			case 0: {
				String name = s.getStrValue(0);
				int value = s.getIntValue(0);
				Const k = ScFuncLib.getVar(s, name);
				if (k == null) {
					k = new Const(name, value);
					Global.sconst.put(name, k);
				} else {
					k.setValue(value);
				}
				Gdx.app.debug("cat-engine", "def " + name + " " + value);
			}
				break;
			// jumps when the value differs
			case 1: {
				String name = s.getStrValue(0);
				int value = s.getIntValue(0);
				int toLine = s.getIntValue(1);

				// The name is tried as a variable, then an item value, then a mission state; a
				// name matching none of them always jumps. Example: toLine 12 stores 11, and the
				// increment after the switch lands on 12.
				Const k = ScFuncLib.getVar(s, name);
				if (k != null) {
					if (k.getValue() != value) {
						s.currentScriptLine = toLine - 1;
					}
					break;
				}
				Item i = ScFuncLib.getItem(name);
				if (i != null) {
					if (i.getValue() != value) {
						s.currentScriptLine = toLine - 1;
					}
					break;
				}
				Mission m = ScFuncLib.getMission(name);
				if (m != null) {
					if (m.state != value) {
						s.currentScriptLine = toLine - 1;
					}
					break;
				}
				s.currentScriptLine = toLine - 1;
			}
				break;
			// jumps when the value is not greater
			case 2: {
				String name = s.getStrValue(0);
				int value = s.getIntValue(0);
				int toLine = s.getIntValue(1);
				// Same lookup chain as command 1, and an unknown name also jumps.
				Const k = ScFuncLib.getVar(s, name);

				if (k != null) {
					if (k.getValue() <= value) {
						s.currentScriptLine = toLine - 1;
					}
					break;
				}

				Item i = ScFuncLib.getItem(name);
				if (i != null) {
					if (i.getValue() <= value) {
						s.currentScriptLine = toLine - 1;
					}
					break;
				}
				Mission m = ScFuncLib.getMission(name);
				if (m != null) {
					if (m.state <= value) {
						s.currentScriptLine = toLine - 1;
					}
					break;
				}
				s.currentScriptLine = toLine - 1;
			}
				break;
			// jumps when the value is not less
			case 3: {
				String name = s.getStrValue(0);
				int value = s.getIntValue(0);
				int toLine = s.getIntValue(1);
				Gdx.app.debug("cat-engine", "jms " + name + " " + value + " " + toLine);

				// Same lookup chain as command 1, and an unknown name also jumps.
				Const k = ScFuncLib.getVar(s, name);

				if (k != null) {
					Gdx.app.debug("cat-engine", k.name + "=" + k.getValue() + "?" + value);

					if (k.getValue() >= value) {
						s.currentScriptLine = toLine - 1;
						Gdx.app.debug("cat-engine", "jump to line " + s.currentScriptLine);
					}
					break;
				}

				Item i = ScFuncLib.getItem(name);
				if (i != null) {
					if (i.getValue() >= value) {
						s.currentScriptLine = toLine - 1;
					}
					break;
				}
				Mission m = ScFuncLib.getMission(name);
				if (m != null) {
					if (m.state >= value) {
						s.currentScriptLine = toLine - 1;
					}
					break;
				}
				s.currentScriptLine = toLine - 1;
			}
				break;
			case 4:
				// The whole string argument array is passed: element 0 names the target and the
				// rest are postfix tokens.
				evalExpression(s, s.strScript[s.currentScriptLine]);
				break;
			case 14:
				// Unconditional jump, stored as target minus one for the increment that follows.
				s.currentScriptLine = s.getIntValue(0) - 1;
				break;
			case 5: {
				int roleIndex = s.getIntValue(0);
				// Coordinates get half a cell added so the role is centred: with a 32-pixel cell,
				// an x argument of 64 becomes 80. sortSpr is told whether the new y is larger than
				// the old one.
				currOwner = ((SimpleGame) game).mm.map.roleList.getRole(roleIndex);
				if (currOwner != null) {
					float temp = ((Role) currOwner).y;
					Gdx.app.debug("cat-engine", "setpos owner=" + ((Role) currOwner).id);
					((Role) currOwner).x = s.getIntValue(1) + (((SimpleGame) game).mm.map.getCellWidth() >> 1);
					((Role) currOwner).y = s.getIntValue(2) + (((SimpleGame) game).mm.map.getCellHeight() >> 1);
					((SimpleGame) game).mm.map.sortSpr(currOwner, temp < ((Role) currOwner).y);
					((SimpleGame) game).mm.map.needResetOffset = true;
					Gdx.app.debug("cat-engine", "setpos loc=" + ((Role) currOwner).x + " " + ((Role) currOwner).y);
				}
			}
				break;
			case 6: {
				int roleIndex = s.getIntValue(0);
				// Sets the pending move offsets directly, without converting cells, unlike command
				// 8.
				currOwner = ((SimpleGame) game).mm.map.roleList.getRole(roleIndex);
				((Role) currOwner).moveX = s.getIntValue(1);
				((Role) currOwner).moveY = s.getIntValue(2);
			}
				break;
			case 7: {
				int roleIndex = s.getIntValue(0);
				currOwner = ((SimpleGame) game).mm.map.roleList.getRole(roleIndex);
				if (currOwner != null) {
					int dir = s.getIntValue(1);
					((Role) currOwner).setDirForce(dir);
				}
			}
				break;
			case 8: {
				int roleIndex = s.getIntValue(0);
				currOwner = ((SimpleGame) game).mm.map.roleList.getRole(roleIndex);
				if (currOwner != null) {
					// Turns a cell-centred target into an offset from the role's position: with x
					// at 100, an argument of 64 and a 32-pixel cell, the target is 80 and moveX
					// becomes -20.
					int x = s.getIntValue(1) + (((SimpleGame) game).mm.map.getCellWidth() >> 1);
					int y = s.getIntValue(2) + (((SimpleGame) game).mm.map.getCellHeight() >> 1);
					float maxX = x - ((Role) currOwner).x;
					float maxY = y - ((Role) currOwner).y;
					((Role) currOwner).moveX = maxX;
					((Role) currOwner).moveY = maxY;
					Gdx.app.debug("cat-engine", "move x=" + maxX + " y=" + maxY);
				}
			}
				break;
			case 9: {
				String text = s.getStrValue(0);
				int god = s.getIntValue(0);
				// Int 0 indexes Global.npcList; the text is prefixed with "D", the NPC's name and
				// a full-width colon.
				text = "D" + Global.npcList[god].name + "：" + text;
				int size = s.getIntValue(1);

				ScFuncLib.showMsgBox(s, god, size, text);
			}
				break;
			case 10:
				// Clearing this flag releases the wait at the top of runScript; commands 12, 16
				// and 18 do the same for their flags.
				Global.isTextBoxActive = false;
				break;
			case 11:
				ScFuncLib.showStory(game, s);
				break;
			case 12:
				Global.isStoryScreenActive = false;
				break;
			case 13:
				// The countdown starts on the next call, and the check after the switch ends even
				// a quick script's run here.
				int frames = s.getIntValue(0);
				s.isPaused = true;
				s.pauseTime = frames;
				break;
			case 16:
				Global.isListBoxActive = false;
				break;
			case 15:
				showListChoice(s);
				break;
			case 17:
				ScFuncLib.showChoice(s, s.getStrValue(0), s.getStrValue(1), s.getStrValue(2));
				break;
			case 18:
				Global.isChoiceActive = false;
				break;
			case 19:
				waitForKey(s);
				break;
			case 20: {
				Mission m = ScFuncLib.getMission(s.getIntValue(0));
				// A mission is accepted only while its state is 0; any other state is logged.
				if (m.state == 0)
					m.putMission();
				else
					Gdx.app.debug("cat-engine", "脚本逻辑错误：已经领取任务！");
			}
				break;
			case 21: {
				Mission m = ScFuncLib.getMission(s.getIntValue(0));
				if (m != null)
					m.finishMission();
				else
					Gdx.app.debug("cat-engine", "脚本逻辑错误：未领取此任务！");
			}
				break;
			case 22: {
				int sys = s.getIntValue(0);
				// Switches to the subsystem at the given index in game.subSys.
				game.setCurrSys((SubSys) game.subSys.elementAt(sys), -1, true, true, true);
				Gdx.app.debug("cat-engine", "不建议使用!");
			}
				break;
			case 23: {
				int first = s.getIntValue(0);
				int second = s.getIntValue(1);
				int third = s.getIntValue(2);
				ScFuncLib.loadEnemy(((SimpleGame) game).mm, first, second, third, 0);
			}
				break;
			case 24:
				Role tmp = currOwner;
				loadEventScript(s);
				break;
			case 26: {
				ScFuncLib.moveFocus(game, s.getIntValue(0), s.getIntValue(1));
				Gdx.app.debug("cat-engine", "Global.focusMoveX=" + Global.focusMoveX);
				Gdx.app.debug("cat-engine", "Global.focusMoveY=" + Global.focusMoveY);
			}
				break;
			case 27: {
				String sf = s.getStrValue(0);
				int mapIndex = s.getIntValue(0);
				int mode = s.getIntValue(1);
				// After the map loads this script is killed and unregistered. For a quick script
				// the loop then exits and removeScript runs again, finding nothing left to remove.
				ScFuncLib.loadMap(game, sf, mapIndex, mode);
				s.alive = false;
				ScInterPreter.removeScript(s);
			}
				break;
			case 28: {
				int roleIndex = s.getIntValue(0);
				currOwner = ((SimpleGame) game).mm.map.roleList.getRole(roleIndex);
				if (currOwner != null) {
					int shade = s.getIntValue(1);
					((Role) currOwner).status = shade;
				}
			}
				break;
			case 37: {
				enterShop(s);
			}
				break;
			case 30: {
				String name = s.getStrValue(0);
				int min = s.getIntValue(0);
				int max = s.getIntValue(1);
				Const k = ScFuncLib.getVar(s, name);
				if (k == null) {
					k = new Const(name, 0);
					Global.sconst.put(name, k);
				}
				// The value comes from Tool.getRandomIn(min, max); a missing name is created
				// globally first.
				k.setValue(Tool.getRandomIn(min, max));
				Gdx.app.debug("cat-engine", "random " + k.getValue());
			}
				break;
			case 31: {
				int god = s.getIntValue(0);
				ScFuncLib.addTeam(game, god);
			}
				break;
			case 32: {
				int god = s.getIntValue(0);
				ScFuncLib.removeTeam(game, god);
			}
				break;
			case 33: {
				ScFuncLib.saveGame(game, -1);
			}
				break;
			case 34: {
				int index = s.getIntValue(0);
				ScFuncLib.loadGame(game, index);
			}
				break;
			case 35: {
				ScFuncLib.showInfo(s.getStrValue(0), s.getIntValue(0) == 0 ? false : true);
			}
				break;
			case 36: {
				game.nextNotify();
				Gdx.app.debug("cat-engine", "不建议使用");
			}
				break;
			case 38: {
				String anime = s.getStrValue(0);
				int x = s.getIntValue(0);
				int y = s.getIntValue(1);
				int dir = s.getIntValue(2);
				int loopTimes = s.getIntValue(3);
				int depth = s.getIntValue(4);
				// When the sync flag is nonzero, the animation's player becomes blockingAction and
				// holds non-multi scripts until it ends.
				boolean sync = s.getIntValue(5) == 0 ? false : true;
				AnimatedBlock ins = ScFuncLib.playAnimation(game, anime, x, y, dir, loopTimes, depth);
				if (sync) {
					blockingAction = ins.ag;
				}
			}
				break;
			case 39: {
				int group = s.getIntValue(0);
				int god = s.getIntValue(1);
				boolean visible = s.getIntValue(2) == 0 ? false : true;
				ScFuncLib.setMapSpriteVisible(game, group, god, visible);
			}
				break;
			case 40: {
				Gdx.app.debug("cat-engine", "ScInterPreter.PlaySound()");
				String soundName = s.getStrValue(0);
				int times = s.getIntValue(0);
				// Skipped entirely while sound is disabled.
				if (Global.enableSound)
					ScFuncLib.playSound(game, soundName, times);
			}
				break;
			case 41: {
				ScFuncLib.stopSound(game);
			}
				break;
			case 42: {
				int group = s.getIntValue(0);
				boolean visible = s.getIntValue(1) == 0 ? false : true;
				Role ins = ((SimpleGame) game).mm.map.roleList.getRole(group);
				if (ins != null) {
					ins.setVisible(visible);
				}
			}
				break;
			case 43: {
				Global.focusNpc = s.getIntValue(0);
				((SimpleGame) game).mm.map.needResetOffset = true;
			}
				break;
			case 44: {
				int group = s.getIntValue(0);
				int index = s.getIntValue(1);
				ScFuncLib.showNpcEmo(game, group, index);
			}
				break;
			case 45: {
				int key = s.getIntValue(0);
				// Simulates one full press: key down, one logic tick, then key up, all inside this
				// command.
				game.keyPressed(key);
				Gdx.app.debug("cat-engine", "press " + key);
				game.checkLogic();
				game.keyReleased(key);
			}
				break;
			case 46: {
				int roleIndex = s.getIntValue(0);
				currOwner = ((SimpleGame) game).mm.map.roleList.getRole(roleIndex);
				if (currOwner != null) {
					int x = s.getIntValue(1) + (((SimpleGame) game).mm.map.getCellWidth() >> 1);
					int y = s.getIntValue(2) + (((SimpleGame) game).mm.map.getCellHeight() >> 1);
					// Targets the cell centre, like command 5, and hands pathing to walkNpc;
					// non-multi scripts then wait while the role is on a path.
					ScFuncLib.walkNpc(currOwner, x, y);
				}
			}
				break;
			case 47: {
				Mission m = ScFuncLib.getMission(s.getIntValue(0));
				if (m != null) {
					m.dropMission();
				} else
					Gdx.app.debug("cat-engine", "脚本逻辑错误：未领取此任务！");
			}
				break;
			case 48: {
				int focus = s.getIntValue(0);
				ScFuncLib.setMainHero(((SimpleGame) game).mm, focus, ((SimpleGame) game).mm.entity);
			}
				break;
			case 49: {
				boolean quickMode;
				if (s.getIntValue(0) == 0) {
					quickMode = false;
				} else {
					quickMode = true;
				}
				// One flag sets both modes, so the script skips all waits and runs commands back
				// to back in a single call until a sleep, an end or a stop.
				s.isQuickScript = quickMode;
				s.multiMode = quickMode;
			}
				break;
			case 50: {
				int flagLevel = s.getIntValue(0);
				int lightLevel = s.getIntValue(1);
				int realtimeLight = s.getIntValue(2);
				ScFuncLib.setWeather(((SimpleGame) game).mm, flagLevel, lightLevel, realtimeLight);
			}
				break;
			case 51: {
				String filename = s.getStrValue(0);
				movie = ScFuncLib.playMovie(game, filename);
			}
				break;
			case 52:
				// Returns without unregistering; on the next call the loop condition fails and
				// removeScript runs.
				s.alive = false;
				return;
			case 53: {
				int role = s.getIntValue(0);
				int moveStage = s.getIntValue(1);
				Role r = ((SimpleGame) game).mm.map.roleList.getRole(role);
				r.setMoveStyle(moveStage);
			}
				break;
			case 54:
				ScFuncLib.gameFinish(game);
				break;
			case 55:
				ScFuncLib.revive(game);
				break;
			case 56:
				ScFuncLib.gameOver(game);
				break;
			case 57: {
				int roleIdx = s.getIntValue(0);
				int count = s.getIntValue(1);
				int interval = s.getIntValue(2);
				int speed = s.getIntValue(3);
				int radius = s.getIntValue(4);
				int x = s.getIntValue(5);
				int y = s.getIntValue(6);
				int fanWidth = s.getIntValue(7);
				int checkRadius = s.getIntValue(8);
				boolean bounce = s.getIntValue(9) == 0 ? false : true;
				boolean shade = s.getIntValue(10) == 0 ? false : true;
				String spritePath = s.getStrValue(0);
				// The bullet sprite is loaded from Sys.spriteRoot plus the string argument.
				Playerr bulletData = new Playerr((Sys.spriteRoot + spritePath));
				ScFuncLib.addBullet(((SimpleGame) game).mm, roleIdx, count, interval, speed, radius, x, y, fanWidth,
						checkRadius, bounce, shade, bulletData, 0);
			}
				break;
			case 58: {
				boolean b = s.getIntValue(0) != 0;
				ScFuncLib.blackScreen(game, b);
			}
				break;
			case 59: {
				String anime = s.getStrValue(0);
				String event = s.getStrValue(1);
				int x = s.getIntValue(0);
				int y = s.getIntValue(1);
				int dir = s.getIntValue(2);
				int loopTimes = s.getIntValue(3);
				boolean sync = s.getIntValue(4) == 0 ? false : true;
				AnimatedItem ins = ScFuncLib.playUIAnimation(game, anime, event, x, y, dir, loopTimes);
				if (sync) {
					blockingAction = ins.ag;
				}
			}
				break;
			case 60: {
				String name = s.getStrValue(0);
				int value = s.getIntValue(0);

				// Lives in the script's own tempVar, so it does not touch Global.sconst, unlike
				// command 0.
				Const k = s.getTempVar(name);
				if (k == null) {
					k = new Const(name, value);
					s.tempVar.addElement(k);
				} else {
					k.setValue(value);
				}
				Gdx.app.debug("cat-engine", "def local " + name + " " + value);
			}
				break;
			case 61: {
				String item = s.getStrValue(0);
				int num;
				try {
					// A literal is pushed as is; if parsing fails, the string is treated as a
					// variable name and that variable's value is pushed.
					num = Integer.parseInt(item);
				} catch (Exception e) {
					num = ScFuncLib.getVar(s, item).getValue();
				}
				valueStack.push(new Integer(num));
			}
				break;
			case 62: {
				String name = s.getStrValue(0);
				int value = (Integer) valueStack.pop();
				Const k = new Const(name, value);
				// The popped value becomes a new Const placed in both tempVar and localVar, so a
				// value pushed by 61 arrives as a named local.
				s.tempVar.addElement(k);
				s.localVar.addElement(k);
			}
				break;
			case 63: {
				// With an empty stack a return ends the script. Otherwise the top value is taken
				// as the line to resume at and stored minus one for the increment.
				if (valueStack.isEmpty()) {
					s.alive = false;
					Gdx.app.debug("cat-engine", "script end!");
				} else {
					s.outMethod();
					int lineToReturn = ((Integer) valueStack.pop()).intValue();
					s.currentScriptLine = lineToReturn - 1;
				}
			}
				break;
			case 65: {

				String name = s.getStrValue(0);
				int argNum = s.getIntValue(0);
			}
				break;
			case 66:
				s.inMethod();
				break;
			case 67: {
				String var = s.getStrValue(0);
				Global.sconst.remove(var);
			}
				break;
			case 68:
				ScFuncLib.shock(s.getIntValue(0), s.getIntValue(1));
				break;
			case 69: {
				int time = s.getIntValue(0);
				// Both colours are parsed as hexadecimal text, so "FF0000" gives 16711680.
				int from = Integer.parseInt(s.getStrValue(0), 16);
				int to = Integer.parseInt(s.getStrValue(1), 16);

				ScFuncLib.splash(time, from, to);
			}
				break;
			case 70: {
				boolean flush = s.getBoolValue(0);
				ScFuncLib.shutDownMap(game, flush);
			}
				break;
			case 71: {
				if (extendInterface != null) {
					extendInterface.execute(s);
				} else {
					Gdx.app.debug("cat-engine", "无扩展接口！");
				}
			}
				break;
			case 72: {
				int left = s.getIntValue(0);
				int top = s.getIntValue(1);
				int right = s.getIntValue(2);
				int bottom = s.getIntValue(3);

				ScFuncLib.SetSceneSize(game, left, top, right, bottom);
			}
				break;
			// jumps when the value is equal
			case 73: {
				String name = s.getStrValue(0);
				int value = s.getIntValue(0);
				int toLine = s.getIntValue(1);
				Gdx.app.debug("cat-engine", "jms " + name + " " + value + " " + toLine);

				// Same lookup chain as command 1, and an unknown name also jumps.
				Const k = ScFuncLib.getVar(s, name);

				if (k != null) {
					Gdx.app.debug("cat-engine", k.name + "=" + k.getValue() + "?" + value);

					if (k.getValue() == value) {
						s.currentScriptLine = toLine - 1;
						Gdx.app.debug("cat-engine", "jump to line " + s.currentScriptLine);
					}
					break;
				}

				Item i = ScFuncLib.getItem(name);
				if (i != null) {
					if (i.getValue() == value) {
						s.currentScriptLine = toLine - 1;
					}
					break;
				}
				Mission m = ScFuncLib.getMission(name);
				if (m != null) {
					if (m.state == value) {
						s.currentScriptLine = toLine - 1;
					}
					break;
				}
				s.currentScriptLine = toLine - 1;
			}
				break;
			case 74: {
				removeUIItem(s);
			}
				break;
			case 75: {
				int x = s.getIntValue(0);
				int y = s.getIntValue(1);

				ScFuncLib.SetCameraLoc(game, x, y);
			}
				break;
			// jumps when the value is less
			case 76: {
				String name = s.getStrValue(0);
				int value = s.getIntValue(0);
				int toLine = s.getIntValue(1);
				Gdx.app.debug("cat-engine", "jms " + name + " " + value + " " + toLine);

				// Same lookup chain as command 1, and an unknown name also jumps.
				Const k = ScFuncLib.getVar(s, name);

				if (k != null) {
					Gdx.app.debug("cat-engine", k.name + "=" + k.getValue() + "?" + value);

					if (k.getValue() < value) {
						s.currentScriptLine = toLine - 1;
						Gdx.app.debug("cat-engine", "jump to line " + s.currentScriptLine);
					}
					break;
				}

				Item i = ScFuncLib.getItem(name);
				if (i != null) {
					if (i.getValue() < value) {
						s.currentScriptLine = toLine - 1;
					}
					break;
				}
				Mission m = ScFuncLib.getMission(name);
				if (m != null) {
					if (m.state < value) {
						s.currentScriptLine = toLine - 1;
					}
					break;
				}
				s.currentScriptLine = toLine - 1;
			}
				break;
			// jumps when the value is greater
			case 77: {
				String name = s.getStrValue(0);
				int value = s.getIntValue(0);
				int toLine = s.getIntValue(1);
				Gdx.app.debug("cat-engine", "jms " + name + " " + value + " " + toLine);

				// Same lookup chain as command 1, and an unknown name also jumps.
				Const k = ScFuncLib.getVar(s, name);

				if (k != null) {
					Gdx.app.debug("cat-engine", k.name + "=" + k.getValue() + "?" + value);

					if (k.getValue() > value) {
						s.currentScriptLine = toLine - 1;
						Gdx.app.debug("cat-engine", "jump to line " + s.currentScriptLine);
					}
					break;
				}

				Item i = ScFuncLib.getItem(name);
				if (i != null) {
					if (i.getValue() > value) {
						s.currentScriptLine = toLine - 1;
					}
					break;
				}
				Mission m = ScFuncLib.getMission(name);
				if (m != null) {
					if (m.state > value) {
						s.currentScriptLine = toLine - 1;
					}
					break;
				}
				s.currentScriptLine = toLine - 1;
			}
				break;
			case 78: {
				String name = s.getStrValue(0);
				ScFuncLib.loadMonitorScript(name);
			}
				break;
			case 79: {
				boolean control = s.getIntValue(0) == 0 ? false : true;
				// A nonzero argument locks the walking hero; zero unlocks it.
				Global.walkHero.locked = control;
			}
				break;
			case 80: {
				int role = s.getIntValue(0);
				int animeId = s.getIntValue(1);
				int waiting = s.getIntValue(2);
				Role r = ((SimpleGame) game).mm.map.roleList.getRole(role);
				if (r != null) {
					ScFuncLib.NpcPlayAction(r, animeId, waiting);
				}
			}
				break;
			}
			lastCmd = cmd;
			// Advances past the command just run; jump commands have already stored target minus
			// one.
			s.currentScriptLine++;

			// only quick scripts keep running within one call, and a sleep always ends it
			if (!s.isQuickScript || cmd == 13) {
				return;
			}
		}

		// Reached when the script is already dead at the loop check, or when a command killed it
		// during a quick run.
		removeScript(s);
	}

	/**
	 * Sets noneActiveScript first; runScript clears it for any live non-monitor script, so
	 * afterwards it tells whether such a script ran this call.
	 */
	public void run() {
		Global.noneActiveScript = true;
		for (int i = 0; i < (int) scriptList.size(); i++) {
			Script s = (Script) scriptList.elementAt(i);
			runScript(s);
		}
	}

	@Override
	public void save(DataBase db) {
		// Monitor scripts are counted first because the count byte must come before their entries;
		// non-monitor scripts are not saved.
		int scriptNum = 0;
		for (int i = 0; i < scriptList.size(); i++) {
			Script s = scriptList.elementAt(i);
			if (s.isMonitorScript) {
				scriptNum++;
			}
		}

		db.putByte((byte) scriptNum);
		for (int i = 0; i < scriptList.size(); i++) {
			Script s = scriptList.elementAt(i);
			if (s.isMonitorScript) {
				// Writes the fields in the order load reads them: owner role id, file name, then
				// current line.
				db.putShort(((Role) s.owner).id);
				db.putUTF(s.name);
				db.putShort(s.currentScriptLine);
			}
		}
	}

	public void setExtendScInterface(ExtendScInterface Linterface) {
		extendInterface = Linterface;
	}
}
