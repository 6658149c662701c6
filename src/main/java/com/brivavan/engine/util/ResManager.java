/*
 * getImage loads from Sys.imgRoot plus the name but stores the result under the bare name, so
 * callers keep passing the short name. clear releases everything so that later calls load afresh.
 */
package com.brivavan.engine.util;

import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Image;

import java.util.HashMap;

/**
 * Image cache keyed by name: each name under Sys.imgRoot is loaded once until clear().
 */
public class ResManager {
	private final HashMap<String, Image> images = new HashMap<String, Image>();

	public Image getImage(String name) {
		Image img = images.get(name);
		// Because the test is for null, an image that came back null is stored as null and loaded
		// again on every call.
		if (img == null) {
			img = Tool.getImage(Sys.imgRoot + name);
			images.put(name, img);
		}
		return img;
	}

	/** Recycles every cached image and empties the cache. */
	public void clear() {
		for (Image img : images.values()) {
			// Skips null entries, which getImage can leave in the map.
			if (img != null)
				img.recycle();
		}
		images.clear();
	}
}
