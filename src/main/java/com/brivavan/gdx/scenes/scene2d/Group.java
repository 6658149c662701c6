/*
 * Keeps its children in a libGDX Array, appends on addActor, and draws them by ascending index, so
 * later children cover earlier ones.
 */
package com.brivavan.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * An actor holding other actors; they draw in the order they were added.
 */
public class Group extends Actor {
	private final Array<Actor> children = new Array<Actor>();

	/**
	 * Converts a point from the parent's coordinates into the child's: undoes the child's
	 * position, then its rotation, then its scale. A child at (0, 0) with scale 1 and no rotation,
	 * such as a stage root, leaves the point unchanged.
	 */
	public static void toChildCoordinates(Actor child, float x, float y, Vector2 out) {
		// Example: a child at (10, 0) with rotation 90 and scale 2 takes (10, 4) to (0, 4) after
		// the subtraction, to (4, 0) after rotating by -90, and to (2, 0) after scaling.
		out.set(x - child.x, y - child.y).rotate(-child.rotation).scl(1 / child.scaleX, 1 / child.scaleY);
	}

	public void addActor(Actor actor) {
		children.add(actor);
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		// parentAlpha is passed on unchanged; the group's own color.a is not multiplied in.
		for (int i = 0; i < children.size; i++)
			children.get(i).draw(batch, parentAlpha);
	}
}
