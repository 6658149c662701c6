/*
 * Data-only record of one chain segment between a head and a tail ball, with an index, a progress
 * value and an alive flag.
 */
package com.my.game.zuma.core;

final class BallSegment {
	int size=16;
	/**
	 * Set from size when the object is built, so count starts at 16.
	 */
	int count=size;
	int index=0;
	float progress=0f;
	Ball head,tail;
	boolean alive=true;
	
	final RollEngine engine;
	public BallSegment(RollEngine rollEngine, Ball head, Ball tail,int index) {
		super();
		this.engine = rollEngine;
		this.head = head;
		this.tail = tail;
		this.index=index;
	}
}
