/*
 * A single no-argument hook with no return value.
 */
package com.brivavan.j2me.lcdui;

/**
 * Called once per DecalStage.update().
 */
public interface Updater {
	public void update();
}
