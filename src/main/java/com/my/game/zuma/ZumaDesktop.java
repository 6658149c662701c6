/*
 * Desktop launcher that opens an LWJGL3 window titled ZumaDemo, 480 by 800 when ROTATE_MODE is set
 * and 800 by 480 otherwise, and starts ZumaMain with this adapter passed as both constructor
 * arguments.
 */
package com.my.game.zuma;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class ZumaDesktop extends IZumaHandlerAdapter {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
		cfg.setTitle("ZumaDemo");
		if (Static.ROTATE_MODE) {
			cfg.setWindowedMode(480, 800);
		} else {
			cfg.setWindowedMode(800, 480);
		}
		ZumaDesktop data = new ZumaDesktop();
		ZumaMain main = new ZumaMain(data, data);
		new Lwjgl3Application(main, cfg);
	}
}
