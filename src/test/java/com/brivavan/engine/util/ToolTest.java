package com.brivavan.engine.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ToolTest {

	@Test(timeout = 5000)
	public void replaceAllPutsTheReplacementInEachPlace() {
		assertEquals("a+b+c", Tool.replaceAll("a-b-c", "-", "+"));
		// a replacement that holds the search is not searched again
		assertEquals("a..b..", Tool.replaceAll("a.b.", ".", ".."));
		assertEquals("abc", Tool.replaceAll("abc", "", "x"));
	}
}
