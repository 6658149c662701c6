/*
 * Holds one mutable global debug switch, off by default.
 */
package com.brivavan.util;

public class Settings {
	/** When true, Graphics.setClip outlines each clip rectangle. */
	public static boolean DEBUG = false;
}
