/*
 * A screen-effect key frame: read fills its fields from a stream after the shared frame number,
 * and execute starts a flash, a shake or both by writing their durations and colours into static
 * fields of SimpleGame.
 */
package com.brivavan.engine.trailer.keyFrame;

import com.brivavan.engine.SimpleGame;

import java.io.DataInputStream;
import java.io.IOException;

/** 屏幕效果 */
public class Effect extends SpecialFrame {
	public boolean splush;

	public int color;
	public int color2;
	/** 闪烁时间 */
	public int splushTime;
	public boolean shock;
	/** 震动时间 */
	public int shockTime;

	public Effect() {
		type = SpecialFrame.EFFECT;
	}

	/**
	 * 构建一个屏幕效果
	 * @param splush
	 *            是否需要闪烁
	 * @param color
	 *            第1个颜色
	 * @param color2
	 *            第2个颜色
	 * @param splushTime
	 *            闪烁时间
	 * @param shock
	 *            是否需要震动
	 * @param shockTime
	 *            震动时间
	 */
	public Effect(boolean splush, int color, int color2, int splushTime, boolean shock, int shockTime) {
		this.splush = splush;
		this.color = color;
		this.color2 = color2;
		this.splushTime = splushTime;
		this.shock = shock;
		this.shockTime = shockTime;

		type = SpecialFrame.EFFECT;
	}

	public void execute() {
		// Each effect starts only when its flag is set, so a clear flag leaves any flash or shake
		// already counting down in SimpleGame untouched.
		if (splush) {

			SimpleGame.splashRemain = splushTime;
			SimpleGame.splashColor = color;
			SimpleGame.splashColor2 = color2;
		}
		if (shock) {
			SimpleGame.shockRemain = shockTime;
			SimpleGame.shockType = 1;
		}
	}

	public void read(DataInputStream in) throws IOException {
		super.read(in);
		// The stream order is the two colours, flash time, the flash and shake flags, then shake
		// time, which differs from the constructor's parameter order, so data must be written in
		// exactly this sequence.
		color = in.readInt();
		color2 = in.readInt();
		splushTime = in.readInt();
		splush = in.readBoolean();
		shock = in.readBoolean();
		shockTime = in.readInt();
	}
}
