/*
 * Overwrites the private value field of AntiCrackNum and AntiCrackNumF by reflection. It then
 * checks that getValue still returns the start value plus and minus the changes made through the
 * class.
 */
package com.brivavan.util;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

public class AntiCrackNumTest {

	/** Writes a private field as a memory editor would, behind the number's back. */
	static void poke(Object o, String field, Object v) throws Exception {
		Field f = o.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(o, v);
	}

	@Test
	public void keepsItsSumsAndUndoesAnEditedValue() throws Exception {
		AntiCrackNum n = new AntiCrackNum(100);
		poke(n, "value", 9999);
		n.addValue(20);
		n.subValue(5);
		// 100 + 20 - 5, with the poked 9999 ignored.
		assertEquals(115, n.getValue());

		AntiCrackNumF f = new AntiCrackNumF(1.5f);
		poke(f, "value", 9999f);
		f.addValue(2);
		f.subValue(0.25f);
		assertEquals(3.25f, f.getValue(), 0);
	}
}
