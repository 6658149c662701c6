/*
 * Base for on-screen notifications: splitMsg strips colour markers from a message, records where
 * each colour starts, and wraps the text into info lines, which paint then draws character by
 * character. sendNotify makes a notification current, but its timer starts at construction.
 * isTimeout reports expiry by comparing the elapsed time with timeoutMillis, which setTime
 * adjusts.
 */
package com.brivavan.engine.notifier;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.script.bean.Msg;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

public abstract class Notify {
	public long notifyStartTime = 0;
	private int timeoutMillis = 2000;
	public String[] info;
	public boolean blocking = true;

	// 提示有可能带有颜色信息
	protected int[] colorArray;
	/**
	 * colorLoc[k] is the index, in the marker-free text, of the first character drawn in
	 * colorArray[k].
	 */
	protected int[] colorLoc;

	public Notify() {
		notifyStartTime = System.currentTimeMillis();
	}

	public boolean isTimeout() {
		return (System.currentTimeMillis() - notifyStartTime) > timeoutMillis;
	}

	public void notifyClose() {
		// 通知关闭
		SimpleGame.nextNotify();
	}

	public void paint(Graphics g) {
		float y, x, xw;
		// A single line is centred using its own width; several lines start at one eighth of the
		// screen width.
		float w = Sys.font.stringWidth(info[0]);
		if (info.length == 1) {
			x = (Global.scrWidth - w) / 2.f;
		} else {
			x = Global.scrWidth >> 3;
		}
		y = (Global.scrHeight - info.length * Sys.fontHeight) / 2.f;

		// cc counts characters across all lines, so colour positions carry over line breaks.
		int cc = 0;
		g.setColor2D(colorArray[0]);
		for (int i = 0; i < info.length; i++) {
			xw = x;
			for (int j = 0; j < info[i].length(); j++) {
				// 查找该字符是否具有颜色
				for (int k = 0; k < colorLoc.length; k++) {
					if (cc == colorLoc[k]) {
						g.setColor2D(colorArray[k]);
						break;
					}
				}
				char c = info[i].charAt(j);
				g.drawString(String.valueOf(c), xw, y, 20);
				xw += g.getFont().charWidth(c);
				cc++;
			}
			y += Sys.fontHeight;
		}
	}

	public void sendNotify() {
		Global.currNotify = this;
	}

	public void setTime(int t) {
		if (t == -1) {
			// -1 means no timeout, since the elapsed time only exceeds Integer.MAX_VALUE
			// milliseconds after about 24 days.
			timeoutMillis = Integer.MAX_VALUE;
		} else {
			timeoutMillis = t;
		}
	}

	protected void splitMsg(String msg, int maxLen) {
		// 先匹配变量
		String s = ScFuncLib.parseParamInMsg(null, msg);

		// 处理颜色信息
		// 计算字符串中有多少个颜色信息
		int count = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (Msg.getColorId(c) != -1) {
				count++;
			}
		}
		colorArray = new int[count];
		colorLoc = new int[count];

		StringBuffer sb = new StringBuffer();
		int k = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int color = Msg.getColorId(c);
			if (color != -1) {
				// 记录这个当前颜色,并添加到当前颜色标
				colorArray[k] = Msg.COLORS[color];
				// 记录颜色改变的位置
				colorLoc[k] = i - k;
				k++;
			} else {
				sb.append(c);
			}
		}

		// 剔除所有标识
		info = Tool.cutString(Sys.font, sb.toString(), maxLen);

		// 首字符不是标签时补上默认标签
		boolean lab = true;
		for (int j = 0; j < Msg.LABELS.length; j++) {
			if (s.charAt(0) == Msg.LABELS[j]) {
				lab = false;
				break;
			}
		}
		// The colour arrays are recomputed below on this prefixed string and replace those from
		// the first pass; info is not rebuilt from it.
		if (lab) {
			s = "D" + s;
		}

		Gdx.app.debug("cat-engine", s);
		sb = new StringBuffer();

		for (int i = 0; i < s.length(); i++) {
			lab = true;
			for (int j = 0; j < Msg.LABELS.length; j++) {
				if (s.charAt(i) == Msg.LABELS[j]) {
					lab = false;
					break;
				}
			}
			if (lab) {
				sb.append(s.charAt(i));
			}
		}

		// 计算字符串中有多少个颜色信息
		count = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (Msg.getColorId(c) != -1) {
				count++;
			}
		}

		colorArray = new int[count];
		colorLoc = new int[count];

		sb = new StringBuffer();
		k = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int color = Msg.getColorId(c);
			if (color != -1) {
				// 记录这个当前颜色,并添加到当前颜色标
				colorArray[k] = Msg.COLORS[color];
				// 记录颜色改变的位置
				colorLoc[k] = i - k;
				k++;
			} else {
				sb.append(c);
			}
		}
	}
}
