/*
 * Runs a libGDX application that is also an actor on its own root stage: create builds a scene
 * stage and a HUD stage and routes input through a multiplexer, and render advances step, eases
 * the zoom, draws the stages and caps the frame rate. Touch handlers flip y to a bottom-up origin,
 * track up to five pointers, and in pinch mode pan the camera with one finger or set a target zoom
 * from the two-finger distance. Zoom and camera position feed setScreenOffset, which clamps them
 * to a limit rectangle and pushes offset and scale into the root sprite batch. Subclasses supply
 * settings and drawing through the abstract and p-prefixed hooks.
 */
package com.brivavan.android;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.Global;
import com.brivavan.gdx.scenes.scene2d.Actor;
import com.brivavan.gdx.scenes.scene2d.Stage;
import com.brivavan.j2me.lcdui.Graphics;

import java.util.Vector;

/**
 * 类描述：基于物理引擎的axis独立的游戏场景适配器<br>
 */
public abstract class PhysicsStageApplicationAdapter extends Actor
		implements
			ApplicationListener {

	/** 输入管理器 */
	private MultiInputProcessor inputMultiplexer = new MultiInputProcessor();

	/**
	 * frameInterval is the minimum milliseconds per frame derived from fps, e.g. 60 fps gives 1000
	 * / 60 = 16 ms; 0 turns the cap in render off.
	 */
	private int fps, frameInterval;

	/** 相机 */
	public OrthographicCamera camera;

	/** 定位的全局偏移位置 */
	private int screenOffsetX, screenOffsetY;

	/** 屏幕缩放 */
	private float screenScale = 1;

	/** 场景界面 */
	public CatStage root;
	/** HUD界面 */
	public CatStage HUD;

	/** 参考此引擎 */
	public static PhysicsStageApplicationAdapter instance;

	/**
	 * Distance between pointers 0 and 1 when the second finger lands; pinch zoom divides the
	 * current distance by it.
	 */
	protected float startDistance;
	protected float maxPinchZoom;
	protected float minPinchZoom;
	protected float targetPinchZoom;
	protected float currDistance;
	/**
	 * pinchSpeed is the per-frame step render uses to ease screenScale toward targetPinchZoom;
	 * pinchLimit is the least change in distance ratio that moves the target.
	 */
	protected float pinchSpeed;
	protected float pinchLimit;

	private boolean pinchZoomEnabled;
	private boolean limitRectEnabled;

	/**
	 * Size of the area the view is clamped to while limitRectEnabled; create sets it to the screen
	 * size.
	 */
	private int limitWidth;
	private int limitHeight;

	private int minOffsetX;
	private int minOffsetY;

	/**
	 * lastFrameTime starts at 0, so the first frame takes the no-wait branch of the limiter.
	 */
	private long lastFrameTime;
	private long lastFpsLogTime;

	/**
	 * Extra stages drawn after root and the hooks each frame; addStage and removeStage keep this
	 * list and the input registrations in step.
	 */
	public Vector<Stage> stages = new Vector<Stage>();

	public PhysicsStageApplicationAdapter() {
		this.limitRectEnabled = true;
		fps = 60;
		frameInterval = 1000 / fps;
		maxPoints = 5;
		// Each array holds one slot per supported pointer; pointer indexes at or above maxPoints
		// are dropped by the touch handlers.
		downPoints = new Vector2[maxPoints];
		dragPoints = new Vector2[maxPoints];
		pointsStatus = new Vector2[maxPoints];
		for (int i = 0; i < downPoints.length; i++)
			downPoints[i] = new Vector2();
		for (int i = 0; i < dragPoints.length; i++)
			dragPoints[i] = new Vector2();
		for (int i = 0; i < pointsStatus.length; i++)
			pointsStatus[i] = new Vector2();
		downPt = new Vector2();
		dragPt = new Vector2();
		upPt = new Vector2();
		pinchSpeed = 0.025f;
		pinchLimit = 0.1f;
		maxPinchZoom = 5;
		minPinchZoom = 1;
		targetPinchZoom = 1;
		// Publishing through the static field means a later adapter replaces this one as instance.
		instance = this;
	}

	public void addStage(Stage stage) {
		stages.add(stage);
		registerInputProcessor(stage);
	}

	/** 将平台按键码映射为 Android 的返回、菜单、主页、搜索键码 */
	public int convertKeyCode(int key) {
		// Any code other than the four listed passes through unchanged, e.g. 244 becomes 82 while
		// 100 stays 100.
		if (key == 67) {
			key = 4;
		} else if (key == 244) {
			key = 82;
		} else if (key == 245) {
			key = 3;
		} else if (key == 246) {
			key = 84;
		}
		return key;
	}

	@Override
	public void create() {
		// Settings run first so subclass configuration is in place before the stages are built;
		// camera is only assigned here, so setScreenScale and setScreenOffset need create to have
		// run.
		initGameSettings();
		root = new PhysicsKeyStage(this, Global.scrWidth, Global.scrHeight);
		root.addActor(this);
		camera = root.getCamera();
		HUD = new PhysicsHudStage(this, Global.scrWidth, Global.scrHeight);
		addStage(HUD);
		Gdx.input.setInputProcessor(inputMultiplexer);
		registerInputProcessor(root);
		registerInputProcessor(HUD);
		setLimitRect(Global.scrWidth, Global.scrHeight);
	}

	@Override
	public void dispose() {
		Gdx.app.exit();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return super.hit(x, y, touchable);
	}

	/** 初始化游戏设置 */
	public abstract void initGameSettings();

	public boolean keyDown(int key) {
		// Returns false whatever pKeyDown returns.
		pKeyDown(convertKeyCode(key));
		return false;
	}

	public boolean keyTyped(char key) {
		pKeyTyped(key);
		return false;
	}

	public boolean keyUp(int key) {
		pKeyUp(convertKeyCode(key));
		return false;
	}

	public final boolean mouseMoved(float x, float y) {
		// Flips y so 0 is the bottom edge, matching the touch handlers.
		return pTouchMoved(x, Global.scrHeight - y);
	}

	public void pHUDToucDown(float x, float y, int pointer) {

	}

	public void pHUDTouchDragged(float x, float y, int pointer) {

	}

	public void pHUDTouchUp(float x, float y, int pointer) {

	}

	/** 键盘按下 */
	public boolean pKeyDown(int key) {
		return false;
	}

	/** 键盘键入 */
	public void pKeyTyped(char key) {
	}

	/** 键盘放开 */
	public void pKeyUp(int key) {
	}

	/** 触屏按下 */
	public boolean pTouchDown(float x, float y, int pointer) {
		return false;
	}

	/** 触屏拖拽 */
	public boolean pTouchDragged(float x, float y, int pointer) {
		return false;
	}

	/** 触屏移动 */
	public boolean pTouchMoved(float x, float y) {
		return false;
	}

	/** 触屏放开 */
	public boolean pTouchUp(float x, float y, int pointer) {
		return false;
	}

	@Override
	public void pause() {
	}

	public void registerInputProcessor(InputProcessor inputProcessor) {
		inputMultiplexer.registerInputProcessor(inputProcessor);
	}

	public void removeStage(Stage stage) {
		stages.remove(stage);
		unregisterInputProcessor(stage);
	}

	/** 具体渲染 */
	@Override
	public void render() {

		// Game logic steps before clearing and drawing, so the frame shows the updated state.
		step();
		GL20 gl = Gdx.gl;
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL20.GL_BLEND);

		// Eases zoom by pinchSpeed per frame and snaps once within one step; e.g. from 1 toward
		// 1.5 at 0.025 it takes about 20 frames.
		if (Math.abs(targetPinchZoom - screenScale) > pinchSpeed) {
			setScreenScale(screenScale
					+ (targetPinchZoom > screenScale ? pinchSpeed : -pinchSpeed));
		} else if (targetPinchZoom != screenScale) {
			setScreenScale(targetPinchZoom);
		}

		// Root is drawn first, then the render and HUD hooks, then the stages list, so later
		// layers paint over the scene.
		root.draw();
		render(root.getSpriteBatch());
		renderHUD(HUD.getSpriteBatch());
		for (int i = 0; i < stages.size(); i++) {
			Stage stage = stages.get(i);
			stage.draw();
		}

		// 限制最大帧数
		{
			// Measures time since the previous frame ended its wait, so a frame with 10 ms of work
			// at a 16 ms interval sleeps the remaining 6 ms.
			long swapTime = System.currentTimeMillis() - lastFrameTime;
			if (fps > 0) {
				if (swapTime < frameInterval) {
					try {
						Thread.sleep(frameInterval - swapTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					// Frames over budget still yield briefly with a one-nanosecond sleep.
					try {
						Thread.sleep(0, 1);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				}

			}
			lastFrameTime = System.currentTimeMillis();
			// Logs the measured frame rate at most once every ten seconds.
			if (System.currentTimeMillis() - lastFpsLogTime > 10000) {
				Gdx.app.debug("cat-engine",
						"fps=" + Gdx.graphics.getFramesPerSecond());
				lastFpsLogTime = System.currentTimeMillis();
			}
		}
	}

	public abstract void render(Graphics g);

	public void renderHUD(Graphics g) {
	}

	@Override
	public void resize(int width, int height) {
		Global.setDevSize(width, height);
		// Reapplying the current scale recomputes offsets and clamps for the new device size.
		setScreenScale(screenScale);
	}

	@Override
	public void resume() {
	}

	public void setEnableLimitRect(boolean enabled) {
		this.limitRectEnabled = enabled;
	}

	public void setEnablePinchZoom(boolean enabled) {
		this.pinchZoomEnabled = enabled;
	}

	public void setFps(int f) {
		fps = f;
		// fps <= 0 表示不限帧
		frameInterval = fps > 0 ? 1000 / fps : 0;
	}

	public void setLimitRect(int limitWidth, int limitHeight) {
		this.limitWidth = limitWidth;
		this.limitHeight = limitHeight;
	}

	public void setPinchZoomSettings(float maxPinchZoom, float minPinchZoom,
			float pinchSpeed, float pinchLimit) {
		this.maxPinchZoom = maxPinchZoom;
		this.minPinchZoom = minPinchZoom;
		this.pinchSpeed = pinchSpeed;
		this.pinchLimit = pinchLimit;
	}

	/** 设置画面的相对偏移量 */
	public void setScreenOffset() {
		// Converts the camera's displacement from screen centre into device pixels and scales it;
		// e.g. at scale 1 with the camera centred the offset is DEV_WIDTH / 2 - DEV_WIDTH / 2 = 0.
		screenOffsetX = Global.DEV_WIDTH
				/ 2
				- (int) (Global.DEV_WIDTH / 2
						* screenScale + (camera.position.x - Global.scrWidth
						/ 2)
						* Global.DEV_WIDTH / Global.scrWidth * screenScale);
		screenOffsetY = Global.DEV_HEIGHT
				/ 2
				- (int) (Global.DEV_HEIGHT / 2
						* screenScale + (camera.position.y - Global.scrHeight
						/ 2)
						* Global.DEV_HEIGHT / Global.scrHeight * screenScale);

		if (limitRectEnabled) {
			// The minimum offset is the extra size the zoom adds, so at scale 2.5 with width 480
			// the minimum is -720.
			minOffsetX = -(int) ((screenScale - 1) * limitWidth);
			minOffsetY = -(int) ((screenScale - 1) * limitHeight);
			// Offsets are kept between the minimum and 0 on each axis.
			if (screenOffsetX < minOffsetX) {
				screenOffsetX = minOffsetX;
			} else if (screenOffsetX > 0) {
				screenOffsetX = 0;
			}
			if (screenOffsetY < minOffsetY) {
				screenOffsetY = minOffsetY;
			} else if (screenOffsetY > 0) {
				screenOffsetY = 0;
			}

			// Keeps the camera centre half a zoomed screen inside the limit rectangle; e.g. screen
			// width 480 at scale 2 gives minPX 120 and, with limitWidth 480, maxPX 360.
			float minPX = Global.scrWidth / 2 / screenScale;
			float maxPX = limitWidth - minPX;
			float minPY = Global.scrHeight / 2 / screenScale;
			float maxPY = limitHeight - minPY;

			if (camera.position.x < minPX) {
				camera.position.x = minPX;
			} else if (camera.position.x > maxPX) {
				camera.position.x = maxPX;
			}

			if (camera.position.y > maxPY) {
				camera.position.y = maxPY;
			} else if (camera.position.y < minPY) {
				camera.position.y = minPY;
			}
			Gdx.app.debug("cat-engine", camera.position.y + " cam view "
					+ this.screenScale + " " + limitHeight + " " + maxPY + " "
					+ minPY);
		}
		// Offset and scale reach drawing only through the root batch's clip scale.
		root.getSpriteBatch().setClipScale(screenOffsetX, screenOffsetY,
				screenScale, screenScale);
	}

	public void setScreenScale(float scale) {
		screenScale = scale;
		// camera.zoom is the inverse of the scale, so scale 2 gives zoom 0.5.
		camera.zoom = 1 / screenScale;
		setScreenOffset();
	}

	public void step() {
	}

	// -------------------------------多点触摸模式工作切换
	// ------------------------------------------------------------

	public final boolean touchDown(float finger1, float finger2, int fingerIdx) {// 按下
		if (fingerIdx >= maxPoints) {
			return false;
		}
		downPt.set(finger1, Global.scrHeight - finger2);
		downPoints[fingerIdx].set(finger1, Global.scrHeight - finger2);
		if (pinchZoomEnabled) {
			// In pinch mode the start point uses the same camera-relative transform as
			// touchDragged, so the first drag delta compares like with like.
			dragPoints[fingerIdx].set(
					finger1 - (camera.position.x - Global.scrWidth / 2),
					camera.position.y - Global.scrHeight / 2
							+ (Global.scrHeight - finger2));
		} else {
			dragPoints[fingerIdx].set(finger1, Global.scrHeight - finger2);
		}
		pointsStatus[fingerIdx].set(finger1, Global.scrHeight - finger2);
		// The count is capped at maxPoints (5). Pointers with an index of 5 or more are ignored
		// above.
		currPoints = (currPoints + 1 > maxPoints) ? maxPoints
				: (currPoints + 1);
		if (pinchZoomEnabled) {
			// Resetting the target to the current scale stops any zoom still easing; a second
			// finger also records the starting distance, always measured from slots 0 and 1.
			if (currPoints == 1) {
				targetPinchZoom = screenScale;
			} else if (currPoints == 2) {
				startDistance = pointsStatus[0].dst(pointsStatus[1]);
				targetPinchZoom = screenScale;
			}
		}
		return pTouchDown(finger1, Global.scrHeight - finger2, fingerIdx);
	}

	public final void touchDragged(float finger1, float finger2, int fingerIdx) {// 拖动
		if (fingerIdx >= maxPoints) {
			return;
		}
		Gdx.app.debug("cat-engine", "drag =" + finger1 + " " + finger2 + " "
				+ fingerIdx);
		float x = finger1;
		float y = Global.scrHeight - finger2;
		// Shifts the point by the camera's offset from screen centre, giving camera-relative
		// coordinates.
		x = x - (camera.position.x - Global.scrWidth / 2);
		y = y + (camera.position.y - Global.scrHeight / 2);
		dragPt.set(x, y);
		if (pinchZoomEnabled) {
			if (currPoints == 1) {
				lastDragIndex = fingerIdx;
				Vector2 lastPoint = dragPoints[fingerIdx];
				// One finger pans: x moves by last minus current point, y by current minus last.
				camera.position.add(lastPoint.x - x, y - lastPoint.y, 0);
				setScreenOffset();
			} else {
				if (startDistance != 0) {
					float tempScale = targetPinchZoom;
					currDistance = pointsStatus[0].dst(pointsStatus[1]);
					// The target is the absolute distance ratio, updated only when it differs from
					// the current target by more than pinchLimit and then clamped to the zoom
					// range; e.g. start 200, now 300 gives 1.5 against target 1, a change of 0.5 >
					// 0.1, so the target becomes 1.5.
					if (Math.abs(currDistance / startDistance - tempScale) > pinchLimit) {
						targetPinchZoom = currDistance / startDistance;
						if (targetPinchZoom > maxPinchZoom) {
							targetPinchZoom = maxPinchZoom;
						} else if (targetPinchZoom < minPinchZoom) {
							targetPinchZoom = minPinchZoom;
						}
						Gdx.app.debug("cat-engine", "distancePinchZoom="
								+ targetPinchZoom);
					}
				}
			}
		}
		// Stored after the pan so the next drag measures from this point.
		dragPoints[fingerIdx].set(x, y);
		pointsStatus[fingerIdx].set(x, y);
		pTouchDragged(x, y, fingerIdx);
	}

	public final void touchUp(float finger1, float finger2, int fingerIdx) {// 放开
		if (fingerIdx >= maxPoints) {
			return;
		}
		float x = finger1;
		float y = Global.scrHeight - finger2;
		upPt.set(x, y);
		downPoints[fingerIdx].set(0, 0);
		pointsStatus[fingerIdx].set(0, 0);
		// The count never drops below 0.
		currPoints = (currPoints - 1 < 0) ? 0 : (currPoints - 1);
		if (pinchZoomEnabled) {
			// When one finger remains, the distance is re-measured from slots 0 and 1 and the
			// target pinned to the current scale.
			if (currPoints == 1) {
				startDistance = pointsStatus[0].dst(pointsStatus[1]);
				targetPinchZoom = screenScale;
			}
		}
		// Unlike pTouchDragged, pTouchUp gets the flipped screen point without the camera shift.
		pTouchUp(finger1, Global.scrHeight - finger2, fingerIdx);
	}

	public void unregisterInputProcessor(InputProcessor inputProcessor) {
		inputMultiplexer.unregisterInputProcessor(inputProcessor);
	}

	public Vector2[] downPoints;
	public Vector2[] dragPoints;
	public Vector2[] pointsStatus;
	public Vector2 downPt;
	public Vector2 dragPt;
	public Vector2 upPt;
	private int lastDragIndex;
	/**
	 * currPoints counts pointers down, kept between 0 and maxPoints, which the constructor fixes
	 * at 5.
	 */
	public int currPoints;
	private int maxPoints;

}
