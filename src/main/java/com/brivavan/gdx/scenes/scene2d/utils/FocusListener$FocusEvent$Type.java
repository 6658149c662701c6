/*
 * Lists the two kinds of focus that a focus event can report.
 */
package com.brivavan.gdx.scenes.scene2d.utils;

public enum FocusListener$FocusEvent$Type {
		keyboard, scroll
	}
