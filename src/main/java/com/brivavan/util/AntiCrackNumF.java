package com.brivavan.util;

import com.brivavan.engine.util.Tool;

// keeps the value together with a copy offset by a random key; a tampered value is restored from the copy
public class AntiCrackNumF {
	private float value;
	private float key;
	private float encodedValue;

	public AntiCrackNumF() {
		key = Tool.getRandom(64) + 64;
		setValue(0);
	}

	public AntiCrackNumF(float iValue) {
		key = Tool.getRandom(64) + 64;
		setValue(iValue);
	}

	public void addValue(float incValue) {
		setValue(getValue() + incValue);
	}

	public float getValue() {
		// The check uses float addition. Since the same key is always added, an untouched value
		// always matches.
		if (value + key != encodedValue) {
			value = encodedValue - key;
		}
		return value;
	}

	/**
	 * value and encodedValue are always written together; the key is in 64..127.
	 */
	public void setValue(float iValue) {
		value = iValue;
		encodedValue = value + key;
	}

	public void subValue(float incValue) {
		setValue(getValue() - incValue);
	}

	@Override
	public String toString() {
		return getValue() + "";
	}

}
