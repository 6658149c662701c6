/*
 * Default listener attached to each player; it ignores every action change.
 */
package com.brivavan.engine.animation.skeleton;

final class PlayerActionListener implements SkePlayerr.ActionChangeListener {
	final SkePlayerr player;

	PlayerActionListener(SkePlayerr player) {
		this.player = player;
	}

	@Override
	public
	 final void actionChanged(int action_id) {

	}
}
