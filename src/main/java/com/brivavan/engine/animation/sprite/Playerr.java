/*
 * Plays frame animations loaded from .bin action files, and shares each loaded ActionGroup among
 * all instances that use the same path. Three parallel static vectors hold the path, the group and
 * a reference count at the same index. Constructors raise the count through loadActionFile. clear
 * lowers it, or finalize does when autoRelease is set, and the group is cleared when the count
 * reaches zero. playAction advances timing by frameDuration, stepping frames, counting loops and
 * firing the finish callback, while paint draws the current frame. Playback state is snapshotted
 * by playAction and restored by playBack, or persisted with save and load.
 */
package com.brivavan.engine.animation.sprite;

import com.badlogic.gdx.Gdx;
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

public class Playerr extends Actor {

	/**
	 * When true, clear does nothing and the shared group is released from finalize instead.
	 */
	public static boolean autoRelease = false;
	/**
	 * Parallel registries: index i of these three vectors holds a path, its loaded ActionGroup and
	 * the number of Playerr instances using it, so every add and remove must touch all three at
	 * the same index.
	 */
	public static Vector loadedActionFile = new Vector();
	public static Vector loadedActionGroup = new Vector();
	public static Vector loadedActionFileSum = new Vector();

	public ActionGroup ag;

	public int currActionId;
	public int currentFrameID;
	public int currLast;

	/**
	 * Amount added to currLast on each playAction call; it defaults to Sys.FRAME_PER_MM and is
	 * replaced by setFps.
	 */
	private int frameDuration;
	public boolean isEnd;
	public boolean isCurrEnd;
	public boolean isLastFrame;
	public int playCount;

	/**
	 * Snapshot taken at the start of each playAction and restored by playBack.
	 */
	private int savedActionId, savedFrameId, savedLastTime, savedPlayCount;
	private boolean savedIsEnd, savedIsCurrEnd, savedIsLastFrame;
	/**
	 * Set on the first release, so this instance lowers the shared count at most once.
	 */
	private boolean released;
	private PlayerrPool pool;

	private PlayerCallback callback;
	private Object userData;// value object to attach to this playerr

	private float rotateAngle;
	private boolean centerRotateMode;
	private boolean colorFilterDraw;

	public float scaleX;
	public float scaleY;

	public Playerr(String inPath) {
		isEnd = true;
		isCurrEnd = true;
		isLastFrame = true;

		playCount = 0;
		centerRotateMode = false;
		scaleX = 1f;
		scaleY = 1f;

		frameDuration = Sys.FRAME_PER_MM;
		loadActionFile(inPath, false);
	}

	public Playerr(String inPath, boolean centerRotate) {
		isEnd = true;
		isCurrEnd = true;
		isLastFrame = true;
		playCount = 0;
		centerRotateMode = false;
		scaleX = 1f;
		scaleY = 1f;

		frameDuration = Sys.FRAME_PER_MM;
		loadActionFile(inPath, false);
		setCenterRotateMode(centerRotate);
	}

	public Playerr(String inPath, boolean centerRotate, boolean shared) {
		isEnd = true;
		isCurrEnd = true;
		isLastFrame = true;
		playCount = 0;
		centerRotateMode = false;
		scaleX = 1f;
		scaleY = 1f;

		frameDuration = Sys.FRAME_PER_MM;
		loadActionFile(inPath, shared);
		// Center rotation is enabled only when the group is loaded as shared.
		setCenterRotateMode(shared && centerRotate);
	}

	public Playerr(String inPath, boolean centerRotate, boolean shared,
			boolean antiAlias) {
		isEnd = true;
		isCurrEnd = true;
		isLastFrame = true;
		playCount = 0;
		centerRotateMode = false;
		scaleX = 1f;
		scaleY = 1f;

		frameDuration = Sys.FRAME_PER_MM;
		loadActionFile(inPath, shared);
		setCenterRotateMode(shared && centerRotate);
		// Forces linear filtering on every texture of the group, which affects all instances
		// sharing it.
		setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}

	/**
	 * Same reference-count release as clear, but without the autoRelease check; finalize calls it
	 * while holding the class lock.
	 */
	private synchronized void releaseShared() {
		if (released)
			return;
		released = true;

		// The lookup uses the group's own path, so it must match the string registered in
		// loadActionFile.
		int index = loadedActionFile.indexOf(ag.path);
		if (index == -1) {
			Gdx.app.error("cat-engine",
					"===================================error occurs when clear the Playerr["
							+ ag.path + "]");
			return;
		}
		int sum = ((Integer) loadedActionFileSum.elementAt(index)).intValue();
		// Example: a count of 3 drops to 2 and the group stays loaded; a count of 1 removes all
		// three entries and clears the group.
		if (sum > 1) {
			sum--;
			loadedActionFileSum.setElementAt(new Integer(sum), index);
		} else {
			loadedActionFile.removeElementAt(index);
			loadedActionGroup.removeElementAt(index);
			ag.clear();
			loadedActionFileSum.removeElementAt(index);
		}
		ag.removePlayer(this);
	}

	/**
	 * Finds or creates the ActionGroup for the path under the class lock, so concurrent
	 * constructors cannot register the same path twice.
	 */
	private void loadActionFile(String inPath, boolean shared) {
		synchronized (Playerr.class) {
			// Normalizes the path, e.g. "hero" becomes "hero.bin".
			if (!inPath.endsWith(".bin")) {
				inPath += ".bin";
			}

			if (Sys.lan != 0) {
				String oldInPath = inPath;
				// String.replace puts the language suffix before every ".bin" occurrence in the
				// path.
				inPath = inPath.replace(".bin",
						Sys.lanFolderSuffix[Sys.lan] + ".bin");

				// An entry under the unsuffixed path is reused first, then one under the suffixed
				// path. Only if neither exists is a file loaded: the suffixed one if it exists,
				// otherwise the unsuffixed one.
				int index = loadedActionFile.indexOf(oldInPath);
				if (index != -1) {
					ag = (ActionGroup) loadedActionGroup.elementAt(index);
					int sum = ((Integer) loadedActionFileSum.elementAt(index))
							.intValue();
					sum++;
					loadedActionFileSum.setElementAt(new Integer(sum), index);
				} else {
					index = loadedActionFile.indexOf(inPath);
					if (index != -1) {
						ag = (ActionGroup) loadedActionGroup
								.elementAt(index);
						int sum = ((Integer) loadedActionFileSum.elementAt(index))
								.intValue();
						sum++;
						loadedActionFileSum.setElementAt(new Integer(sum), index);
					} else {
						inPath = CatFileReader.exists(inPath) ? inPath : oldInPath;
						ag = new ActionGroup(inPath, shared);
						loadedActionFile.addElement(inPath);
						loadedActionGroup.addElement(ag);
						loadedActionFileSum.addElement(new Integer(1));
					}
				}
			} else {
				int index = loadedActionFile.indexOf(inPath);
				if (index != -1) {
					ag = (ActionGroup) loadedActionGroup.elementAt(index);
					int sum = ((Integer) loadedActionFileSum.elementAt(index))
							.intValue();
					sum++;
					loadedActionFileSum.setElementAt(new Integer(sum), index);
				} else {
					ag = new ActionGroup(inPath, shared);
					loadedActionFile.addElement(inPath);
					loadedActionGroup.addElement(ag);
					loadedActionFileSum.addElement(new Integer(1));
				}
			}
			// Registers this instance with the group; each release calls removePlayer to undo it.
			ag.addPlayer(this);
		}

		// Runs outside the lock and changes textures shared by every instance of this group.
		if (Global.antiAlias) {
			for (int i = 0; i < ag.imgSource.length; i++) {
				ag.imgSource[i].texture.setFilter(
						TextureFilter.Linear, TextureFilter.Linear);
			}
		}
	}

	/**
	 * Clears every loaded group and empties the registries regardless of counts. An instance still
	 * holding a group keeps that reference, and its later clear logs an error because the path is
	 * gone.
	 */
	public static synchronized void clearAll() {
		for (int i = 0; i < loadedActionGroup.size(); i++) {
			((ActionGroup) loadedActionGroup.get(i)).clear();
		}
		loadedActionFile.removeAllElements();
		loadedActionGroup.removeAllElements();
		loadedActionFileSum.removeAllElements();
	}

	/**
	 * True as soon as one area of block1 with type1 overlaps one area of block2 with type2, each
	 * shifted by its offset. Areas of other types are skipped, and a null array gives false.
	 */
	public static boolean isCollision(CollisionArea[] block1, float offX1,
			float offY1, int type1, CollisionArea[] block2, float offX2,
			float offY2, int type2) {
		if (block1 == null || block2 == null)
			return false;
		for (int i = 0; i < block1.length; i++) {
			CollisionArea c1 = block1[i];
			if (c1.type != type1)
				continue;
			for (int j = 0; j < block2.length; j++) {
				CollisionArea c2 = block2[j];
				if (c2.type != type2)
					continue;
				if (Tool.intersects((float) (c1.x + offX1), (float) (c1.y + offY1), c1.width,
						c1.height, (float) (c2.x + offX2), (float) (c2.y + offY2), c2.width,
						c2.height)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Untyped variant: tests every pair of areas regardless of type, using integer offsets.
	 */
	public static boolean isCollision(CollisionArea block1[], int offX1,
			int offY1, CollisionArea block2[], int offX2, int offY2) {
		if (block1 == null || block2 == null) {
			return false;
		}
		for (int i = 0; i < block1.length; i++) {
			CollisionArea c1 = block1[i];
			for (int j = 0; j < block2.length; j++) {
				CollisionArea c2 = block2[j];
				if (Tool.intersects((float) (c1.x + offX1), (float) (c1.y + offY1), c1.width,
						c1.height, (float) (c2.x + offX2), (float) (c2.y + offY2), c2.width,
						c2.height)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Drops this instance's reference to the shared group. It does nothing when already released,
	 * or when autoRelease leaves the release to finalize.
	 */
	public synchronized void clear() {
		if (released)
			return;
		if (autoRelease)
			return;
		// Marked released before the lookup, so a failed lookup is not retried.
		released = true;
		int index = loadedActionFile.indexOf(ag.path);
		if (index == -1) {
			Gdx.app.error("cat-engine",
					"===================================error occurs when clear the Playerr["
							+ ag.path + "]");
			return;
		}
		int sum = ((Integer) loadedActionFileSum.elementAt(index)).intValue();
		if (sum > 1) {
			sum--;
			loadedActionFileSum.setElementAt(new Integer(sum), index);
		} else {
			loadedActionFile.removeElementAt(index);
			loadedActionGroup.removeElementAt(index);
			ag.clear();
			loadedActionFileSum.removeElementAt(index);
		}
		ag.removePlayer(this);
	}

	/**
	 * Empty: drawing goes through paint or paintActor with a Graphics instead.
	 */
	@Override
	public void draw(SpriteBatch batch, float delta) {

	}

	public void endAction() {
	}

	/**
	 * Only when autoRelease is set does garbage collection give back the shared reference.
	 */
	@Override
	protected void finalize() throws Throwable {
		if (autoRelease) {
			synchronized (Playerr.class) {
				releaseShared();
			}
		}
		super.finalize();
	}

	public Action getAction(int index) {
		return ag.actions[index];
	}

	public int getActionSum() {
		return ag.actions.length;
	}

	public Action getCurrAction() {
		return ag.actions[currActionId];
	}

	public int getCurrActionFrameSum() {
		return ag.actions[currActionId].frames.length;
	}

	/**
	 * Indexes the current action's frame list, whereas getFrame indexes the group's flat frame
	 * array.
	 */
	public Frame getCurrFrame() {
		return ag.actions[currActionId].frames[currentFrameID];
	}

	public Frame getFrame(int index) {
		return ag.frames[index];
	}

	public int getFrameSum() {
		return ag.frames.length;
	}

	public Rectangle getRectangle(int fid) {
		return ag.actions[currActionId].frames[fid].getRectangle();
	}

	public float getRotateAngle() {
		return rotateAngle;
	}

	public Object getUserData() {
		return userData;
	}

	/**
	 * Always null, so this actor never receives hits.
	 */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return null;
	}

	public boolean isCurrEnd() {
		return isCurrEnd;
	}

	public boolean isEnd() {
		return isEnd;
	}

	/**
	 * True only when currLast equals Sys.FRAME_PER_MM, that is, right after playAction's first
	 * step into a frame while frameDuration keeps its default.
	 */
	public boolean isFirstFrame() {
		return currLast == Sys.FRAME_PER_MM;
	}

	public boolean isLastFrame() {
		return isLastFrame;
	}

	/**
	 * Reads fields in the order save writes them: four shorts, then two booleans. isCurrEnd is not
	 * restored.
	 */
	public void load(DataInputStream dis) throws IOException {// load playback
																// state from
																// data stream
		currActionId = dis.readShort();
		currentFrameID = dis.readShort();
		currLast = dis.readShort();
		playCount = dis.readShort();
		isEnd = dis.readBoolean();
		isLastFrame = dis.readBoolean();
	}

	public void notifyFinish() {
		if (callback != null) {
			callback.callback();
		}
	}

	public void paint(Graphics g) {
		paint(g, Global.HUDWidth / 2, Global.HUDHeight / 2);
	}

	public void paint(Graphics g, CollisionArea coll) {
		paint(g, coll.centerX(), coll.centerY());
	}

	/**
	 * With colorFilterDraw, the blend function is switched for this frame only. Afterwards it is
	 * set to 770, 771, not to whatever was active before.
	 */
	public void paint(Graphics g, float x, float y) {
		Frame frame = ag.actions[currActionId].frames[currentFrameID];
		if (colorFilterDraw)
			g.setBlendFunction(770, 1);// 混合模式

		frame.paintFrame(g, (float) x, (float) y, rotateAngle, centerRotateMode,
				scaleX, scaleY);// paintFrame

		if (colorFilterDraw)
			g.setBlendFunction(770,
					771);// 混合模式
	}

	/**
	 * Like paint, but adds the Actor's position, rotation and scale to this instance's own and
	 * tints by the Actor color, then resets the color to opaque white.
	 */
	public void paintActor(Graphics g, float x, float y) {
		Frame frame = ag.actions[currActionId].frames[currentFrameID];
		if (colorFilterDraw)
			g.setBlendFunction(770, 1);// 混合模式

		g.setColor(color.r, color.g, color.b, color.a);
		frame.paintFrame(g, (float) (x + this.x),
				(float) (y + this.y), rotateAngle + rotation,
				centerRotateMode, scaleX * super.scaleX, scaleY
						* super.scaleY);// paintFrame
		g.setColor(1f, 1f, 1f, 1f);

		if (colorFilterDraw)
			g.setBlendFunction(770,
					771);// 混合模式
	}

	public void playAction() {
		playAction(currActionId, playCount);
	}

	public void playAction(int loop) {
		playAction(currActionId, loop);
	}

	/**
	 * Advances playback by one step and is meant to be called once per update. Example with
	 * frameDuration 100 and lastTime[0] 200: currLast goes 0, 100, 200, then on the third call it
	 * is at 200, so the frame advances to 1 and currLast becomes 100.
	 */
	public void playAction(int actionID, int count) {
		act(Sys.DELTA);
		// Snapshot of the state before this step, restored by playBack.
		savedIsEnd = isEnd;
		savedIsCurrEnd = isCurrEnd;
		savedIsLastFrame = isLastFrame;
		savedActionId = currActionId;
		savedFrameId = currentFrameID;
		savedLastTime = currLast;
		savedPlayCount = playCount;

		isEnd = false;
		isCurrEnd = false;
		boolean notifyFinish = false;
		// Only the upper bound is checked, and this early exit also skips the currLast increment.
		if (actionID >= ag.actions.length) {
			isEnd = true;
			isCurrEnd = true;
			return;
		} else if (ag.actions[currActionId].frames.length <= currentFrameID) {
			isEnd = true;
			isCurrEnd = true;
			return;
		}

		// Switching actions restarts at frame 0 with the new loop count; calling again with the
		// same action keeps the frame position.
		if (currActionId != actionID) {
			currActionId = actionID;
			currentFrameID = 0;
			currLast = 0;
			playCount = count;
		}
		// A spent or unset count is refilled, so after an action ends the next call starts another
		// round.
		if (playCount == 0) {
			playCount = count;
		}

		if (currLast >= ag.actions[currActionId].lastTime[currentFrameID]) {
			currLast = 0;
			if (currentFrameID < ag.actions[currActionId].frames.length - 1) {
				currentFrameID++;
				isLastFrame = false;
			} else {
				// After the last frame, playback wraps to frame 0 and one loop is used up. A
				// negative count never reaches zero, so it loops without end.
				isLastFrame = true;
				currentFrameID = 0;
				playCount--;
				if (playCount == 0) {
					notifyFinish = true;
					isEnd = true;
				}
				isCurrEnd = true;
			}
		}

		currLast += frameDuration;
		// The callback runs after all state is updated, so it can start a new action.
		if (notifyFinish) {
			notifyFinish();
		}
	}

	/**
	 * Undoes the most recent playAction step; calling it again restores the same snapshot.
	 */
	public void playBack() {
		isEnd = savedIsEnd;
		isCurrEnd = savedIsCurrEnd;
		isLastFrame = savedIsLastFrame;
		currActionId = savedActionId;
		currentFrameID = savedFrameId;
		currLast = savedLastTime;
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

	public void save(DataBase db) {// save playback state to database
		db.putShort(currActionId);
		db.putShort(currentFrameID);
		db.putShort(currLast);
		db.putShort(playCount);
		db.putBool(isEnd);
		db.putBool(isLastFrame);
	}

	public void save(DataBasePhone db) {// save playback state to database
		db.putShort(currActionId);
		db.putShort(currentFrameID);
		db.putShort(currLast);
		db.putShort(playCount);
		db.putBool(isEnd);
		db.putBool(isLastFrame);
	}

	public void setAction(int actionId) {
		currActionId = actionId;
		currentFrameID = 0;
		currLast = 0;
		isEnd = false;
		isCurrEnd = false;
	}

	public void setAction(int actionId, int playCount) {
		currActionId = actionId;
		this.playCount = playCount;
		currentFrameID = 0;
		currLast = 0;
		isEnd = false;
		isCurrEnd = false;
	}

	/**
	 * With reset false only the action index changes, so currentFrameID must be valid in the new
	 * action.
	 */
	public void setAction(int actionId, boolean reset) {
		currActionId = actionId;
		if (reset) {
			currentFrameID = 0;
			currLast = 0;
			isEnd = false;
			isCurrEnd = false;
			isLastFrame = false;
		}
	}

	public void setAction1(int actionId, int playCount) {// like setAction(int, int), but also clears isLastFrame
		currActionId = actionId;
		this.playCount = playCount;
		currentFrameID = 0;
		currLast = 0;
		isEnd = false;
		isCurrEnd = false;
		isLastFrame = false;
	}

	public void setCenterRotateMode(boolean isCenterRotate) {
		centerRotateMode = isCenterRotate;
	}

	public void setColorFilterDraw(boolean colorFilter) {
		colorFilterDraw = colorFilter;
	}

	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

	/**
	 * Applies to textures shared by all instances of this group.
	 */
	public void setFilter(TextureFilter smallFilter, TextureFilter largeFilter) {
		for (int i = 0; i < ag.imgSource.length; i++)
			ag.imgSource[i].texture.setFilter(smallFilter, largeFilter);
	}

	public void setFinishCallback(PlayerCallback callback) {// invoked when the
															// play count runs
															// out
		this.callback = callback;
	}

	/**
	 * Integer division: fps 30 gives 33, and fps 0 throws ArithmeticException.
	 */
	public void setFps(int fps) {
		frameDuration = 1000 / fps;
	}

	public void setLoopCount(int loopCount) {// 设置循环次数
		playCount = loopCount;
	}

	public void setPool(PlayerrPool pool) {// pool this playerr belongs to
		this.pool = pool;
	}

	/**
	 * set rotation
	 * 
	 * @param r
	 *            relative angle
	 */
	public void setRotate(float r) {// set rotate angle of the player
		rotateAngle = r;
	}

	@Override
	public void setScale(float scale) {
		scaleY = scale;
		scaleX = scale;
	}

	@Override
	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	/**
	 * Scans every frame of the action for a collision area of type 0; the break leaves only the
	 * inner loop.
	 */
	public boolean withCollisionBlock(int actionID) {// 某动作上有没有碰撞区block
		boolean withCollsionBlock = false;
		Action action = ag.actions[actionID];
		for (int i = 0; i < action.frames.length; i++) {
			Frame frame = action.frames[i];
			for (int j = 0; j < frame.collides.length; j++) {
				if (frame.collides[j].type == 0) {
					withCollsionBlock = true;
					break;
				}
			}
		}
		return withCollsionBlock;
	}

	/**
	 * Same scan, for areas of type 1.
	 */
	public boolean withHurtBlock(int actionID) {// 某动作上有没有受伤区block
		boolean withHurtBlock = false;
		Action action = ag.actions[actionID];
		for (int i = 0; i < action.frames.length; i++) {
			Frame frame = action.frames[i];
			for (int j = 0; j < frame.collides.length; j++) {
				if (frame.collides[j].type == 1) {
					withHurtBlock = true;
					break;
				}
			}
		}
		return withHurtBlock;
	}
}
