package com.brivavan.engine.script.bean;

/**
 * Entry of a script method: its name, argument count and the line it starts at.
 */
public class Method {
	public String name;
	public byte args;
	public short entranceLine;

	public Method(String name, byte args, short entranceLine) {
		this.name = name;
		this.args = args;
		this.entranceLine = entranceLine;
	}
}
