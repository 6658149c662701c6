/*
 * Base game application that builds a root stage and a HUD stage, routes all input through one
 * multiplexer, and draws each frame with a frame-rate limit. Subclasses must supply
 * initGameSettings, called first in create, and render(Graphics), called after the root stage
 * draws; the p-prefixed methods are optional hooks. Root-stage touches arrive here, are flipped to
 * y-up, and recorded per pointer; when pinch zoom is enabled, one finger pans the camera and two
 * fingers set a target scale that render eases toward. The camera is clamped to a limit rectangle,
 * and the resulting offset and scale go to the root sprite batch through setClipScale.
 */
package com.brivavan.android;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.brivavan.android.resource.TextureManager;
import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.ActionGroup;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.gdx.scenes.scene2d.Stage;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.util.ScreenCapture;

import java.io.IOException;
import java.util.Vector;

public abstract class StageApplicationAdapter implements ApplicationListener {

	/**
	 * When true, render logs the frame rate at most once every 10 seconds.
	 */
	public static boolean LOG_FPS = false;

	/**
	 * Set by the constructor to the most recently built adapter.
	 */
	public static StageApplicationAdapter instance;
	
	//投影视图矩阵
	final Matrix4 transform = new Matrix4();

	/**
	 * Installed as the Gdx input processor in create; the HUD is registered before the root stage,
	 * and addStage registers extra stages after them.
	 */
	private MultiInputProcessor inputMux = new MultiInputProcessor();

	public OrthographicCamera camera;

	public CatStage root;
	
	public OrthographicCamera HUDCamera;
	
	public CatStage HUD;
	
	/**
	 * Raw Vector of extra Stage objects drawn after the HUD, in insertion order.
	 */
	public Vector stages;
	
	private long lastFpsLogTime;

	/**
	 * Current zoom factor; camera.zoom is always kept at its inverse by setScreenScale.
	 */
	private float screenScale = 1f;

	/** 限制可视区域 x, y, 宽, 高 */
	public int limitX, limitY, limitWidth, limitHeight;
	private boolean limitRectEnabled = true;
	
	/**
	 * Device-pixel offsets computed by setScreenOffset and passed to the root batch with the
	 * scale.
	 */
	public int screenOffsetX, screenOffsetY;
	
	public boolean enablePinchZoom;

	private long lastFrameTime;

	private int fps = 60;

	/**
	 * Integer division: the default 60 fps gives 16 ms, not 16.67.
	 */
	private int frameIntervalMs = 1000 / fps;
	
	/**
	 * Sizes the per-pointer arrays at field initialisation, so changing it later does not resize
	 * them; the stages read it to drop extra pointers.
	 */
	int maxPoints = 10;

	/**
	 * Number of pointers currently down, kept between 0 and maxPoints.
	 */
	public int currPoints;

	public Vector2 downPoints[] = new Vector2[maxPoints];
	
	/**
	 * Per pointer, the last position used as the reference for the next pan delta.
	 */
	public Vector2 dragPoints[] = new Vector2[maxPoints];

	/**
	 * Per pointer, raw y-up screen positions; pinch distance always uses slots 0 and 1, and an up
	 * resets a slot to (0, 0).
	 */
	public Vector2 pointsStatus[] = new Vector2[maxPoints];

	public Vector2 downPt = new Vector2();

	public Vector2 dragPt = new Vector2();

	public Vector2 upPt = new Vector2();

	/**
	 * xDrag/yDrag and moveEnabledX/moveEnabledY must both be true for panning on an axis.
	 */
	public boolean xDrag = true;

	public boolean yDrag = true;
	
	private int dragIndex;

	private boolean moveEnabledX = true, moveEnabledY = true;
	/**
	 * targetPinchZoom is the scale render eases screenScale toward by pinchSpeed per frame.
	 */
	public float pinchSpeed = 0.025f, maxPinchZoom = 5, minPinchZoom = 1, targetPinchZoom = 1;
	private float pinchStartDist, pinchCurrentDist, pinchStartScale;

	/**
	 * Every slot is filled before any touch arrives, so the handlers can call set() on them
	 * without null checks.
	 */
	public StageApplicationAdapter() {
		super();
		for (int i = 0; i < downPoints.length; i++) {
			downPoints[i] = new Vector2();
		}
		for (int i = 0; i < dragPoints.length; i++) {
			dragPoints[i] = new Vector2();
		}
		for (int i = 0; i < pointsStatus.length; i++) {
			pointsStatus[i] = new Vector2();
		}
		stages = new Vector();
		instance = this;
	}
	
	/**
	 * The stage is both drawn by render and given input.
	 */
	public void addStage(Stage s) {
		stages.add(s);
		registerInputProcessor(s);
	}
	
	public void afterRender() {
		
	}
	
	public void afterRenderHUD() {
		
	}

	/**
	 * Maps a HUD point to root-world coordinates using the camera position and zoom; a new Vector2
	 * is returned on each call. Example: zoom 1, halfScrW 400, camera x 400 gives p.x = 400 - 400
	 * + x = x.
	 */
	public Vector2 convertHUD2Pt(float x, float y) {
		Vector2 p = new Vector2();
		float hw = Global.halfScrW * camera.zoom;
		float hh = Global.scrHeight - Global.halfScrH * camera.zoom;
		p.x = camera.position.x - hw + x * camera.zoom;
		p.y = y * camera.zoom - (camera.position.y - hh);
		return p;
	}

	/**
	 * Inverse of convertHUD2Pt: each axis undoes that method's step, so a round trip returns the
	 * input point.
	 */
	public Vector2 convertPt2HUD(float x, float y) {
		Vector2 p = new Vector2();
		float hw = Global.halfScrW * camera.zoom;
		float hh = Global.scrHeight - Global.halfScrH * camera.zoom;
		p.x = (x - (camera.position.x - hw)) / camera.zoom;
		p.y = (camera.position.y - hh + y) / camera.zoom;
		return p;
	}

	public void create() {
		// Runs before any stage is built, so settings it changes, such as the static
		// keepAspectRatio, take effect here.
		initGameSettings();
		root = new RootStage(this, Global.scrWidth, Global.scrHeight, keepAspectRatio);
		camera = root.getCamera();
		
		HUD = new HudStage(this, Global.HUDWidth, Global.HUDHeight, keepAspectRatio);
		HUDCamera = HUD.getCamera();
		// Places the HUD camera so its view is top-aligned with scrHeight.
		HUDCamera.position.x = Global.halfHUDW;
		HUDCamera.position.y = Global.scrHeight - Global.halfHUDH;
		Gdx.input.setInputProcessor(inputMux);
		registerInputProcessor(HUD);
		registerInputProcessor(root);
		// Must come after both stages exist, because it clamps the camera and updates the root
		// batch.
		setLimitRect(0, 0, Global.scrWidth, Global.scrHeight);
	}

	/**
	 * 转换按键编码
	 * 
	 * @param keyCode
	 */
	public int convertKeyCode(int keyCode) {
		// BACKSPACE becomes BACK and the raw codes 244, 245 and 246 become MENU, HOME and SEARCH;
		// every other code is returned unchanged.
		if (keyCode == Keys.BACKSPACE) {
			keyCode = Keys.BACK;
		} else if (keyCode == 244) {
			keyCode = Keys.MENU;
		} else if (keyCode == 245) {
			keyCode = Keys.HOME;
		} else if (keyCode == 246) {
			keyCode = Keys.SEARCH;
		}
		return keyCode;
	}

	@Override
	public void dispose() {
		Gdx.app.exit();
	}

	/**
	 * Lowest camera-centre y for the limit area: root height minus limitHeight plus half the
	 * visible height. Example: height 480, limitHeight 960, zoom 1, scrHeight 480 gives 480 - 960
	 * + 240 = -240.
	 */
	public float getBottom() {
		float zoom = camera.zoom;
		float height = root.getHeight();
		return height - limitHeight + zoom * Global.scrHeight / 2f;
	}

	public Vector3 getCameraPos() {
		return camera.position;
	}

	/**
	 * Range the camera centre may take, built from half the visible size; limitX and limitY are
	 * not used. Example: zoom 1, halfScrW 400, limitWidth 1600 gives l 400, r 1200, width 800.
	 */
	public Rectangle getScreenRectangle() {
		float zoom = camera.zoom;
		float x = root.getHeight();
		float sh = zoom * Global.scrHeight;
		float l, b, r, t;
		l = zoom * Global.halfScrW;
		r = limitWidth - zoom * Global.halfScrW;
		b = x - limitHeight + sh / 2f;
		t = x - sh / 2f;
		return new Rectangle(l, b, r - l, t - b);
	}

	public float getTop() {
		float zoom = camera.zoom;
		float height = root.getHeight();
		return height - zoom * Global.scrHeight / 2f;
	}

	public abstract void initGameSettings();

	public boolean keyDown(int keyCode) {
		pKeyDown(convertKeyCode(keyCode));
		return false;
	}

	public boolean keyTyped(char character) {
		pKeyTyped(character);
		return false;
	}

	public boolean keyUp(int keyCode) {
		keyCode = convertKeyCode(keyCode);
		pKeyUp(keyCode);
		// Desktop-only debug keys, checked on release: M prints the memory use of ActionGroup and
		// TextureManager, and C writes a timestamped PNG screenshot into a fixed directory.
		if (Gdx.app.getType().equals(ApplicationType.Desktop)) {
			if (keyCode == Keys.M) {
				ActionGroup.printMemoryUse();
				TextureManager.printMemoryUse();
			} else if (keyCode == Keys.C) {
				try {
					ScreenCapture.makeCapturePC("C:/libgdx/" + System.currentTimeMillis() + ".png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	public void pKeyDown(int keyCode) {
		
	}
	
	public void pKeyTyped(char character) {
		
	}
	
	public void pKeyUp(int keyCode) {
		
	}

	public void pause() {

	}

	/**
	 * 预渲染 如果返回true则跳过其他渲染
	 */
	public boolean preRender() {
		return false;
	}

	public void registerInputProcessor(InputProcessor processor) {
		inputMux.registerInputProcessor(processor);
	}

	public void removeStage(Stage s) {
		stages.remove(s);
		unregisterInputProcessor(s);
	}

	/**
	 * Order per frame: step, then unless preRender returns true clear, ease the zoom, draw root
	 * then the render hook, the HUD then renderHUD, then the extra stages; the frame limit and fps
	 * log run even when drawing is skipped.
	 */
	public void render() {
		step();
		if (!preRender()) {
			GL20 gl20 = Gdx.graphics.getGL20();
			gl20.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
			gl20.glEnable(GL20.GL_BLEND);
			// Eases the scale by pinchSpeed each frame, then snaps once within one step. Example:
			// from 1 toward 1.06 at 0.025 gives 1.025, 1.05, then a 0.01 gap snaps to 1.06.
			if (Math.abs(targetPinchZoom - screenScale) > pinchSpeed) {
				screenScale += targetPinchZoom > screenScale ? pinchSpeed : -pinchSpeed;
				this.setScreenScale(screenScale);
			} else {
				if (targetPinchZoom != screenScale) {
					setScreenScale(targetPinchZoom);
				}
			}
			root.draw();
			render(root.getSpriteBatch());
			afterRender();
			
			HUD.draw();
			renderHUD(HUD.getSpriteBatch());
			afterRenderHUD();
			
			for (int i = 0; i < stages.size(); i++) {
				Stage s = (Stage) stages.get(i);
				s.draw();
			}
			
		}

		// Time since the previous frame ended; lastFrameTime is taken after the sleep, so this
		// measures only this frame's work.
		long currTime = System.currentTimeMillis() - lastFrameTime;
		if (fps > 0) {
			// Example: at 60 fps (16 ms), 10 ms of work sleeps the remaining 6 ms; fps 0 skips all
			// sleeping.
			if (currTime < frameIntervalMs) {
				try {
					Thread.sleep(frameIntervalMs - currTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				// Otherwise yields with a 1 ns sleep, except on iOS.
				if (Gdx.app.getType() != ApplicationType.iOS)
					try {
						Thread.sleep(0, 1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			}
		}
		lastFrameTime = System.currentTimeMillis();
		if (LOG_FPS) {
			if (System.currentTimeMillis() - lastFpsLogTime > 10000) {
				Gdx.app.debug("cat-engine", "fps=" + Gdx.graphics.getFramesPerSecond());
				lastFpsLogTime = System.currentTimeMillis();
			}
		}
	}
	
	/**
	 * 主体渲染
	 * @param batch
	 */
	public abstract void render(Graphics batch);
	
	/**
	 * Same frame as render without preRender, the buffer clear or enabling blending.
	 */
	public void render2() {
		step();
		if (Math.abs(targetPinchZoom - screenScale) > pinchSpeed) {
			screenScale += targetPinchZoom > screenScale ? pinchSpeed : -pinchSpeed;
			this.setScreenScale(screenScale);
		} else {
			if (targetPinchZoom != screenScale) {
				setScreenScale(targetPinchZoom);
			}
		}
		root.draw();
		render(root.getSpriteBatch());
		afterRender();		
		HUD.draw();
		renderHUD(HUD.getSpriteBatch());
		afterRenderHUD();		
		for (int i = 0; i < stages.size(); i++) {
			Stage s = (Stage) stages.get(i);
			s.draw();
		}

		long currTime = System.currentTimeMillis() - lastFrameTime;
		if (fps > 0) {
			if (currTime < frameIntervalMs) {
				try {
					Thread.sleep(frameIntervalMs - currTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				if (Gdx.app.getType() != ApplicationType.iOS)
					try {
						Thread.sleep(0, 1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			}
		}
		lastFrameTime = System.currentTimeMillis();
		if (LOG_FPS) {
			if (System.currentTimeMillis() - lastFpsLogTime > 10000) {
				Gdx.app.debug("cat-engine", "fps=" + Gdx.graphics.getFramesPerSecond());
				lastFpsLogTime = System.currentTimeMillis();
			}
		}
	}
	
	public void renderHUD(Graphics batch) {

	}

	public void resize(int width, int height) {

		// Updates the device size, then re-applies the scale so the clamp and clip offsets use it.
		Global.setDevSize(width, height);
		setScreenScale(screenScale);
	}

	public void resume() {

	}

	/** 根据摄像机偏移量 调整整个场景偏移量 */
	public void setCameraPos(float x, float y) {
		// Moves the camera and then, if enabled, clamps it to the limit rectangle. Example: limitX
		// 0, limitWidth 1600, scrWidth 800, scale 1 gives x between 400 and 1200; limitY 0,
		// limitHeight 960, scrHeight 480 gives y between -240 and 240.
		this.camera.position.x = x;
		this.camera.position.y = y;
		if (limitRectEnabled) {
			float cleft = limitX + Global.scrWidth / 2 / screenScale;
			float cright = limitX + limitWidth / 2 - cleft + limitX + limitWidth / 2;
			float ctop = Global.scrHeight - Global.scrHeight / 2 / screenScale - limitY;
			float cbottom = ctop - (limitHeight - Global.scrHeight / screenScale);
			if (camera.position.x < cleft)
				camera.position.x = cleft;
			else if (camera.position.x > cright)
				camera.position.x = cright;
			if (camera.position.y > ctop)
				camera.position.y = ctop;
			else if (camera.position.y < cbottom)
				camera.position.y = cbottom;
		}
		// Converts the camera shift into device pixels. Example: camera centred (x = scrWidth/2)
		// and scale 1 gives 0; at scale 2 with DEV_WIDTH 800 it gives 400 - 800 = -400.
		screenOffsetX = Global.DEV_WIDTH / 2 - (int) (Global.DEV_WIDTH / 2 * screenScale + (camera.position.x - Global.scrWidth / 2) * Global.DEV_WIDTH / Global.scrWidth * screenScale);
		screenOffsetY = Global.DEV_HEIGHT / 2 - (int) (Global.DEV_HEIGHT / 2 * screenScale + (camera.position.y - Global.scrHeight / 2) * Global.DEV_HEIGHT / Global.scrHeight * screenScale);
		this.root.getSpriteBatch().setClipScale(this.screenOffsetX, this.screenOffsetY, this.screenScale, this.screenScale);
	}

	public void setEnableLimitRect(boolean b) {
		limitRectEnabled = b;
	}

	/**
	 * These gate panning together with xDrag and yDrag; pinch zoom is unaffected.
	 */
	public void setEnableMovement(boolean x, boolean y) {
		this.moveEnabledX = x;
		this.moveEnabledY = y;
	}
	
	public void setEnablePinchZoom(boolean enable) {
		this.enablePinchZoom = enable;
	}

	public void setEnableXDrag(boolean enable) {
		this.xDrag = enable;
	}

	public void setEnableYDrag(boolean enable) {
		this.yDrag = enable;
	}

	/**
	 * 设置渲染帧率 0为最快。默认60帧
	 * 
	 * @param fps
	 */
	public void setFps(int fps) {
		this.fps = fps;
		// Zero disables the frame limit, as the render loop only sleeps when fps > 0.
		if(fps==0) frameIntervalMs = 0;
		else frameIntervalMs = 1000 / fps;
	}

	/**
	 * 设置可视区域
	 * 
	 * @param x
	 *            左上角x
	 * @param y
	 *            左上角y
	 * @param w
	 *            宽
	 * @param h
	 *            高
	 */
	public void setLimitRect(int x, int y, int w, int h) {
		limitX = x;
		limitY = y;
		limitWidth = w;
		limitHeight = h;
		// Sets the minimum zoom so the view is never wider than the limit. Example: scrWidth 800,
		// limitWidth 1600 gives 0.5; this replaces a minimum from setPinchZoomSettings.
		minPinchZoom = (float)Global.scrWidth / (float)limitWidth;
		setScreenOffset();
	}
	
	public void setPinchZoomSettings(float min, float max, float speed) {
		minPinchZoom = min;
		maxPinchZoom = max;
		pinchSpeed = speed;
	}

	/** 设置整个偏移量 */
	public void setScreenOffset() {
		// Same clamp and offset maths as setCameraPos but keeps the current position; it reads
		// camera and root, so it only works after create.
		if (limitRectEnabled) {
			float cleft = limitX + Global.scrWidth / 2 / screenScale;
			float cright = limitX + limitWidth / 2 - cleft + limitX + limitWidth / 2;
			float ctop = Global.scrHeight - Global.scrHeight / 2 / screenScale - limitY;
			float cbottom = ctop - (limitHeight - Global.scrHeight / screenScale);
			if (camera.position.x < cleft)
				camera.position.x = cleft;
			else if (camera.position.x > cright)
				camera.position.x = cright;
			if (camera.position.y > ctop)
				camera.position.y = ctop;
			else if (camera.position.y < cbottom)
				camera.position.y = cbottom;
		}
		screenOffsetX = Global.DEV_WIDTH / 2 - (int) (Global.DEV_WIDTH / 2 * screenScale + (camera.position.x - Global.scrWidth / 2) * Global.DEV_WIDTH / Global.scrWidth * screenScale);
		screenOffsetY = Global.DEV_HEIGHT / 2 - (int) (Global.DEV_HEIGHT / 2 * screenScale + (camera.position.y - Global.scrHeight / 2) * Global.DEV_HEIGHT / Global.scrHeight * screenScale);
		this.root.getSpriteBatch().setClipScale(this.screenOffsetX, this.screenOffsetY, this.screenScale, this.screenScale);
	}

	/**
	 * 设置游戏屏幕缩放级别
	 * 
	 * @param scale
	 */
	public void setScreenScale(float scale) {
		screenScale = scale;
		// Example: scale 2 gives zoom 0.5, so the visible area halves in each direction.
		camera.zoom = 1f / scale;
		setScreenOffset();
	}

	/** 缩放中心 */
	public void setZoomCenterY(int pt, int rect) {
		float xx = camera.position.x;
		float zoom = camera.zoom;
		float yy = getBottom();
		// Keeps x and picks y by zoom; with zoom 1 the y is pt - rect + getBottom(). Either result
		// still passes the clamp in setCameraPos.
		if (zoom <= 1)
			setCameraPos(xx, pt - zoom * (zoom * rect) + yy);
		else
			setCameraPos(xx, pt / zoom - rect + yy);
	}
	
	/**
	 * Called at the start of render and render2, before any drawing.
	 */
	public void step() {
	}
	
	/**
	 * Read in create when the stages are built, so it must be set before then, for example in
	 * initGameSettings.
	 */
	public static boolean keepAspectRatio = false;

	public final boolean touchDown(float x, float y, int pointer) {
		if (pointer >= maxPoints)
			return false;
		// Flips y so it grows upward; the p-hooks and point arrays all use this y-up form.
		y = Global.scrHeight - y;
		downPt.set(x, y);
		downPoints[pointer].set(x, y);
		if (enablePinchZoom) {
			// In pinch mode the pan reference is shifted by the camera offset, matching the form
			// touchDragged compares against.
			float xc = x - (camera.position.x - Global.scrWidth / 2);
			float yc = camera.position.y - Global.scrHeight / 2 + y;
			dragPoints[pointer].set(xc, yc);
		} else {
			dragPoints[pointer].set(x, y);
		}
		pointsStatus[pointer].set(x, y);
		currPoints++;
		currPoints = currPoints > maxPoints ? maxPoints : currPoints;
		if (enablePinchZoom) {
			// The first finger freezes the target at the current scale, stopping any easing; the
			// second records the start distance and scale for the pinch.
			if (currPoints == 1) {
				this.targetPinchZoom = screenScale;
			} else if (currPoints == 2) {
				pinchStartDist = pointsStatus[0].dst(pointsStatus[1]);
				pinchStartScale = screenScale;
				this.targetPinchZoom = screenScale;
			}
		}
		return pTouchDown(x, y, pointer);
	}

	public final boolean touchDragged(float x, float y, int pointer) {
		if (pointer >= maxPoints)
			return false;
		y = Global.scrHeight - y;
		// The subclass hook sees the y-up screen point before any panning.
		pTouchDragged(x, y, pointer);
		float xc = x - (camera.position.x - Global.scrWidth / 2);
		float yc = y + (camera.position.y - Global.scrHeight / 2);
		dragPt.set(xc, yc);
		if (enablePinchZoom) {
			if (currPoints == 1) {
				this.dragIndex = pointer;
				// Moves the camera against the finger so the scene follows it. Example: a finger
				// moving 10 right raises xc by 10, so dx is -10 and the camera moves 10 left.
				float dx = moveEnabledX ? dragPoints[pointer].x - xc : 0;
				float dy = moveEnabledY ? yc - dragPoints[pointer].y : 0;
				camera.position.add(xDrag ? dx : 0, yDrag ? dy : 0, 0);
				setScreenOffset();
				// Recomputed after the camera moved, so the next delta is measured from the new
				// position.
				xc = x - (camera.position.x - Global.scrWidth / 2);
				yc = y + (camera.position.y - Global.scrHeight / 2);
			} else if (currPoints == 2) {
				// Example: start scale 1 and start distance 100; a distance of 250 gives target
				// 2.5, inside the default limits of 1 and 5.
				pinchCurrentDist = pointsStatus[0].dst(pointsStatus[1]);
				// Target = scale at pinch start × current distance / start distance, clamped to the
				// min and max. It is eased in render().
				this.targetPinchZoom = pinchStartScale * pinchCurrentDist / pinchStartDist;
				if (targetPinchZoom > maxPinchZoom)
					targetPinchZoom = maxPinchZoom;
				else if (targetPinchZoom < minPinchZoom)
					targetPinchZoom = minPinchZoom;
			}
		}
		// Stored as the reference for the next drag of this pointer.
		dragPoints[pointer].set(xc, yc);
		pointsStatus[pointer].set(x, y);
		return false;
	}

	public final boolean touchUp(float x, float y, int pointer) {
		if (pointer >= maxPoints)
			return false;
		y = Global.scrHeight - y;
		upPt.set(x, y);
		// Cleared slots read (0, 0), which later pinch distances will use.
		downPoints[pointer].set(0, 0);
		pointsStatus[pointer].set(0, 0);
		currPoints--;
		currPoints = currPoints < 0 ? 0 : currPoints;
		if (enablePinchZoom) {
			// With one finger left, the target freezes at the current scale, so lifting a finger
			// stops the zoom.
			if (currPoints == 1) {
				pinchStartDist = pointsStatus[0].dst(pointsStatus[1]);
				this.targetPinchZoom = screenScale;
			}
		}
		return pTouchUp(x, y, pointer);
	}
	
	public boolean pTouchDown(float x, float y, int pointer) {
		return false;
	}

	public boolean pTouchMoved(float x, float y) {
		return false;
	}

	public boolean pTouchDragged(float x, float y, int pointer) {
		return false;
	}
	
	public boolean pTouchUp(float x, float y, int pointer) {
		return false;
	}
	
	/**
	 * HUD hooks receive y-up points flipped against the HUD height by the HUD stage.
	 */
	public void pHUDToucDown(float x, float y, int pointer) {
		
	}
	
	public void pHUDTouchDragged(float x, float y, int pointer) {
		
	}
	
	public void pHUDTouchUp(float x, float y, int pointer) {
		
	}

	public void unregisterInputProcessor(InputProcessor processor) {
		inputMux.unregisterInputProcessor(processor);
	}

}
