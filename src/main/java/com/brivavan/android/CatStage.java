/*
 * Scene2d stage that swaps its sprite batch for an engine Graphics sized to the stage and sharing
 * its camera, so the getters can return the narrowed types.
 */
package com.brivavan.android;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.brivavan.gdx.scenes.scene2d.Stage;
import com.brivavan.j2me.lcdui.Graphics;

public class CatStage extends Stage {

	public CatStage(float width, float height, boolean stretch) {
		super(width, height, stretch);
		Graphics graphics = new Graphics();
		graphics.setScreen((int)width, (int)height);
		graphics.setCamera(this.getCamera());		
		super.batch = graphics;
	}

	@Override
	public OrthographicCamera getCamera() {
		return (OrthographicCamera)super.getCamera();
	}

	@Override
	public Graphics getSpriteBatch() {
		return (Graphics)super.getSpriteBatch();
	}

}
