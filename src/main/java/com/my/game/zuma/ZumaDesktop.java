package com.my.game.zuma;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class ZumaDesktop extends IZumaHandlerAdapter {
	public static void main(String[] args) {
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.title = "ZumaDemo";
		cfg.useGL20 = false;
		// The window size swaps between portrait and landscape to follow ROTATE_MODE, which is
		// read only once at startup.
		if (Static.ROTATE_MODE) {
			cfg.width = 480;
			cfg.height = 800;
		} else {
			cfg.width = 800;
			cfg.height = 480;
		}
		// The same object is passed as both handler arguments because the adapter covers both
		// roles.
		ZumaDesktop data = new ZumaDesktop();
		ZumaMain main = new ZumaMain(data, data);
		new LwjglApplication(main, cfg);
	}
}
