/*
 * Sprite that, when drawn into the engine's Graphics batch, shifts by that Graphics' current
 * translation, draws, then shifts back so its stored position is unchanged. Any other batch draws
 * it as is. It also carries an arbitrary user object and an int tag.
 */
package com.brivavan.physics;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.j2me.lcdui.Graphics;

public class PhyTextureRegion extends Sprite {

	public PhyTextureRegion(TextureRegion region) {
		super(region);
	}

	@Override
	public void draw(Batch spriteBatch) {
		if (spriteBatch instanceof Graphics) {
			Graphics g = (Graphics) spriteBatch;
			translate(g.transx, g.transy);
			super.draw(g);
			translate(-g.transx, -g.transy);
		} else {
			super.draw(spriteBatch);
		}
	}

	private Object userData;
	private int tag;

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public int getUserData1() {
		return tag;
	}

	public void setUserData1(int tag) {
		this.tag = tag;
	}

}
