package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.map.perspective.PMap;

/**
 * Brain of a role: asked for the next move when the role stands still.
 */
public interface AI {
	/**
	 * Sets the role's next move on the map; true when a move was made.
	 */
	public boolean move(PMap tileMap);
}
