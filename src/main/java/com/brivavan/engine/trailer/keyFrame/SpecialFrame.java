/*
 * Base for key frames tied to an animation frame: each subclass sets type to DIALOG or EFFECT and
 * extends read after the short frame number.
 */
package com.brivavan.engine.trailer.keyFrame;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class SpecialFrame {
	public static final int DIALOG = 0;
	public static final int EFFECT = 1;

	/** 该特殊帧关联动画的当前帧 */
	public int frame;

	/** 特殊帧类型 */
	public byte type;

	public abstract void execute();

	public void read(DataInputStream in) throws IOException {
		frame = in.readShort();

	}
}
