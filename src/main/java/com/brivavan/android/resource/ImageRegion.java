/*
 * Crop rules are kept as three parallel static arrays. They must stay the same length, because
 * entry i is read across all three.
 */
package com.brivavan.android.resource;

/**
 * Registered crops: an image whose path ends with paths[i] is cut to (0, 0, widths[i],
 * heights[i]). Nothing is registered by default.
 */
public class ImageRegion {
	public static String[] paths = {};
	public static int[] widths = {};
	public static int[] heights = {};
}
