/*
 * Animates one sprite of a scene from its key frames. Position is interpolated linearly between
 * neighbouring key frames. The action comes from the latest key frame at or before the current
 * frame, and the frame inside that action counts from where the current run of that action began.
 * read loads the key frames and a sprite player. paint and inScreen call setLoc, which also stores
 * the position in the inherited x and y.
 */
package com.brivavan.engine.trailer;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.sprite.Block;
import com.brivavan.engine.util.Point;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

public class Layer extends Block {

	public KeyFrame[] keyframes;
	public int layer; // 基于地图 有三种图层 饭冉层 角色层 前景层
	public boolean selected;
	private Playerr player;
	public int id;
	public int start;
	public int end;
	private String spritePath;
	private Movie movie;

	public Layer(int id, Movie movie) {
		this.movie = movie;
		this.id = id;
	}

	@Override
	public void clear() {
		if (player != null) {
			player.clear();
		}
		player = null;
	}

	private int getActionId(int currFrame) {
		// Returns the action of the key frame just before the first one later than currFrame; a
		// frame before keyframes[0] therefore gets keyframes[0]'s action.
		for (int i = 1; i < keyframes.length; i++) {
			if (keyframes[i].frameId > currFrame) {
				return keyframes[i - 1].actionId;
			}
		}
		// Past every key frame, only an exact hit on the last key frame keeps its action; later
		// frames fall back to action 0.
		if (keyframes.length > 0 && keyframes[keyframes.length - 1].frameId == currFrame) {
			return keyframes[keyframes.length - 1].actionId;
		}
		return 0;
	}

	/**
	 * 获取该动作帧的播放帧
	 */
	private int getFrameOffset(int frame) {
		// Example with key frames at 0 and 10 with action 2 and at 20 with action 3: frame 15
		// picks the key frame at 10 with offset 5, the run of action 2 starts at 0, and the result
		// is 10 - 0 + 5 = 15.
		KeyFrame fr = null;
		int offset = 0;
		int p = -1;
		for (int i = 0; i < keyframes.length; i++) {
			KeyFrame cur = keyframes[i];
			if (cur.frameId > frame) {
				// When frame is earlier than keyframes[0] there is no previous key frame, so the
				// first key frame is used.
				if (i == 0) {
					fr = cur;
					p = 0;
					break;
				}
				fr = keyframes[i - 1];
				offset = frame - fr.frameId;
				p = i - 1;
				break;
			} else if (cur.frameId == frame) {
				fr = cur;
				p = i;
				break;
			}
		}
		if (fr != null) {
			KeyFrame last = null;
			// Walks back to the first key frame of the unbroken run sharing fr's action, so the
			// animation restarts whenever the action changes.
			for (int j = p; j >= 0; j--) {
				last = keyframes[j];
				if (last.actionId != fr.actionId) {
					last = keyframes[j + 1];
					break;
				}
			}
			if (last == null) {
				last = keyframes[0];
			}

			return fr.frameId - last.frameId + offset;
		}
		// Reached only when frame is later than every key frame.
		return -1;
	}

	public int getEndFrame() {
		return end;
	}

	public int getStartFrame() {
		return start;
	}

	public int getTotalLastFrame() {
		return end - start;
	}

	public boolean inFrame(int currFrame) {
		// The end frame is excluded here, while Camera.inFrame includes it.
		return currFrame >= start && currFrame < end;
	}

	public boolean inScreen(int scrx, int scry, int w, int h) {
		// Outside the key-frame span the layer counts as off screen before any position is
		// computed.
		if (movie.currFrame < keyframes[0].frameId || movie.currFrame > keyframes[keyframes.length - 1].frameId) {
			return false;
		}

		setLoc(movie.currFrame);

		int actionId = getActionId(movie.currFrame);

		// The sprite's bounding rectangle is relative to the layer position, so it is added to x
		// and y before the overlap test.
		Rectangle rect = player.getAction(actionId).getFrame(getFrameOffset(movie.currFrame)).getRectangle();
		if (x + rect.x + rect.width < scrx || x + rect.x > scrx + w || y + rect.y + rect.height < scry || y + rect.y > scry + h) {
			return false;
		}
		return true;
	}

	@Override
	public void paint(Graphics g, float a, float b) {
		if (!inFrame(movie.currFrame)) {
			return;
		}
		Point p = setLoc(movie.currFrame);

		int actionId = getActionId(movie.currFrame);

		player.getAction(actionId).getFrame(getFrameOffset(movie.currFrame)).paintFrame(g, p.x + a, p.y + b, false);
	}

	/**
	 * 从场景文件读取动作画面信息
	 */
	public void read(DataInputStream dis) throws IOException {
		this.layer = dis.readByte();
		this.start = dis.readShort();
		this.end = dis.readShort();
		short t = dis.readShort();
		keyframes = new KeyFrame[t];
		for (int i = 0; i < t; i++) {
			KeyFrame p = new KeyFrame();
			p.read(dis);
			keyframes[i] = p;
		}
		spritePath = dis.readUTF();
		// Sprite paths in the scene file are relative to Sys.spriteRoot; reload rebuilds the
		// player from the same path after clear drops it.
		player = new Playerr(Sys.spriteRoot + spritePath);
	}

	@Override
	public void reload() {
		player = new Playerr(Sys.spriteRoot + spritePath);
	}

	public Point setLoc(int currFrame) {
		Point p = null;
		for (int i = 1; i < keyframes.length; i++) {
			KeyFrame fr = keyframes[i];
			KeyFrame last = keyframes[i - 1];
			// Example: key frames at frame 0 with position (0,0) and frame 10 with (100,50); frame
			// 4 gives (40,20).
			if (fr.frameId >= currFrame) {
				int xDis = fr.paths.x - last.paths.x;
				int yDis = fr.paths.y - last.paths.y;

				int xDissum = (fr.frameId - last.frameId);
				int yDissum = (fr.frameId - last.frameId);

				int distence = (currFrame - last.frameId);

				int disx = distence * xDis / xDissum;
				int disy = distence * yDis / yDissum;
				p = new Point(last.paths.x + disx, last.paths.y + disy);
				break;
			}
		}
		if (p == null)
			p = new Point(-10000, -10000);
		x = p.x;
		y = p.y;
		return p;
	}

}
