/*
 * Holds one enemy definition: the id comes from the constructor and every other field is filled by
 * read from a binary stream, while toString shows only the name.
 */
package com.brivavan.engine.beans;

import java.io.DataInputStream;
import java.io.IOException;

public class EnemyTemplate {
	public static final int NORMAL = 0;
	public static final int ARCHER = 1;
	public static final int BOSS = 2;
	public static final int BLOCKER = 3;
	public static final int TOWER = 4;
	public int id;
	public String name;
	public String descript;
	public int aiType;
	public int level;
	public int exp;
	public String bindScript;
	public String ani;

	public EnemyTemplate(int i) {
		this.id = i;
	}

	/**
	 * The stream must supply fields in exactly this order: name and descript as UTF strings, then
	 * aiType, level and exp as ints, then bindScript and ani as UTF strings. Any change to the
	 * order puts every later field out of step.
	 */
	public void read(DataInputStream dis) throws IOException {
		name = dis.readUTF();
		descript = dis.readUTF();
		aiType = dis.readInt();
		level = dis.readInt();
		exp = dis.readInt();
		bindScript = dis.readUTF();
		ani = dis.readUTF();
	}

	@Override
	public String toString() {
		return name;
	}
}
