/*
 * A plain holder that pairs an NPC's name with its icon and animation file names.
 */
package com.brivavan.engine.beans;

public class Npc {
	public String name;// 名字
	public String iconFile;// 头像
	public String aniFile;// 动画

	public Npc(String name, String icon, String ani) {
		this.name = name;
		iconFile = icon;
		aniFile = ani;
	}
}
