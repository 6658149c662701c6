/*
 * An Action is one animation clip that references frames already loaded into its ActionGroup, with
 * a duration for each frame. getFrame turns elapsed time into the frame to show and loops the
 * clip, and read fills the clip from the group's data stream.
 */
package com.brivavan.engine.animation.sprite;

import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class Action {
	public int id;
	/** 当前动作拥有的帧图像 */
	public Frame[] frames;
	/** 每一帧的持续时间 */
	public short[] lastTime;
	public Action[] linkedAction;
	public Action()
	{
		
	}
	// 按时间取出当前帧，超出总时长时循环播放
	public Frame getFrame(int t) {
		Frame out = null;
		t *= Sys.FRAME_PER_MM;
		int all=0;
		for (int j = 0; j < frames.length; j++) {
			all += lastTime[j];
		}
		if (t >= all) {
			t %= all;
		}
		all=0;
		for (int j = 0; j < frames.length; j++) {
			if ((all+= lastTime[j]) > t) {
				return frames[j];
			}
		}
		return  out;
	}

	public Frame getFrameId(int frameIndex)
	{
		if (frames.length>frameIndex)
		{
			return frames[frameIndex];
		}
		return null;
	}
	
	
	public void paint(Graphics g)
	{
		frames[0].paintFrame(g);
	}
	
	public void paint(Graphics g,float x,float y)
	{
		frames[0].paintFrame(g,x,y);
	}
	
	/**
	 * Reads a byte that is ignored, then a short frame count, then one pair of shorts per frame:
	 * an index into group.frames and that frame's duration. group.frames must therefore be filled
	 * before this runs.
	 */
	public void read(int index,DataInputStream in,ActionGroup group)
	{
		try{
			this.id = index;
			@SuppressWarnings("unused")
			int loopFlag = in.readByte();
			int frameCount = in.readShort();
			frames=new Frame[frameCount];
			lastTime=new short[frameCount];
			for(int i=0;i<frameCount;i++)
			{
				int frameIdx = in.readShort();
				frames[i]=group.frames[frameIdx];
				lastTime[i]=in.readShort();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
 	}
	
}
