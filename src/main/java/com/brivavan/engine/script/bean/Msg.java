/*
 * LABELS and COLORS are parallel arrays. getColorId turns a label into an index, and that index
 * picks the colour value from COLORS. For example, 'G' gives 2, which selects 0xff00ff00.
 */
package com.brivavan.engine.script.bean;

/**
 * Colour labels of message text: a label character switches the colour of the text after it and
 * is not drawn. 'D' is the default colour, which a message without a leading label gets.
 */
public class Msg {
	public static final char[] LABELS = { 'D', 'R', 'G', 'B', 'Y' };
	public static final int[] COLORS = { 0xffffffff, 0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffff00 };

	/**
	 * Index into COLORS of the label c, or -1 if c is not a label.
	 */
	public static int getColorId(char c) {
		for (int i = 0; i < LABELS.length; i++) {
			if (LABELS[i] == c) {
				return i;
			}
		}
		return -1;
	}
}
