/*
 * An animation action is a sequence of frames taken from its group's frame table, each shown for
 * the duration in the matching lastTime slot. read fills both arrays from the stream. getFrame
 * maps an elapsed game time to the frame on show, looping over the action's total duration.
 */
package com.brivavan.engine.animation.skeleton;

import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class SkeAction {
    public SkeFrame[] frames;
    public short[] lastTime;
    public int id;
    public SkeAction[] linkedAction;

    public SkeFrame getFrame(int gameTime) {
        int t = gameTime * Sys.FRAME_PER_MM;
        int count = 0;
        for (int c = 0; c < frames.length; c++) {
            count += lastTime[c];
        }

        // loop the time over the total duration of the action
        if (t >= count) t = t % count;

        // The durations are summed again and the first frame whose running total exceeds t is
        // returned. With durations 3 and 2 and t=4, the totals are 3 and then 5, so frames[1] is
        // returned; t=7 wraps to 2 and gives frames[0].
        count = 0;
        SkeFrame f = null;
        for (int c = 0; c < frames.length; c++) {
            count += lastTime[c];
            if (count > t) {
                f = frames[c];
                break;
            }
        }
        return f;
    }

    public SkeFrame getFrameId(int c) {
        if (frames.length > c) {
            return frames[c];
        } else {
            return null;
        }
    }

    public void paint(Graphics g) {
        frames[0].paintFrame(g);
    }

    public void paint(Graphics g, float px, float py) {
        frames[0].paintFrame(g, px, py);
    }

    public void read(int id, DataInputStream inputStream, SkeActionGroup root) {
        try {
            this.id = id;
            byte linkCount = inputStream.readByte();
            short frameNum = inputStream.readShort();
            frames = new SkeFrame[frameNum];
            lastTime = new short[frameNum];
            for (int n = 0; n < frameNum; n++) {
                // Frame entries are indices into root.frames, so the group must read its frames
                // before its actions.
                frames[n] = root.frames[inputStream.readShort()];
                lastTime[n] = inputStream.readShort();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
