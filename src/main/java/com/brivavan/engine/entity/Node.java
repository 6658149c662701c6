/*
 * A search node in Entity's A* lists. set stores the tile and parent and computes the costs:
 * heuristic is the Manhattan distance to Entity's static goal, stepCount is the parent's plus one
 * (zero at the start), and totalCost is their sum. inUsing marks the node as taken in NodePool.
 */
package com.brivavan.engine.entity;

public class Node {
	public Node fatherNode;
	public Node nextNode;
	public int heuristic;
	public int stepCount;
	public int totalCost;
	public int x;
	public int y;
	public boolean inUsing;

	public Node() {
	}

	public Node(int x, int y, Node fatherNode) {
		set(x, y, fatherNode);
	}

	/**
	 * Clears the links only. The costs and inUsing stay until set overwrites them.
	 */
	public Node reset() {
		fatherNode = null;
		nextNode = null;
		return this;
	}

	public Node set(int x, int y, Node fatherNode) {
		this.x = x;
		this.y = y;
		this.fatherNode = fatherNode;
		// For example, with the goal at (5,5), a node at (2,4) one step from the start gets a
		// heuristic of 1+3 = 4 and a totalCost of 5.
		heuristic = Math.abs(Entity.endy - y) + Math.abs(Entity.endx - x);
		if (fatherNode != null) {
			stepCount = (fatherNode.stepCount + 1);
		} else {
			stepCount = 0;
		}
		totalCost = stepCount + heuristic;
		inUsing = true;
		return this;
	}

	@Override
	public String toString() {
		return super.toString() + " " + x + " " + y;
	}
}
