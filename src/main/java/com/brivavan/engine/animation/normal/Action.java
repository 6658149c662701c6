/*
 * Maps a looping time to one of a sequence of frames shared with the owning ActionGroup, each
 * frame held for its own duration. read looks frames up in the group's frame array, so that array
 * must already be loaded.
 */
package com.brivavan.engine.animation.normal;

import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class Action {
	public int id;
	public Frame[] frames;
	public short[] lastTime;
	public Action[] linkedAction;

	public Action() {
		super();
	}

	public Frame getFrame(int time) {

		time*=Sys.FRAME_PER_MM;

		int totalTime = 0;
		for (int i = 0; i < frames.length; i++) {
			totalTime += lastTime[i];
		}
		int t = time;
		// Times past the cycle wrap around. With durations 100 and 200 the total is 300, so a
		// scaled time of 350 becomes 50 and picks frame 0, while 150 picks frame 1.
		if (t >= totalTime) {
			t = time % totalTime;
		}
		int at = 0;
		Frame f = null;
		for (int i = 0; i < frames.length; i++) {
			at += lastTime[i];
			if (at > t) {
				f = frames[i];
				break;
			}
		}

		return f;
	}

	public Frame getFrameId(int id) {
		return frames.length > id ? frames[id] : null;
	}

	public void paint(Graphics g) {
		frames[0].paintFrame(g);
	}

	public void paint(Graphics g, float x, float y) {
		frames[0].paintFrame(g, x, y);
	}

	public void read(int index, DataInputStream dis, ActionGroup group) {
		try {
			this.id = index;
			dis.readByte();
			short numFrames = dis.readShort();
			frames = new Frame[numFrames];
			lastTime = new short[numFrames];
			for (int i = 0; i < numFrames; i++) {
				int frameIndex = dis.readShort();
				frames[i] = group.frames[frameIndex];
				lastTime[i] = dis.readShort();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
