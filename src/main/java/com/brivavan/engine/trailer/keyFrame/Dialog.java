/*
 * A dialog key frame: read takes the shared frame number, then an icon byte, a face byte and a UTF
 * string, and execute shows them in the script library's message box with the text prefixed by
 * "D".
 */
package com.brivavan.engine.trailer.keyFrame;

import com.brivavan.engine.script.ScFuncLib;

import java.io.DataInputStream;
import java.io.IOException;

/** 对话对象 */
public class Dialog extends SpecialFrame {
	public String text;
	public int face;
	public int icon;

	public Dialog() {
		type = SpecialFrame.DIALOG;
	}

	/**
	 * @param icon
	 *            头像图标
	 * @param face
	 *            表情图标
	 * @param text
	 *            内容
	 */
	public Dialog(int icon, int face, String text) {
		type = SpecialFrame.DIALOG;
		this.text = text;
		this.face = face;
		this.icon = icon;
	}

	public void execute() {
		ScFuncLib.showMsgBox(null, icon, face, "D" + text);
	}

	public void read(DataInputStream in) throws IOException {
		super.read(in);
		icon = in.readByte();
		face = in.readByte();
		text = in.readUTF();

	}
}
