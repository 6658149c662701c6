/*
 * Logs an exception: its message is wrapped to screen width with the system font and appended line
 * by line to the shared Sys.logString buffer, then the stack trace is printed.
 */
package com.brivavan.engine.util;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;

public class CatLog {

	public static int logIndex = 0;

	/** 输出错误 */
	public static final void printError(Exception e) {
		if (e.getMessage() != null) {
			String[] msg = com.brivavan.engine.util.Tool.cutString(Sys.font, e.getMessage(), Global.scrWidth);
			for (int i = 0; i < msg.length; i++) {
				Sys.logString[logIndex] = msg[i];
				// When the last slot is written, all lines shift up by one into a new array,
				// dropping the oldest and freeing the last slot for the next line while logIndex
				// stays put.
				if (logIndex >= Sys.logString.length - 1) {
					String[] logs = new String[Sys.logString.length];
					for (int j = 0; j < logs.length - 1; j++) {
						logs[j] = Sys.logString[j + 1];
					}
					Sys.logString = logs;
				} else {
					logIndex++;
				}
			}
		}
		e.printStackTrace();
	}
}
