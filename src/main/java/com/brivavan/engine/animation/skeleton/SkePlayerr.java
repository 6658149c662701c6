/*
 * Plays frame-based skeleton animations whose action data is loaded once per file and shared
 * between players through a static reference-counted cache. Construction loads or reuses a group
 * and registers the player with it; clear, or finalization under auto release, lowers the count
 * and clears the group when its last user leaves. Each playAction call advances a time cursor
 * through the current action's frames, counts loops and fires the finish callback when they run
 * out, after saving a snapshot that playBack restores. Painting draws the current frame, and save
 * and load persist the cursor.
 */
package com.brivavan.engine.animation.skeleton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.storage.DataBasePhone;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.gdx.scenes.scene2d.Actor;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class SkePlayerr extends Actor {
	public interface ActionChangeListener {
		void actionChanged(int action_id);
	}

	/**
	 * Index into ag.actions; every frame accessor and paint method reads it unchecked.
	 */
	public int currActionId;
	public int currentFrameID;
	public SkeActionGroup ag;
	/**
	 * These three vectors are parallel: index i holds a loaded path, its group and the number of
	 * players sharing it, so every add or remove must touch all three at the same index.
	 */
	public static Vector loadedActionFile = new Vector();
	public static Vector loadedActionGroup = new Vector();
	public static Vector loadedActionFileSum = new Vector();
	private SkePlayerCallback finishCallback;
	/**
	 * The end flags start true so a fresh player reads as idle until an action is set or played.
	 */
	public boolean isEnd = true;
	public boolean isCurrEnd = true;
	public boolean isLastFrame = true;
	public int playCount = 0;
	/**
	 * Time accumulated on the current frame; playAction advances the frame once it reaches that
	 * frame's lastTime entry.
	 */
	public int currLast;
	/** time added to currLast on each played tick **/
	private int frameDuration = Sys.FRAME_PER_MM;

	/**
	 * Snapshot taken by each playAction call and restored by playBack.
	 */
	private int savedLast;
	private int savedActionId;
	private int savedFrameId;
	private int savedPlayCount;
	private boolean savedEnd;
	private boolean savedCurrEnd;
	private boolean savedLastFrame;

	/**
	 * Ensures a player lowers the shared reference count at most once.
	 */
	private boolean released;

	private Object userData;
	private float rotateAngle;
	private boolean centerRotateMode = false;
	private boolean colorFilterDraw;
	/**
	 * Static, so switching it changes how clear and finalize behave for every player.
	 */
	public static boolean autoRelease = false;
	public float scaleX = 1.0f;
	public float scaleY = 1.0f;

	/**
	 * Holds a single listener; addActionChangeListener replaces it rather than adding another.
	 */
	private ActionChangeListener actionChangeListener = new PlayerActionListener(
			this);

	public SkePlayerr(String fileName) {
		loadActionGroup(fileName, false);
	}

	public SkePlayerr(String fileName, boolean centerRotate) {
		loadActionGroup(fileName, false);
		setCenterRotateMode(centerRotate);
	}

	/**
	 * Mipmap generation is passed to the group load, and center rotation is enabled only when both
	 * flags are true.
	 */
	public SkePlayerr(String fileName, boolean centerRotate,
			boolean generateMipmap) {
		loadActionGroup(fileName, generateMipmap);
		setCenterRotateMode(generateMipmap && centerRotate);
	}

	public SkePlayerr(String fileName, boolean centerRotate,
			boolean generateMipmap, boolean linearFilter) {
		loadActionGroup(fileName, generateMipmap);
		setCenterRotateMode(generateMipmap && centerRotate);
		setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}

	/**
	 * Drawing is done through paint and paintActor instead of the scene graph draw pass.
	 */
	@Override
	public void draw(SpriteBatch g, float parentAlpha) {
	}

	/**
	 * Returning null means hit tests never select this actor.
	 */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return null;
	}

	/**
	 * Uses the same lock order as clear, instance first and then the class, so the two cannot
	 * deadlock against each other.
	 */
	synchronized private void releaseActionGroup() {
		if (!released) {
			released = true;
			synchronized (SkePlayerr.class) {
				int id = loadedActionFile.indexOf(ag.path);
				if (id == -1) {
					Gdx.app.error("cat-engine",
							"===================================error occurs when clear the Playerr["
									+ ag.path + "]");
				} else {
					int sum = ((Integer) loadedActionFileSum.elementAt(id))
							.intValue();
					if (sum > 1) {
						loadedActionFileSum.setElementAt(
								new Integer(sum - 1), id);
					} else {
						loadedActionFile.removeElementAt(id);
						loadedActionGroup.removeElementAt(id);
						ag.clear();
						loadedActionFileSum.removeElementAt(id);
					}
				
					// Runs for both branches, after the group may already have been cleared.
					ag.removePlayer(this);
				}
			}

		}
	}

	/**
	 * Looks up the base name first, then the language variant, and only loads from disk when
	 * neither is cached; for example, with a nonzero Sys.lan, "hero" becomes "hero.bin" and the
	 * variant is "hero" plus the language suffix plus ".bin".
	 */
	private void loadActionGroup(String fileName, boolean generateMipmap) {
		if (!fileName.endsWith(".bin")) {
			fileName += ".bin";
		}
		// The whole lookup-or-insert holds the class lock so two players cannot load the same file
		// twice or race on a count.
		synchronized (SkePlayerr.class) {
			String lanName = null;
			if (Sys.lan != 0) {
				lanName = fileName.replace(
						".bin",
						Sys.lanFolderSuffix[Sys.lan]
								+ ".bin");
				int id = loadedActionFile.indexOf(fileName);
				if (id != -1) {
					ag = (SkeActionGroup) loadedActionGroup
							.elementAt(id);
					int sum = ((Integer) loadedActionFileSum.elementAt(id))
							.intValue();
					loadedActionFileSum.setElementAt(new Integer(sum + 1), id);
				} else {
					id = loadedActionFile.indexOf(lanName);
					if (id != -1) {
						ag = (SkeActionGroup) loadedActionGroup
								.elementAt(id);
						int sum = ((Integer) loadedActionFileSum.elementAt(id))
								.intValue();
						loadedActionFileSum.setElementAt(new Integer(sum + 1), id);
					} else {
						// The language file is preferred when it exists; the cache key is
						// whichever name was actually loaded.
						if (CatFileReader.exists(lanName)) {
							fileName = lanName;
						}
						ag = new SkeActionGroup(fileName, generateMipmap);
						loadedActionFile.addElement(fileName);
						loadedActionGroup.addElement(ag);
						loadedActionFileSum.addElement(new Integer(1));
					}
				}
			} else {
				int id = loadedActionFile.indexOf(fileName);
				if (id != -1) {
					ag = (SkeActionGroup) loadedActionGroup
							.elementAt(id);
					int sum = ((Integer) loadedActionFileSum.elementAt(id))
							.intValue();
					loadedActionFileSum.setElementAt(new Integer(sum + 1), id);
				} else {
					ag = new SkeActionGroup(fileName, generateMipmap);
					loadedActionFile.addElement(fileName);
					loadedActionGroup.addElement(ag);
					loadedActionFileSum.addElement(new Integer(1));
				}
			}
			ag.addPlayer(this);
		}
		
		// The textures belong to the shared group, so this filter change affects every player
		// using the same file.
		if(Global.antiAlias){
			for (int i = 0; i < ag.imgSource.length; i++) {
				ag.imgSource[i].texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
		}
		
	}

	/**
	 * Locks the class, the same monitor used for the cache elsewhere; it clears every group but
	 * leaves each player's released flag untouched.
	 */
	public static synchronized void clearAll() {
		for (int i = 0; i < loadedActionGroup.size(); i++) {
			((SkeActionGroup) loadedActionGroup.get(i)).clear();
		}
		loadedActionFile.removeAllElements();
		loadedActionGroup.removeAllElements();
		loadedActionFileSum.removeAllElements();
	}

	/**
	 * Only areas whose type matches the requested type on each side are compared, each box shifted
	 * by its owner's position; the first overlapping pair returns true, and a null array returns
	 * false.
	 */
	public static boolean isCollision(CollisionArea[] collides1, float x1,
			float y1, int type1, CollisionArea[] collides2, float x2,
			float y2, int type2) {
		if ((collides1 == null) || (collides2 == null)) {
			return false;
		}
		for (int i = 0; i < collides1.length; i++) {
			CollisionArea rect1 = collides1[i];
			if (rect1.type != type1) {
				continue;
			}
			for (int j = 0; j < collides2.length; j++) {
				CollisionArea rect2 = collides2[j];
				if (rect2.type != type2) {
					continue;
				}
				if (Tool.intersects(rect1.x + x1, rect1.y + y1, rect1.width,
						rect1.height, rect2.x + x2, rect2.y + y2,
						rect2.width, rect2.height)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Compares every pair of areas regardless of type.
	 */
	public static boolean isCollision(CollisionArea[] collides1, int x1, int y1,
			CollisionArea[] collides2, int x2, int y2) {
		if ((collides1 == null) || (collides2 == null)) {
			return false;
		}
		for (int i = 0; i < collides1.length; i++) {
			CollisionArea rect1 = collides1[i];
			for (int j = 0; j < collides2.length; j++) {
				CollisionArea rect2 = collides2[j];
				if (Tool.intersects(rect1.x + x1, rect1.y + y1, rect1.width,
						rect1.height, rect2.x + x2, rect2.y + y2,
						rect2.width, rect2.height)) {
					return true;
				}
			}
		}
		return false;
	}

	public void addActionChangeListener(ActionChangeListener l) {
		actionChangeListener = l;
	}

	/**
	 * Under auto release this returns without releasing and leaves the work to finalize; otherwise
	 * it marks the player released and drops one reference, clearing the group when the count was
	 * 1.
	 */
	synchronized public void clear() {
		synchronized (SkePlayerr.class) {
			if (!released) {
				if (!autoRelease) {
					released = true;
				} else {
					return;
				}
				int id = loadedActionFile.indexOf(ag.path);
				if (id == -1) {
					Gdx.app.error("cat-engine",
							"===================================error occurs when clear the Playerr["
									+ ag.path + "]");
				} else {
					int sum = ((Integer) loadedActionFileSum.elementAt(id))
							.intValue();
					if (sum > 1) {
						loadedActionFileSum.setElementAt(
								new Integer(sum - 1), id);
					} else {
						loadedActionFile.removeElementAt(id);
						loadedActionGroup.removeElementAt(id);
						ag.clear();
						loadedActionFileSum.removeElementAt(id);
					}
					ag.removePlayer(this);
				}

			}
		}
	}

	public void endAction() {
	}

	@Override
	protected void finalize() throws Throwable {
		// Releases the shared group when the collector reclaims the player, but only when auto
		// release is on.
		if (autoRelease) {
			releaseActionGroup();
		}
		super.finalize();
	}

	public SkeAction getAction(int id) {
		return ag.actions[id];
	}

	public int getActionSum() {
		return ag.actions.length;
	}

	public SkeAction getCurrAction() {
		return ag.actions[currActionId];
	}

	public int getCurrActionFrameSum() {
		return ag.actions[currActionId].frames.length;
	}

	public SkeFrame getCurrFrame() {
		return ag.actions[currActionId].frames[currentFrameID];
	}

	public SkeFrame getFrame(int id) {
		return ag.frames[id];
	}

	public int getFrameSum() {
		return ag.frames.length;
	}

	/**
	 * The index selects a frame of the current action, not of the group-wide frame list.
	 */
	public Rectangle getRectangle(int id) {
		return ag.actions[currActionId].frames[id].getRectangle();
	}

	public float getRotateAngle() {
		return rotateAngle;
	}

	public Object getUserData() {
		return userData;
	}

	public boolean isCurrEnd() {
		return isCurrEnd;
	}

	public boolean isEnd() {
		return isEnd;
	}

	/**
	 * True when the accumulated time equals one default tick, which at the default frame duration
	 * is the first call after the cursor was reset to 0.
	 */
	public boolean isFirstFrame() {
		return currLast == Sys.FRAME_PER_MM;
	}

	public boolean isLastFrame() {
		return isLastFrame;
	}

	/**
	 * Reads the six values in the order save writes them; isCurrEnd is not stored and keeps its
	 * current value.
	 */
	public void load(DataInputStream dis) throws IOException {
		currActionId = dis.readShort();
		currentFrameID = dis.readShort();
		currLast = dis.readShort();
		playCount = dis.readShort();
		isEnd = dis.readBoolean();
		isLastFrame = dis.readBoolean();

	}

	public void notifyFinish() {
		if (finishCallback != null)
			finishCallback.callback();
	}

	public void paint(Graphics g) {
		// Draws centered on the HUD.
		paint(g, Global.HUDWidth / 2, Global.HUDHeight / 2);
	}

	public void paint(Graphics g, float x, float y) {
		SkeFrame frame = ag.actions[currActionId].frames[currentFrameID];
		if (colorFilterDraw) {
			// Switches to additive blending for the frame, then sets standard alpha blending back
			// afterwards rather than restoring whatever was set before.
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		}
		frame.paintFrame(g, x, y, rotateAngle, centerRotateMode, scaleX, scaleY);
		if (colorFilterDraw) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA,
					GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	public void paint(Graphics g, CollisionArea cArea) {
		paint(g, cArea.centerX(), cArea.centerY());
	}

	/**
	 * Combines the actor's position, rotation, scale and tint with this player's own offsets; the
	 * tint is reset to white afterwards.
	 */
	public void paintActor(Graphics g, float offsetX, float offsetY) {
		SkeFrame frame = ag.actions[currActionId].frames[currentFrameID];
		if (colorFilterDraw) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		}
		
		g.setColor(color.r,color.g,color.b,color.a);
		frame.paintFrame(g, offsetX+x, offsetY+y, rotateAngle+rotation, centerRotateMode,
				super.scaleX*scaleX, super.scaleY*scaleY);
		g.setColor(1.f,1.f,1.f,1.f);
		if (colorFilterDraw) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA,
					GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	public void playAction() {
		playAction(currActionId, playCount);
	}

	/**
	 * Keeps the current action and passes the argument as the loop count.
	 */
	public void playAction(int animationID) {
		playAction(currActionId, animationID);
	}

	/**
	 * Advances one tick: runs act, saves the snapshot, then steps the frame once currLast reaches
	 * its lastTime. For example, with lastTime 100 and a 33 ms duration, currLast goes 33, 66, 99,
	 * 132, and the fifth call moves to the next frame and restarts at 33.
	 */
	public void playAction(int actionID, int loops) {
		boolean finished = false;
		act(Sys.DELTA);
		savedEnd = isEnd;
		savedCurrEnd = isCurrEnd;
		savedLastFrame = isLastFrame;
		savedActionId = currActionId;
		savedFrameId = currentFrameID;
		savedLast = currLast;
		savedPlayCount = playCount;
		isEnd = false;
		isCurrEnd = false;
		if (actionID >= ag.actions.length) {
			isEnd = true;
			isCurrEnd = true;
			return;
		}
		// This check uses the current action's frame count, before any switch to actionID.
		if (ag.actions[currActionId].frames.length <= currentFrameID) {
			isEnd = true;
			isCurrEnd = true;
			return;
		}
		if (currActionId != actionID) {
			currActionId = actionID;
			currentFrameID = 0;
			currLast = 0;
			playCount = loops;
		}
		// A zero count is refilled from loops; if loops is also 0, the wrap decrements it to -1,
		// it never reaches 0 again, and the action repeats indefinitely.
		if (playCount == 0) {
			playCount = loops;
		}
		if (currLast >= ag.actions[currActionId].lastTime[currentFrameID]) {
			currLast = 0;
			if (currentFrameID < ag.actions[currActionId].frames.length - 1) {
				currentFrameID++;
				isLastFrame = false;
			} else {
				isLastFrame = true;
				currentFrameID = 0;
				playCount--;
				if (playCount == 0) {
					isEnd = true;
					finished = true;
				}
				isCurrEnd = true;
			}
		}
		currLast += frameDuration;
		// the callback runs only after the playback state is fully updated
		if (finished) {
			notifyFinish();
		}
	}

	/**
	 * Restores the state saved at the start of the last playAction call, undoing that tick.
	 */
	public void playBack() {
		isEnd = savedEnd;
		isCurrEnd = savedCurrEnd;
		isLastFrame = savedLastFrame;
		currActionId = savedActionId;
		currentFrameID = savedFrameId;
		currLast = savedLast;
		playCount = savedPlayCount;
	}

	public void reset() {
		currentFrameID = 0;
		currLast = 0;
		currActionId = 0;
		isEnd = true;
		isCurrEnd = true;
		isLastFrame = true;
		playCount = 0;
	}

	public void save(DataBase db) {
		db.putShort(currActionId);
		db.putShort(currentFrameID);
		db.putShort(currLast);
		db.putShort(playCount);
		db.putBool(isEnd);
		db.putBool(isLastFrame);
	}

	public void save(DataBasePhone db) {
		db.putShort(currActionId);
		db.putShort(currentFrameID);
		db.putShort(currLast);
		db.putShort(playCount);
		db.putBool(isEnd);
		db.putBool(isLastFrame);
	}

	/**
	 * Rewinds the cursor but keeps playCount and isLastFrame.
	 */
	public void setAction(int animID) {
		currActionId = animID;
		currentFrameID = 0;
		currLast = 0;
		isEnd = false;
		isCurrEnd = false;
		actionChangeListener.actionChanged(animID);
	}

	/**
	 * Without resetCursor only the action index changes, so the old frame index must also be valid
	 * in the new action.
	 */
	public void setAction(int animID, boolean resetCursor) {
		currActionId = animID;
		if (resetCursor) {
			currentFrameID = 0;
			currLast = 0;
			isEnd = false;
			isCurrEnd = false;
			isLastFrame = false;
		}
		actionChangeListener.actionChanged(animID);
	}

	public void setAction(int animID, int loops) {
		currActionId = animID;
		playCount = loops;
		currentFrameID = 0;
		currLast = 0;
		isEnd = false;
		isCurrEnd = false;
		actionChangeListener.actionChanged(animID);
	}

	/**
	 * Like setAction(int, int), but also clears isLastFrame.
	 */
	public void setAction1(int animID, int loops) {
		currActionId = animID;
		playCount = loops;
		currentFrameID = 0;
		currLast = 0;
		isEnd = false;
		isCurrEnd = false;
		isLastFrame = false;
		actionChangeListener.actionChanged(animID);
	}

	public void setCenterRotateMode(boolean centerRotateMode) {
		this.centerRotateMode = centerRotateMode;
	}

	public void setColorFilterDraw(boolean enabled) {
		// paint with additive blending
		colorFilterDraw = enabled;
	}

	public void setEnd(boolean value) {
		isEnd = value;
	}

	public void setFilter(TextureFilter minFilter, TextureFilter maxFilter) {
		for (int i = 0; i < ag.imgSource.length; i++) {
			ag.imgSource[i].texture.setFilter(minFilter, maxFilter);
		}
	}

	public void setFinishCallback(SkePlayerCallback callback) {
		finishCallback = callback;
	}

	public void setFps(int fps) {
		// Integer division truncates: 60 fps gives 16 ms per tick, and 0 throws
		// ArithmeticException.
		frameDuration = (1000 / fps);
	}

	public SkePlayerr setLinear() {
		for (int i = 0; i < ag.imgSource.length; i++) {
			ag.imgSource[i].texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		return this;
	}

	public void setLoopCount(int playCount) {
		this.playCount = playCount;
	}

	public void setRotate(float rotate) {
		rotateAngle = rotate;
	}

	/**
	 * These set this class's scale fields; the actor's own scale, which paintActor multiplies in,
	 * is left unchanged.
	 */
	@Override
	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	@Override
	public void setScale(float scaleXY) {
		this.scaleY = scaleXY;
		this.scaleX = scaleXY;
	}

	public void setUserData(Object obj) {
		userData = obj;
	}

	/**
	 * Returns true as soon as any frame of the action has a collision area of type 0.
	 */
	public boolean withCollisionBlock(int action_ID) {
		boolean hasCollides = false;
		SkeAction action = ag.actions[action_ID];
		f_loop: for (int f = 0; f < action.frames.length; f++) {
			SkeFrame frame = action.frames[f];
			CollisionArea[] collideRects = frame.collides;
			for (int j = 0; j < collideRects.length; j++) {
				if (collideRects[j].type == 0) {
					hasCollides = true;
					break f_loop;
				}
			}
		}
		return hasCollides;
	}

	/**
	 * The same scan as withCollisionBlock, but for areas of type 1.
	 */
	public boolean withHurtBlock(int action_ID) {
		boolean hasCollides = false;
		SkeAction action = ag.actions[action_ID];
		f_loop: for (int f = 0; f < action.frames.length; f++) {
			SkeFrame frame = action.frames[f];
			CollisionArea[] collideRects = frame.collides;
			for (int j = 0; j < collideRects.length; j++) {
				if (collideRects[j].type == 1) {
					hasCollides = true;
					break f_loop;
				}
			}
		}
		return hasCollides;
	}

}
