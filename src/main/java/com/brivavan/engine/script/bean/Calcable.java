/*
 * The arithmetic calls change the held integer in place, while getValue and setValue read and
 * replace it directly.
 */
package com.brivavan.engine.script.bean;

/**
 * Integer value that script expressions can read and change.
 */
public interface Calcable {
	public void add(int v);

	public void sub(int v);

	public void mul(int v);

	public void div(int v);

	public int getValue();

	public void setValue(int v);
}
