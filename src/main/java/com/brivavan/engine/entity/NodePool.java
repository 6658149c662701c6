/*
 * A static pool of reusable Node objects. newObject hands out the first slot that is empty or not
 * inUsing, and doubles the array when every slot is taken. reset marks every node as free again at
 * the end of a search.
 */
package com.brivavan.engine.entity;

import com.badlogic.gdx.Gdx;

public class NodePool {

	// creating the instance fills the pool
	private static NodePool instance = new NodePool(1024);
	private static Node[] pool;

	/**
	 * Replaces the static pool, so constructing another NodePool discards all existing nodes.
	 */
	public NodePool(int defaultPoolSize) {
		pool = new Node[defaultPoolSize];
		for (int i = 0; i < pool.length; i++) {
			pool[i] = new Node();
		}
	}

	protected static Node newObject() {
		while (true) {

			for (int i = 0; i < pool.length; i++) {
				if (pool[i] == null) {
					pool[i] = new Node();
					return pool[i];
				} else if (!pool[i].inUsing) {
					// The returned node keeps inUsing false until its set call marks it. The
					// caller must call set right away, or the next newObject returns the same
					// node.
					return pool[i].reset();
				}
			}

			// The copy keeps existing nodes where they are, for example going from 1024 to 2048
			// slots. The new upper half is null, so the next pass creates a node there.
			int dobleSize = pool.length * 2;
			Gdx.app.debug("cat-engine", "Node Pool Doble List: " + dobleSize);
			Node[] tmp = new Node[dobleSize];
			for (int i = 0; i < pool.length; i++) {
				tmp[i] = pool[i];
			}
			pool = tmp;
		}
	}

	protected static void reset() {
		for (int i = 0; i < pool.length; i++) {
			if (pool[i] != null) {
				pool[i].inUsing = false;
			}
		}
	}
}
