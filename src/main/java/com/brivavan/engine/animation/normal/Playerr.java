/*
 * Plays frame-timed animations from an ActionGroup loaded from a .bin file, and exposes them as a
 * scene2d Actor. Three static parallel vectors cache loaded groups by path, with a reference
 * count, so players built from the same path share one group. clear(), or finalization when
 * autoRelease is set, drops a reference and frees the group at zero. playAction is called once per
 * tick to step through the current action's frames, count loops and fire the finish callback. It
 * also snapshots the prior state so that playBack can undo one step. paint and paintActor draw the
 * current frame, and save and load persist the playback position.
 */
package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.android.resource.TextureManager;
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

public class Playerr extends Actor
{
	/**
	 * When true, clear() does nothing and references are dropped only when the player is
	 * finalized.
	 */
	public static boolean autoRelease = false;
	private boolean released;
	/**
	 * Path, group and reference count for one cached file share the same index across these three
	 * vectors, so they must always be added and removed together.
	 */
	public static Vector loadedActionFile = new Vector();
	public static Vector loadedActionGroup = new Vector();
	public static Vector loadedActionFileSum = new Vector();

	public boolean isEnd = true;
	public boolean isCurrEnd = true;
	public boolean isLastFrame = true;
	public int playCount = 0;

	public int currActionId;
	public int currentFrameID;
	public int currLast;
	public ActionGroup ag;

	private Object userData;
	/**
	 * Snapshot taken at the start of each playAction call and restored by playBack.
	 */
	private int savedFrameId;
	private int savedActionId;
	private boolean savedIsCurrEnd;
	private boolean savedIsEnd;
	private boolean savedIsLastFrame;
	private int savedLast;
	private int savedPlayCount;
	private PlayerrPool pool;
	/**
	 * Amount added to currLast on each playAction call and compared against each frame's lastTime.
	 */
	private int frameInterval = Sys.FRAME_PER_MM;
	private boolean colorFilterDraw;
	private PlayerCallback finishCallback;
	private float rotateAngle;
	private boolean centerRotateMode = false;

	/**
	 * These fields hide the Actor scale fields of the same name, and paintActor multiplies both
	 * sets.
	 */
	public float scaleX = 1F;
	public float scaleY = 1F;

	private Playerr$ActionChangeListener actionListener = new PlayerrNoopActionListener(this);

	public Playerr(String path)
	{
		this.loadActionGroup(path, false, false);
	}

	/**
	 * antiAlias here switches on center-rotate mode, while the group itself is loaded without
	 * center rotation.
	 */
	public Playerr(String path, boolean antiAlias)
	{
		this.loadActionGroup(path, false, false);
		setCenterRotateMode(antiAlias);
	}

	public Playerr(String path, boolean antiAlias, boolean centerRotate)
	{
		this.loadActionGroup(path, centerRotate, false);
		setCenterRotateMode(centerRotate && antiAlias);
	}

	public Playerr(String path, boolean antiAlias, boolean centerRotate, boolean localize)
	{
		this.loadActionGroup(path, centerRotate, false);
		setCenterRotateMode(centerRotate && antiAlias);
		setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}

	/**
	 * Only this constructor passes flipY through to ActionGroup, and it also forces linear
	 * filtering on the group's textures.
	 */
	public Playerr(String path, boolean antiAlias, boolean centerRotate, boolean localize, boolean flipY)
	{
		this.loadActionGroup(path, centerRotate, flipY);
		setCenterRotateMode(centerRotate && antiAlias);
		setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}

	/**
	 * Called only from finalize. It does the same reference drop as clear() but ignores
	 * autoRelease.
	 */
	private synchronized void release()
	{
		synchronized (Playerr.class)
		{
			if (!released)
			{
				released = true;
				int index = loadedActionFile.indexOf(ag.path);
				if (index == -1)
				{
					Gdx.app.error("cat-engine", "===================================error occurs when clear the Playerr[" + ag.path + "]");
				} else
				{
					Integer sum = (Integer) loadedActionFileSum.elementAt(index);
					int n = sum.intValue();
					// Other players still share the group, so only the count is lowered. The last
					// reference removes all three cache entries and clears the group.
					if (n > 1)
					{
						loadedActionFileSum.setElementAt(new Integer(--n), index);
					} else
					{
						loadedActionFile.removeElementAt(index);
						loadedActionGroup.removeElementAt(index);
						ag.clear();
						loadedActionFileSum.removeElementAt(index);
					}
					ag.removePlayer(this);
				}
			}
		}
	}

	/**
	 * Holds the class lock while it looks up or creates the cached group, so concurrent
	 * constructors cannot load the same path twice.
	 */
	private void loadActionGroup(String path, boolean centerRotate, boolean flipY)
	{
		synchronized (Playerr.class)
		{
			// Normalizes the key, so "hero" and "hero.bin" share one cache entry.
			if (!path.endsWith(".bin")) path = path + ".bin";
			// 判断是否需要读取当前语言包的资源图片
			if (TextureManager.localizeImage && Sys.lan != 0)
			{
				// With a non-default language, the plain path is looked up first, then the
				// language-suffixed path. A fresh load uses the suffixed file only if it exists,
				// and is cached under whichever path was actually read.
				String localPath = path.replace(".bin", Sys.lanFolderSuffix[Sys.lan] + ".bin");
				int index = loadedActionFile.indexOf(path);
				// 如果英文资源已经被读取
				if (index != -1)
				{
					ActionGroup temp = (ActionGroup) loadedActionGroup.elementAt(index);
					// 获得该数据的引用次数
					Integer sum = (Integer) loadedActionFileSum.elementAt(index);
					int n = sum.intValue();
					// 设置新的引用次数
					loadedActionFileSum.setElementAt(new Integer(++n), index);
					ag = temp;
				} else
				{
					index = loadedActionFile.indexOf(localPath);
					// 如果非英文资源已经被读取
					if (index != -1)
					{
						ActionGroup temp = (ActionGroup) loadedActionGroup.elementAt(index);
						// 获得该数据的引用次数
						Integer sum = (Integer) loadedActionFileSum.elementAt(index);
						int n = sum.intValue();
						// 设置新的引用次数
						loadedActionFileSum.setElementAt(new Integer(++n), index);
						ag = temp;
					} else
					{
						if (CatFileReader.exists(localPath)) path = localPath;
						ag = new ActionGroup(path, centerRotate, flipY);
						loadedActionFile.addElement(path);
						loadedActionGroup.addElement(ag);
						loadedActionFileSum.addElement(new Integer(1));
					}
				}
			} else
			{
				int index = loadedActionFile.indexOf(path);
				// 如果当前要读取的动作文件已经被读取
				if (index != -1)
				{
					ActionGroup temp = (ActionGroup) loadedActionGroup.elementAt(index);
					// 获得该数据的引用次数
					Integer sum = (Integer) loadedActionFileSum.elementAt(index);
					int n = sum.intValue();
					// 设置新的引用次数
					loadedActionFileSum.setElementAt(new Integer(++n), index);
					ag = temp;
				} else
				{
					ag = new ActionGroup(path, centerRotate, flipY);
					loadedActionFile.addElement(path);
					loadedActionGroup.addElement(ag);
					loadedActionFileSum.addElement(new Integer(1));
				}
			}

			// Registers this player with the group it now shares, whether the group was cached or
			// newly loaded.
			ag.addPlayer(this);
		}

		// Runs outside the lock and changes the textures of the shared group, which affects every
		// player using it.
		if (Global.antiAlias)
		{
			for (int i = 0; i < ag.imgSource.length; i++)
			{
				ag.imgSource[i].texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
		}
	}

	/**
	 * Clears every cached group and empties the cache whatever the reference counts are. A later
	 * clear() on a player loaded before that finds no entry and logs the error instead.
	 */
	public static synchronized void clearAll()
	{
		for (int i = 0; i < loadedActionGroup.size(); i++)
		{
			ActionGroup temp = (ActionGroup) loadedActionGroup.get(i);
			temp.clear();
		}

		loadedActionFile.removeAllElements();
		loadedActionGroup.removeAllElements();
		loadedActionFileSum.removeAllElements();
	}

	/**
	 * True as soon as one area of type atk in ca, offset by (x, y), overlaps one area of type def
	 * in ca1, offset by (x1, y1). Either array being null gives false.
	 */
	public static boolean isCollision(CollisionArea[] ca, float x, float y, int atk, CollisionArea[] ca1, float x1, float y1, int def)
	{
		if (ca == null || ca1 == null) return false;
		for (int i = 0; i < ca.length; i++)
		{
			CollisionArea cat = ca[i];
			if (ca[i].type != atk) continue;
			for (int k = 0; k < ca1.length; k++)
			{
				CollisionArea cat1 = ca1[k];
				if (ca1[k].type != def) continue;
				if (Tool.intersects(cat.x + x, cat.y + y, cat.width, cat.height, cat1.x + x1, cat1.y + y1, cat1.width, cat1.height))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same overlap test as the typed overload, but every area in both arrays takes part.
	 */
	public static boolean isCollision(CollisionArea[] ca, int x, int y, CollisionArea[] ca1, int x1, int y1)
	{
		if (ca == null || ca1 == null) return false;
		for (int i = 0; i < ca.length; i++)
		{
			CollisionArea cat = ca[i];
			for (int k = 0; k < ca1.length; k++)
			{
				CollisionArea cat1 = ca1[k];
				if (Tool.intersects(cat.x + x, cat.y + y, cat.width, cat.height, cat1.x + x1, cat1.y + y1, cat1.width, cat1.height))
				{
					return true;
				}
			}
		}
		return false;
	}

	public void addActionChangeListener(Playerr$ActionChangeListener actionChangeListener)
	{
		this.actionListener = actionChangeListener;
	}

	/**
	 * Drops this player's reference at most once, guarded by released. With autoRelease set it
	 * returns without releasing, leaving that to finalize.
	 */
	public synchronized void clear()
	{
		synchronized (Playerr.class)
		{
			if (!released)
			{
				if (autoRelease)
				{
					return;
				}
				released = true;
				int index = loadedActionFile.indexOf(ag.path);
				if (index == -1)
				{
					Gdx.app.error("cat-engine", "===================================error occurs when clear the Playerr[" + ag.path + "]");
				} else
				{
					Integer sum = (Integer) loadedActionFileSum.elementAt(index);
					int n = sum.intValue();
					if (n > 1)
					{
						loadedActionFileSum.setElementAt(new Integer(--n), index);
					} else
					{
						loadedActionFile.removeElementAt(index);
						loadedActionGroup.removeElementAt(index);
						ag.clear();
						loadedActionFileSum.removeElementAt(index);
					}
					ag.removePlayer(this);
				}
			}
		}
	}

	public void draw(SpriteBatch batch, float parentAlpha)
	{
	}

	public void endAction()
	{
	}

	@Override
	protected void finalize() throws Throwable
	{
		if (autoRelease)
			release();
		super.finalize();
	}

	public Action getAction(int i)
	{
		return ag.actions[i];
	}

	public int getActionSum()
	{
		return ag.actions.length;
	}

	public Action getCurrAction()
	{
		return ag.actions[currActionId];
	}

	public int getCurrActionFrameSum()
	{
		return ag.actions[currActionId].frames.length;
	}

	public Frame getCurrFrame()
	{
		return ag.actions[currActionId].frames[currentFrameID];
	}

	public Frame getFrame(int i)
	{
		return ag.frames[i];
	}

	public int getFrameSum()
	{
		return ag.frames.length;
	}

	public Rectangle getRectangle(int i)
	{
		return ag.actions[currActionId].frames[i].getRectangle();
	}

	public float getRotateAngle()
	{
		return this.rotateAngle;
	}

	public Object getUserData()
	{
		return userData;
	}

	/**
	 * Always returns null, so this actor never takes part in hit testing.
	 */
	@Override
	public Actor hit(float x, float y, boolean touchable)
	{
		return null;
	}

	public boolean isCurrEnd()
	{
		return isCurrEnd;
	}

	public boolean isEnd()
	{
		return isEnd;
	}

	/**
	 * currLast is reset to 0 on a frame change and then raised by frameInterval, so this is true
	 * right after the first step spent on a frame.
	 */
	public boolean isFirstFrame()
	{
		return currLast == frameInterval;
	}

	public boolean isLastFrame()
	{
		return isLastFrame;
	}

	/**
	 * Reads the fields in the order save writes them. isCurrEnd is not stored and keeps its
	 * current value.
	 */
	public void load(DataInputStream dis) throws IOException
	{
		currActionId = dis.readShort();
		currentFrameID = dis.readShort();
		currLast = dis.readShort();
		playCount = dis.readShort();
		isEnd = dis.readBoolean();
		isLastFrame = dis.readBoolean();
	}

	public void notifyFinish()
	{
		if (finishCallback != null) finishCallback.callback();
	}

	public void paint(Graphics g)
	{
		paint(g, Global.HUDWidth / 2, Global.HUDHeight / 2);
	}

	public void paint(Graphics g, float x, float y)
	{
		// With colorFilterDraw set, the frame is drawn with additive blending (source alpha, one).
		// Normal alpha blending is restored afterwards.
		Frame f = ag.actions[currActionId].frames[currentFrameID];
		if (colorFilterDraw)
		{
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		}

		f.paintFrame(g, x, y, rotateAngle, centerRotateMode, scaleX, scaleY);

		if (colorFilterDraw)
		{
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	public void paint(Graphics g, CollisionArea ca)
	{
		paint(g, ca.centerX(), ca.centerY());
	}

	/**
	 * Adds the Actor position, rotation, scale and tint on top of the given offset and the
	 * player's own values. It then resets the color to opaque white for later draws.
	 */
	public void paintActor(Graphics g, float x, float y)
	{
		Frame f = ag.actions[currActionId].frames[currentFrameID];
		if (colorFilterDraw)
		{
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		}
		g.setColor(color.r, color.g, color.b, color.a);

		f.paintFrame(g, x + this.x, y + this.y, this.rotateAngle + this.rotation, this.centerRotateMode, scaleX * super.scaleX, scaleY * super.scaleY);
		g.setColor(1F, 1F, 1F, 1F);
		if (colorFilterDraw)
		{
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	public void playAction()
	{
		this.playAction(this.currActionId, playCount);
	}

	public void playAction(int loopTimes)
	{
		this.playAction(this.currActionId, loopTimes);
	}

	/**
	 * Advances playback by one tick. For example, with 3 frames whose lastTime is 100 and
	 * frameInterval 50, frame 0 holds for two calls, the third call moves to frame 1, and after
	 * frame 2 the action wraps to frame 0 and uses up one loop.
	 */
	public void playAction(int actionId, int loopTimes)
	{
		act(Sys.DELTA);
		// The snapshot is taken before any state changes, so playBack returns exactly to the state
		// before this call.
		savedIsEnd = isEnd;
		savedIsCurrEnd = isCurrEnd;
		savedIsLastFrame = isLastFrame;
		savedActionId = this.currActionId;
		savedFrameId = currentFrameID;
		savedLast = currLast;
		savedPlayCount = playCount;
		boolean okend = false;
		isEnd = false;
		isCurrEnd = false;
		// An out-of-range action id marks playback ended without changing the current action.
		if (actionId >= ag.actions.length)
		{
			isEnd = true;
			isCurrEnd = true;
			return;
		}
		// This frame check uses the action that is current before any switch below.
		if (ag.actions[this.currActionId].frames.length <= currentFrameID)
		{
			isEnd = true;
			isCurrEnd = true;
			return;
		}
		// Switching action restarts it at frame 0 with a fresh loop count. Calling again with the
		// same id keeps the current position.
		if (this.currActionId != actionId)
		{
			this.currActionId = actionId;
			currentFrameID = 0;
			currLast = 0;
			playCount = loopTimes;
		}
		// A loop count of 0 or less never decrements back to 0 (0 becomes -1, -2, and so on), so
		// such an action loops until something else changes it.
		if (playCount == 0)
		{
			playCount = loopTimes;
		}
		// Advances only once the frame's time has been reached. Wrapping past the last frame sets
		// isCurrEnd on every loop, but sets isEnd only when the count reaches 0.
		if (currLast >= ag.actions[this.currActionId].lastTime[currentFrameID])
		{
			currLast = 0;
			if (currentFrameID < ag.actions[this.currActionId].frames.length - 1)
			{
				currentFrameID++;
				isLastFrame = false;
			} else
			{
				isLastFrame = true;
				currentFrameID = 0;

				playCount--;

				if (playCount == 0)
				{
					isEnd = true;
					okend = true;
				}
				isCurrEnd = true;
			}
		}
		// Added after any frame change, so a new frame starts at frameInterval rather than 0.
		currLast += frameInterval;

		// The finish callback runs last, after the state has been fully updated, so it may safely
		// start another action.
		if (okend)
		{
			notifyFinish();
		}
	}

	public void playBack()
	{
		isEnd = savedIsEnd;
		isCurrEnd = savedIsCurrEnd;
		isLastFrame = savedIsLastFrame;
		currActionId = savedActionId;
		currentFrameID = savedFrameId;
		currLast = savedLast;
		playCount = savedPlayCount;
	}

	public void reset()
	{
		currentFrameID = 0;
		currLast = 0;
		currActionId = 0;
		isEnd = true;
		isCurrEnd = true;
		isLastFrame = true;
		playCount = 0;
	}

	/**
	 * Values are written as shorts, so an action id, frame, time or count above 32767 does not
	 * round-trip.
	 */
	public void save(DataBase db)
	{
		db.putShort(currActionId);
		db.putShort(currentFrameID);
		db.putShort(currLast);
		db.putShort(playCount);
		db.putBool(isEnd);
		db.putBool(isLastFrame);

	}

	public void save(DataBasePhone db)
	{
		db.putShort(currActionId);
		db.putShort(currentFrameID);
		db.putShort(currLast);
		db.putShort(playCount);
		db.putBool(isEnd);
		db.putBool(isLastFrame);
	}

	/**
	 * Keeps playCount and isLastFrame. Unlike playAction, it restarts at frame 0 even when i is
	 * already current.
	 */
	public void setAction(int i)
	{
		this.currActionId = i;
		currentFrameID = 0;
		currLast = 0;
		isEnd = false;
		isCurrEnd = false;
		actionListener.actionChanged(i);
	}

	public void setAction(int i, int loopCount)
	{
		this.currActionId = i;
		currentFrameID = 0;
		currLast = 0;
		playCount = loopCount;
		isEnd = false;
		isCurrEnd = false;
		actionListener.actionChanged(i);
	}

	/**
	 * With reset false, only the action id changes, and the old frame index is kept even if the
	 * new action has fewer frames.
	 */
	public void setAction(int actionId, boolean reset)
	{
		this.currActionId = actionId;
		if (reset)
		{
			currentFrameID = 0;
			currLast = 0;
			isEnd = false;
			isCurrEnd = false;
			isLastFrame = false;
		}

		actionListener.actionChanged(actionId);
	}

	/**
	 * Same as setAction(int, int), but also clears isLastFrame.
	 */
	public void setAction1(int actionId, int loopCount)
	{
		this.currActionId = actionId;
		currentFrameID = 0;
		currLast = 0;
		playCount = loopCount;
		isEnd = false;
		isCurrEnd = false;
		isLastFrame = false;
		actionListener.actionChanged(actionId);
	}

	public void setCenterRotateMode(boolean b)
	{
		centerRotateMode = b;
	}

	public void setColorFilterDraw(boolean value)
	{
		colorFilterDraw = value;
	}

	public void setEnd(boolean isEnd)
	{
		this.isEnd = isEnd;
	}

	public void setFilter(TextureFilter min, TextureFilter max)
	{
		for (int i = 0; i < ag.imgSource.length; i++)
		{
			ag.imgSource[i].texture.setFilter(min, max);
		}
	}

	public void setFinishCallback(PlayerCallback finishCallback)
	{
		this.finishCallback = finishCallback;
	}

	/**
	 * Integer division: 30 fps gives an interval of 33, and 0 throws ArithmeticException.
	 */
	public void setFps(int fps)
	{
		this.frameInterval = 1000 / fps;
	}

	public Playerr setLinear()
	{
		for (int i = 0; i < ag.imgSource.length; i++)
		{
			ag.imgSource[i].texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		return this;
	}

	public void setLoopCount(int loopCount)
	{
		playCount = loopCount;
	}

	public void setPool(PlayerrPool pool)
	{
		this.pool = pool;
	}

	public void setRotate(float angle)
	{
		this.rotateAngle = angle;
	}

	/**
	 * Writes this class's own scale fields, not the Actor ones, so Actor scaling set elsewhere
	 * still applies in paintActor.
	 */
	@Override
	public void setScale(float scale)
	{
		this.scaleX = scale;
		this.scaleY = scale;
	}

	@Override
	public void setScale(float x, float y)
	{
		this.scaleX = x;
		this.scaleY = y;
	}

	public void setUserData(Object data)
	{
		this.userData = data;
	}

	/**
	 * Checks every frame of the action for a collision area of type 0; withHurtBlock below does
	 * the same for type 1.
	 */
	public boolean withCollisionBlock(int actionId)
	{
		Action action = ag.actions[actionId];
		for (int i = 0; i < action.frames.length; i++)
		{
			Frame frame = action.frames[i];
			for (int j = 0; j < frame.collides.length; j++)
			{
				if (frame.collides[j].type == 0) return true;
			}
		}
		return false;
	}

	public boolean withHurtBlock(int actionId)
	{
		Action action = ag.actions[actionId];
		for (int i = 0; i < action.frames.length; i++)
		{
			Frame frame = action.frames[i];
			for (int j = 0; j < frame.collides.length; j++)
			{
				if (frame.collides[j].type == 1) return true;
			}
		}
		return false;
	}

}
