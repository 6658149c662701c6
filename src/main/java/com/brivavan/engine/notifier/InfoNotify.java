/*
 * Builds text notifications wrapped to three quarters of the screen width; blocking ones given no
 * time never expire, while the single-argument constructor keeps the default 2000 ms timeout.
 */
package com.brivavan.engine.notifier;

import com.brivavan.engine.Global;

public class InfoNotify extends Notify {
	public InfoNotify(String msg) {
		super();
		this.blocking = true;
		splitMsg(msg, (Global.scrWidth >> 2) * 3);
	}

	public InfoNotify(String msg, int delayTime, boolean blocking) {
		this(msg, blocking);
		setTime(delayTime);
	}

	public InfoNotify(String msg, boolean block) {
		super();
		this.blocking = block;
		if (block) {
			// 无限delay
			setTime(-1);
		}
		splitMsg(msg, (Global.scrWidth >> 2) * 3);
	}
}
