package com.brivavan.util;

import com.brivavan.engine.util.Tool;

// keeps the value together with a copy scaled by a random key; a tampered value is restored from the copy
public class AntiCrackNum {
	private int value;

	private int key;

	private int encodedValue;

	public AntiCrackNum() {
		key = Tool.getRandom(64) + 64;
		setValue(0);
	}

	public AntiCrackNum(int iValue) {
		key = Tool.getRandom(64) + 64;
		setValue(iValue);
	}

	public void addValue(int incValue) {
		setValue(getValue() + incValue);
	}

	public int getValue() {
		// encodedValue must always equal value * key. If value is changed alone, it is rebuilt
		// from encodedValue. The key is in 64..127.
		if (value * key != encodedValue) {
			value = encodedValue / key;
		}
		return value;
	}

	public void setValue(int iValue) {
		// Both fields are set together, which keeps the check in getValue passing.
		value = iValue;
		encodedValue = value * key;
	}

	public void subValue(int incValue) {
		setValue(getValue() - incValue);
	}

	@Override
	public String toString() {
		return getValue() + "";
	}

}
