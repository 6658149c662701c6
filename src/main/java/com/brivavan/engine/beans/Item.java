/*
 * Item keeps an id, a name and an integer value. The name can be read from a stream, and the
 * Calcable arithmetic methods change the value in place. toString shows the name, an "x" and the
 * value.
 */
package com.brivavan.engine.beans;

import com.brivavan.engine.script.bean.Calcable;

import java.io.DataInputStream;
import java.io.IOException;

public class Item implements Calcable {
	public int id;
	public String name;
	/**
	 * Starts at 0 with either constructor, so setValue or add is needed before mul or div mean
	 * anything.
	 */
	private int value;

	public Item(int id) {
		this.id = id;
	}

	public Item(int id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public void add(int delta) {
		value += delta;
	}

	@Override
	public void div(int delta) {
		// Integer division truncates toward zero, so a value of 7 divided by 2 gives 3. A delta of
		// 0 throws ArithmeticException.
		value /= delta;
	}

	@Override
	public int getValue() {
		return value;
	}

	@Override
	public void mul(int delta) {
		value *= delta;
	}

	public void read(DataInputStream dis) throws IOException {
		name = dis.readUTF();
	}

	@Override
	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public void sub(int delta) {
		value -= delta;
	}

	@Override
	public String toString() {
		return name + "x" + value;
	}
}
