/*
 * Base libGDX application that bridges the engine's Graphics drawing surface to libGDX and turns
 * raw touches into scaled game coordinates with pan and pinch-zoom support. create must run first:
 * it publishes the instance, runs the subclass's initGameSettings, installs itself as the input
 * processor and builds the shared Graphics. Each touch event goes first to registered processors,
 * and then is mapped into screen space and recorded per pointer. Pinch gestures only set a target
 * zoom; render eases scaleX toward it before calling the subclass's render(Graphics) and then
 * throttles the frame rate.
 */
package com.brivavan.android;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;

import java.util.Vector;

public abstract class ApplicationAdapter implements ApplicationListener,InputProcessor {

	/**
	 * Translation that keeps the scaled picture centred, e.g. scrWidth 480 at scale 1.5 gives 240
	 * - 360 = -120.
	 */
	private int screenOffsetX, screenOffsetY;
	/**
	 * Same centring offset computed on Global.DEV_WIDTH/DEV_HEIGHT; it is passed to the clip and
	 * subtracted from raw touch positions.
	 */
	private int clipOffsetX, clipOffsetY;

	public float scaleX = 1, scaleY = 1;
	private static Graphics graphics;
	public static ApplicationAdapter instance;

	public final boolean useOffsetViewport = false;
	/**
	 * Pointer-0-to-pointer-1 distance when the second finger lands, and the latest such distance
	 * while dragging.
	 */
	protected float startDistance,currDistance;
	private long lastFpsLogTime;

	private int fps = 60;
	/**
	 * 1000 / 60 gives 16 ms per frame; setFps keeps this in step and uses 0 when fps is not
	 * positive.
	 */
	private int frameIntervalMillis = 1000 / fps;
	/**
	 * Accumulated one-finger pan, applied through graphics.setOffset.
	 */
	protected int extTransx, extTransy;

	public static Graphics getGraphics() {
		return graphics;
	}

	private int maxPoints = 5;
	/**
	 * Indexed by libGDX pointer id; the touch handlers ignore pointer ids of maxPoints or more.
	 */
	public Vector2[] downPoints = new Vector2[maxPoints];
	public Vector2[] dragPoints = new Vector2[maxPoints];
	/**
	 * Latest mapped position per pointer, read for pinch distances; reset to (0, 0) on touch up.
	 */
	public Vector2[] pointsStatus = new Vector2[maxPoints];
	private Vector inputProcessors;

	/**
	 * Count of fingers down, kept within 0..maxPoints.
	 */
	public int currPoints;

	public ApplicationAdapter() {
		for (int i = 0; i < downPoints.length; i++) {
			downPoints[i] = new Vector2();
		}
		for (int i = 0; i < dragPoints.length; i++) {
			dragPoints[i] = new Vector2();
		}
		for (int i = 0; i < pointsStatus.length; i++) {
			pointsStatus[i] = new Vector2();
		}
		inputProcessors = new Vector();
	}

	@Override
	public void create() {
		// Set before initGameSettings so the subclass can already reach the static instance.
		instance = this;
		initGameSettings();

		Gdx.input.setInputProcessor(this);
		graphics = new Graphics();
		graphics.setScreen(Global.scrWidth, Global.scrHeight);
		graphics.getProjectionMatrix().setToOrtho(0, Global.scrWidth, 0, Global.scrHeight, -100, 100);
		// Must follow the Graphics creation, since setScreenScale writes into graphics' transform.
		ApplicationAdapter.this.setScreenScale(1, 1);
	}

	@Override
	public void dispose() {
		Gdx.app.exit();
	}

	public abstract void initGameSettings();

	public boolean keyDown(int keycode) {
		return false;
	}

	public boolean keyTyped(char character) {
		return false;
	}

	public boolean keyUp(int keycode) {
		return false;
	}

	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	public boolean pTouchDown(int x, int y, int pointer, int button) {
		return false;
	}

	public boolean pTouchDragged(int x, int y, int pointer) {
		return false;
	}

	public boolean pTouchUp(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public void pause() {
	}

	public void registerInputProcessor(InputProcessor processor) {
		inputProcessors.add(processor);
	}

	@Override
	public void render() {
		GL20 gl = Gdx.gl;
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL20.GL_BLEND);
		// Steps scaleX toward distancePinchZoom by pinchSpeed per frame: from 1 to 1.5 at 0.025
		// takes about 20 frames, then the last small gap is snapped. Both axes get the same value.
		if (pinchZoomEnabled) {
			if (Math.abs(distancePinchZoom - scaleX) > pinchSpeed) {
				float s = distancePinchZoom > scaleX ? pinchSpeed : -pinchSpeed;
				ApplicationAdapter.this.setScreenScale(scaleX + s, scaleX + s);
			} else if (distancePinchZoom != scaleX) {
				ApplicationAdapter.this.setScreenScale(distancePinchZoom, distancePinchZoom);
			}
		}
		render(graphics);
		graphics.translate(graphics.offx, graphics.offy);
		// Last frame's delta time reported by libGDX, in milliseconds; a 10 ms frame at 60 fps
		// sleeps 16 - 10 = 6 ms.
		int frameStart = (int)(Gdx.graphics.getDeltaTime() * 1000);

		// sleep for the rest of the frame to hold the target frame rate
		if (fps > 0) {
			if (frameStart < frameIntervalMillis) {
				try {
					Thread.sleep(frameIntervalMillis - frameStart);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				try {
					Thread.sleep(0, 1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// Logs the measured frame rate at most once every 10 seconds.
		if (System.currentTimeMillis() - lastFpsLogTime > 10000) {
			Gdx.app.debug("cat-engine", "fps=" + Gdx.graphics.getFramesPerSecond());
			lastFpsLogTime = System.currentTimeMillis();
		}

	}

	public abstract void render(Graphics g);

	@Override
	public void resize(int width, int height) {
		Global.setDevSize(width, height);
		// Reapplies the current scale so offsets and clip are recomputed from Global's sizes after
		// setDevSize.
		ApplicationAdapter.this.setScreenScale(scaleX, scaleY);

	}

	@Override
	public void resume() {
	}

	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	private boolean pinchZoomEnabled = true;
	protected float pinchSpeed = 0.025f;
	protected float pinchLimit = 0.1f;
	protected float minPinchZoom = 1.5f;
	protected float maxPinchZoom = 0.58f;
	protected float distancePinchZoom = 1;

	public void setEnablePinchZoom(boolean enablePinchZoom) {
		this.pinchZoomEnabled = enablePinchZoom;
	}

	public void setFps(int fps) {
		this.fps = fps;
		this.frameIntervalMillis = fps > 0 ? 1000 / fps : 0;
	}

	public void setPinchZoomSettings(float minPinchZoom, float maxPinchZoom, float pinchZoomSpeed, float pinchZoomLimit) {
		this.minPinchZoom = minPinchZoom;
		this.maxPinchZoom = maxPinchZoom;
		this.pinchSpeed = pinchZoomSpeed;
		this.pinchLimit = pinchZoomLimit;
	}

	public void setScreenScale(float scaleX, float scaleY) {

		this.scaleX = scaleX;
		this.scaleY = scaleY;
		// Centres the scaled picture: half the width minus half the scaled width.
		screenOffsetX = Global.scrWidth / 2 - (int) (Global.scrWidth / 2 * scaleX);
		screenOffsetY = Global.scrHeight / 2 - (int) (Global.scrHeight / 2 * scaleY);

		clipOffsetX = Global.DEV_WIDTH / 2 - (int) (Global.DEV_WIDTH / 2 * scaleX);
		clipOffsetY = Global.DEV_HEIGHT / 2 - (int) (Global.DEV_HEIGHT / 2 * scaleY);

		new Matrix4();
		graphics.getTransformMatrix().setToTranslationAndScaling(screenOffsetX, screenOffsetY, 0, scaleX, scaleY, 1);
		graphics.setClipScale(clipOffsetX, clipOffsetY, scaleX, scaleY);
	}

	@Override
	public final boolean touchDown(int x, int y, int pointer, int button) {
		// Registered processors see the raw coordinates first, in registration order; the first
		// that returns true consumes the event and no pointer state is updated.
		for (int i = 0; i < inputProcessors.size(); i++) {
			if (((InputProcessor) inputProcessors.elementAt(i)).touchDown(x, y, pointer, button)) {
				return true;
			}
		}
		if (pointer >= maxPoints) {
			return false;
		}
		// Maps a device pixel into screen units: at scale 1 the clip offset is 0, so x 540 on a
		// 1080-pixel-wide display with scrWidth 480 gives 240.
		int x1 = (int) (((x - clipOffsetX) / (float) Gdx.graphics.getWidth()) * Global.scrWidth / scaleX);
		int y1 = (int) (((y - clipOffsetY) / (float) Gdx.graphics.getHeight()) * Global.scrHeight / scaleY);
		downPoints[pointer].set(x1, y1);
		dragPoints[pointer].set(x1, y1);
		pointsStatus[pointer].set(x1, y1);
		currPoints = (++currPoints > maxPoints) ? maxPoints : currPoints;
		if (pinchZoomEnabled) {
			// When the second finger lands, records the starting distance and syncs the zoom
			// target to the current scale so render does not jump.
			if (pointer == 1) {
				this.startDistance = pointsStatus[0].dst(pointsStatus[1]);
				distancePinchZoom=scaleX;
				
			}
		}
		return pTouchDown(x1, y1, pointer, button);
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		for (int i = 0; i < inputProcessors.size(); i++) {
			if (((InputProcessor) inputProcessors.elementAt(i)).touchDragged(x, y, pointer)) {
				return true;
			}
		}
		int x1 = (int) (((x - clipOffsetX) / (float) Gdx.graphics.getWidth()) * Global.scrWidth / scaleX);
		int y1 = (int) (((y - clipOffsetY) / (float) Gdx.graphics.getHeight()) * Global.scrHeight / scaleY);
		if (pointer >= maxPoints) {
			return false;
		}
		if (pinchZoomEnabled) {
			// One finger pans by its movement since the last drag position; with more fingers it
			// pinch-zooms instead.
			if (currPoints == 1) {
				extTransx += x1 - dragPoints[pointer].x;
				extTransy += y1 - dragPoints[pointer].y;
				graphics.setOffset(extTransx, extTransy);
			} else {
				if (startDistance != 0) {
					float old = distancePinchZoom;
					// Computed before pointsStatus is updated below, so the moving finger's
					// previous position is used.
					currDistance = pointsStatus[0].dst(pointsStatus[1]);
					// Only changes larger than pinchLimit move the target; the ratio is then
					// clamped to at most minPinchZoom and at least maxPinchZoom.
					if (Math.abs((currDistance / startDistance) - old) > pinchLimit) {
						distancePinchZoom = currDistance / startDistance;
						if (distancePinchZoom > minPinchZoom) {
							distancePinchZoom = minPinchZoom;
						} else if (distancePinchZoom < maxPinchZoom) {
							distancePinchZoom = maxPinchZoom;
						}
						Gdx.app.debug("cat-engine", "distancePinchZoom=" + distancePinchZoom);
					}
				}
			}
		}
		dragPoints[pointer].set(x1, y1);
		pointsStatus[pointer].set(x1, y1);
		return pTouchDragged(x1, y1, pointer);
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
		for (int i = 0; i < inputProcessors.size(); i++) {
			if (((InputProcessor) inputProcessors.elementAt(i)).touchUp(x, y, pointer, button)) {
				return true;
			}
		}
		if (pointer >= maxPoints) {
			return false;
		}
		int x1 = (int) (((x - clipOffsetX) / (float) Gdx.graphics.getWidth()) * Global.scrWidth / scaleX);
		int y1 = (int) (((y - clipOffsetY) / (float) Gdx.graphics.getHeight()) * Global.scrHeight / scaleY);
		// Released pointers are reset to (0, 0), which is what later pinch distances see for them.
		downPoints[pointer].set(0, 0);
		dragPoints[pointer].set(0, 0);
		pointsStatus[pointer].set(0, 0);
		currPoints = (--currPoints >= 0) ? currPoints : 0;
		return pTouchUp(x1, y1, pointer, button);
	}

	public void unregisterInputProcessor(InputProcessor processor) {
		inputProcessors.remove(processor);
	}
}
