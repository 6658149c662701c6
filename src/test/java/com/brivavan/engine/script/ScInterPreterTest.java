package com.brivavan.engine.script;

import static org.junit.Assert.assertEquals;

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
		os.writeShort(4);
		os.writeShort(0); // def
		os.writeUTF("a");
		os.writeInt(7);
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
		ScInterPreter.regScript(s);
		assertEquals(19, Global.money);
		assertEquals(4, ScFuncLib.getConst("a").getValue());
	}
}
