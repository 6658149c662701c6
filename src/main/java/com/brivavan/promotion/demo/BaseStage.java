/*
 * A scene2d Stage that also takes raw input and draws box2dLight lighting from a zero-gravity
 * World over the stage. Each touch release adds a static point light at the touched spot.
 */
package com.brivavan.promotion.demo;

import box2dLight.Light;
import box2dLight.PointLight;
import box2dLight.RayHandler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.brivavan.gdx.scenes.scene2d.Stage;

public class BaseStage extends Stage implements InputProcessor{

	OrthographicCamera camera;
	World world;
	RayHandler rayHandler;
	
	public BaseStage(float width, float height, boolean keepSpectRatio) {
		super(width, height, keepSpectRatio);
		Gdx.input.setInputProcessor(this);
		
		/****Light Test******/
		camera = new OrthographicCamera(80, 48);
		
		world = new World(new Vector2(0, 0), true);
		
		rayHandler = new RayHandler(world);
		rayHandler.setCulling(true);
		rayHandler.setCombinedMatrix(camera.combined);
		RayHandler.useDiffuseLight(true);
		rayHandler.setAmbientLight(0.2f, 0.2f, 0.2f, 1);
	}

	@Override
	public void dispose() {
		rayHandler.dispose();
	}

	@Override
	public void draw() {
		// The lights render after the stage actors, so they tint everything drawn before them.
		super.draw();
		rayHandler.updateAndRender();
	}

	
	/**
	 * Divides by 10, centres the point and flips y. With an 800x480 stage, (400,240) maps to (0,0)
	 * and (0,0) maps to (-40,24). This matches the 80x48 camera.
	 */
	public Vector2 gdxCoordinateToBox2D(float x, float y) {
		return new Vector2(x/10f-(getWidth()/2/10), getHeight()/2/10-y/10);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		Vector2 out = gdxCoordinateToBox2D(screenX, screenY);
		Color c = new Color(0.5f, 0.8f, 0.2f, 0.9f);
		Light light = new PointLight(rayHandler, 5, c, 30, out.x, out.y);
		light.setStaticLight(true);
		// Returns false, so the touch is never reported as consumed.
		return false;
	}
	
}
