package com.brivavan.engine.notifier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.brivavan.TestApp;

public class NotifyTest {
	@Test
	public void colourLabelsAreStrippedAndDefaultLabelLeads() {
		TestApp.headless();
		Notify n = new InfoNotify("ab" + "R" + "cd" + "G" + "e");
		assertEquals("abcde", n.info[0]);
		assertArrayEquals(new int[] { 0xffffffff, 0xffff0000, 0xff00ff00 }, n.colorArray);
		assertArrayEquals(new int[] { 0, 2, 4 }, n.colorLoc);
	}
}
