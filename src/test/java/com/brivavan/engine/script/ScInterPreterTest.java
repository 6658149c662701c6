/*
 * Writes compiled .sc scripts byte by byte and runs them through ScInterPreter inside a
 * SimpleGame. The checks cover definitions, arithmetic, text and choice boxes, branches and method
 * calls. Each line of the format is a short command number, then counts only where ScCmdList marks
 * the command as variable, then the strings and the ints. Three zero shorts close the file for
 * empty method, constant and local tables. writeSc is shared with other tests; line and s only
 * shorten its arguments.
 */
package com.brivavan.engine.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brivavan.TestApp;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.beans.Npc;
import com.brivavan.engine.notifier.Notify;

public class ScInterPreterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A quick .sc: def a 7; money = a 3 * 2 -; a = money 4 / zero +; a last line, never run. The
	 * calc lines carry their string count, def uses the counts of ScCmdList.
	 */
	@Test
	public void quickScriptDefinesAndCalculatesThroughBoundVariables() throws IOException {
		TestApp.headless();
		File f = tmp.newFile("calc.sc");
		DataOutputStream os = new DataOutputStream(new FileOutputStream(f));
		// The header short is the number of lines, and the end line counts among them.
		os.writeShort(4);
		os.writeShort(0); // def
		os.writeUTF("a");
		os.writeInt(7);
		// Each calc line gives a target followed by postfix tokens. money = 7 * 3 - 2 = 19, then a
		// = 19 / 4 + zero = 4. Integer division gives 4, and the unset zero adds nothing, as the
		// asserts show.
		for (String[] expr : new String[][] { { "money", "a", "3", "*", "2", "-" }, { "a", "money", "4", "/", "zero", "+" } }) {
			os.writeShort(4); // calc
			os.writeInt(expr.length);
			for (String s : expr)
				os.writeUTF(s);
		}
		os.writeShort(52); // end
		os.writeShort(0); // methods
		os.writeShort(0); // constants
		os.writeShort(0); // locals
		os.close();

		new SimpleGame(); // its interpreter runs registered scripts
		Script s = ScInterPreter.LoadScript(f.getPath(), null, true);
		// No logic call comes before the asserts, so registering must have run this script through
		// its end line.
		ScInterPreter.regScript(s);
		assertEquals(19, Global.money);
		assertEquals(4, ScFuncLib.getConst("a").getValue());
	}

	/**
	 * Writes a .sc file: each line is { cmd, String[] strs, int[] ints }; a count is written only
	 * where ScCmdList gives -1. No methods, constants or locals.
	 */
	public static void writeSc(String path, Object[]... lines) throws IOException {
		DataOutputStream os = new DataOutputStream(new FileOutputStream(path));
		os.writeShort(lines.length);
		for (Object[] l : lines) {
			// l[0] is unboxed from Integer. A line such as { 52 } with one element gets empty
			// strings and ints.
			int cmd = (Integer) l[0];
			String[] strs = l.length > 1 ? (String[]) l[1] : new String[0];
			int[] ints = l.length > 2 ? (int[]) l[2] : new int[0];
			os.writeShort(cmd);
			// -1 marks a variable count, so the count goes before the values. Fixed counts are
			// never written, so this layout only reads back while it follows ScCmdList's tables.
			if (ScCmdList.strVarSum[cmd] == -1)
				os.writeInt(strs.length);
			if (ScCmdList.intVarSum[cmd] == -1)
				os.writeInt(ints.length);
			for (String v : strs)
				os.writeUTF(v);
			for (int v : ints)
				os.writeInt(v);
		}
		os.writeShort(0);
		os.writeShort(0);
		os.writeShort(0);
		os.close();
	}

	static Object[] line(int cmd, String[] strs, int... ints) {
		return new Object[] { cmd, strs, ints };
	}

	static String[] s(String... v) {
		return v;
	}

	/**
	 * One line a frame: talk waits for two presses (reveal, close), choice for an answer, which
	 * lands in "select"; cancel (1) takes the jne branch; info queues a notification; then a call
	 * (push return line and argument, goto, enterMethod, pop, return) doubles the money.
	 */
	@Test
	public void boxesHoldTheScriptUntilAnsweredThenItBranchesAndCalls() throws IOException {
		TestApp.headless();
		File f = tmp.newFile("talk.sc");
		// Trace of the lines. 0 is the talk and 1 is the choice. 2 jumps to 5 when select is not
		// 0. 3 adds 5 and 4 jumps to 6. 5 adds 100 and 6 queues "Rdone". 7 and 8 push 10 and
		// money, 9 jumps to 11 and 10 ends. 11 enters the method, 12 pops arg, 13 sets money to
		// arg * 2 and 14 returns.
		writeSc(f.getPath(), line(9, s("hi"), 0, 0), line(17, s("Go?", "yes", "no")), line(1, s("select"), 0, 5),
				line(4, s("money", "money", "5", "+")), line(14, s(), 6), line(4, s("money", "money", "100", "+")),
				line(35, s("Rdone"), 0), line(61, s("10")), line(61, s("money")), line(14, s(), 11), line(52, s()),
				line(66, s()), line(62, s("arg")), line(4, s("money", "arg", "2", "*")), line(63, s()), line(52, s()));
		SimpleGame game = new SimpleGame();
		// The talk line's speaker is looked up in this list. Its single Npc gives the "Ann："
		// prefix checked below.
		Global.npcList = new Npc[] { new Npc("Ann", "", "ann") };
		// Money is zeroed so that the final 200 can only come from this script.
		Global.money = 0;
		ScInterPreter.regScript(ScInterPreter.LoadScript(f.getPath(), null, false));
		assertTrue(Global.isTextBoxActive);
		assertEquals("Ann：hi", Global.textMsg[0]);
		for (int i = 0; i < 2; i++) {
			game.keyPressed(Global.KEY_FIRE);
			game.logic();
		}
		assertFalse(Global.isTextBoxActive);
		// This first frame after the box closes moves the script on to the choice line.
		game.logic();
		game.logic(); // the choice waits for an answer
		assertTrue(Global.isChoiceActive);
		// The right command key answers with 1, which is stored in select.
		game.keyPressed(Global.KEY_CMDRIGHT);
		game.logic();
		assertFalse(Global.isChoiceActive);
		assertEquals(1, ScFuncLib.getConst("select").getValue());
		for (int i = 0; i < 12; i++)
			game.logic();
		assertEquals(200, Global.money);
		assertEquals("done", ((Notify) Global.notify.elementAt(0)).info[0]);
		// The end line dropped the script from scriptList.
		assertTrue(ScInterPreter.scriptList.isEmpty());
	}
}
