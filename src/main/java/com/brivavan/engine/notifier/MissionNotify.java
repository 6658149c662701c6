/*
 * Text notification wrapped to three quarters of screen width, with default timing.
 */
package com.brivavan.engine.notifier;

import com.brivavan.engine.Global;

//任务提示
public class MissionNotify extends Notify {
	public MissionNotify(String msg) {
		super();
		splitMsg(msg, (Global.scrWidth >> 2) * 3);
	}
}
