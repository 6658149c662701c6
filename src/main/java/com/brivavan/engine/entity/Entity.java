/*
 * Runs A* search over the tile grid of the MapManager's map, converting pixel positions to tiles
 * by dividing by PMap.tileWH. The open and closed lists are singly linked chains of pooled Node
 * objects that hang off static sentinel heads. Node.set computes its heuristic from the static
 * endx and endy, so these must be set before any node is created. Each search walks parent links
 * back from the goal to build its result, then empties both lists. Because the lists, goal and
 * buffer are static, only one search may run at a time.
 */
package com.brivavan.engine.entity;

import com.brivavan.engine.Sys;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;

public class Entity {
	/**
	 * Refers to the most recently constructed Entity; each constructor call overwrites it.
	 */
	public static Entity instance;

	private static int[] dirX;
	private static int[] dirY;
	static {
		if (Sys.ASTAR_DIRECT == 1) {
			dirX = new int[] { -1, -1, -1, 0, 1, 1, 1, 0 };
			dirY = new int[] { -1, 0, 1, 1, 1, 0, -1, -1 };
		} else if (Sys.ASTAR_DIRECT == 0) {
			dirX = new int[] { 1, -1, 0, 0 };
			dirY = new int[] { 0, 0, 1, -1 };
		} else {
			dirX = new int[] { 1, -1 };
			dirY = new int[] { 0, 0 };
		}
	}
	/**
	 * Has to come after the static block, because static initializers run in text order and dirX
	 * must already be assigned here.
	 */
	private static final int dirCount = dirX.length;
	/**
	 * Sentinel heads: a head holds no position, and its list starts at its nextNode.
	 */
	private static Node openList = new Node();
	private static Node closedList = new Node();

	/**
	 * Scans the open list linearly. The first node is the initial best, and a later node replaces
	 * it only when strictly cheaper, so the earliest node wins ties. The caller must make sure the
	 * list is non-empty, otherwise node.nextNode throws.
	 */
	private static final Node findLowestCostNode() {
		Node node = openList.nextNode;
		Node lowestCostNode = openList.nextNode;

		while ((node = node.nextNode) != null) {
			if (node.totalCost < lowestCostNode.totalCost) {
				lowestCostNode = node;
			}
		}
		return lowestCostNode;
	}

	/**
	 * Walks to the tail on every call, so each append costs time in proportion to the list length.
	 */
	private static final void appendNode(Node destList, Node node) {
		while (destList.nextNode != null) {
			destList = destList.nextNode;
		}
		destList.nextNode = node;
	}

	/**
	 * Matches on tile position only. Once a tile is in either list, it keeps its first parent and
	 * cost.
	 */
	private static final boolean containsNode(int x, int y, Node scanList) {
		boolean result = false;
		while ((scanList = scanList.nextNode) != null) {
			if (scanList.x == x && scanList.y == y) {
				result = true;
				break;
			}
		}
		return result;
	}

	static protected int endx;
	static protected int endy;
	/**
	 * Temporary store of packed tiles, ordered from goal back to start; it has room for 2048
	 * tiles.
	 */
	private static final int[] pathBuffer = new int[2 * 1024];

	/**
	 * 寻路的实现
	 */
	private final int[] findPath(int startX, int startY, int endx, int endy, Role veronica, int passType) {
		// Must be set before the start node is created, because Node.set reads these statics for
		// the heuristic.
		Entity.endx = endx;
		Entity.endy = endy;

		Node currentNode = null;
		openList.nextNode = null;
		closedList.nextNode = null;
		appendNode(openList, NodePool.newObject().set(startX, startY, null));
		while (openList.nextNode != null) {
			// The loop ends either when the goal is picked or when the open list runs out of
			// nodes.
			currentNode = findLowestCostNode();
			if (currentNode.x == endx && currentNode.y == endy) {
				break;
			}
			// The node is appended to the closed list before being unlinked from the open list.
			// Until removeNode clears it, the node's nextNode still points into the open list;
			// clearing it also ends the closed chain at this node.
			appendNode(closedList, currentNode);
			removeNode(openList, currentNode);
			for (int i = 0; i < dirCount; i++) {
				int newNodeX = currentNode.x + dirX[i];
				int newNodeY = currentNode.y + dirY[i];
				// Neighbours outside the tileXSum by tileYSum grid are skipped.
				if ((newNodeX < 0) || (newNodeX >= mapManager.map.tileXSum) || (newNodeY < 0) || (newNodeY >= mapManager.map.tileYSum)) {
					continue;
				}

				if ((containsNode(newNodeX, newNodeY, openList)) || (containsNode(newNodeX, newNodeY, closedList))) {
					continue;
				}

				// Equal absolute offsets mean a diagonal step. It is allowed only when the target
				// tile and both orthogonal tiles it cuts past can be passed, so paths never slip
				// between two blocked corners. For example, from (3,3) with offset (1,1), tiles
				// (4,4), (4,3) and (3,4) must all pass canPass.
				if (Math.abs(dirX[i]) - Math.abs(dirY[i]) == 0) {
					if (mapManager.map.canPass(veronica, newNodeX, newNodeY, passType) && mapManager.map.canPass(veronica, currentNode.x + dirX[i], currentNode.y, passType)
							&& mapManager.map.canPass(veronica, currentNode.x, currentNode.y + dirY[i], passType)) {
						appendNode(openList, NodePool.newObject().set(newNodeX, newNodeY, currentNode));
					}
				} else {
					if (mapManager.map.canPass(veronica, newNodeX, newNodeY, passType)) {
						appendNode(openList, NodePool.newObject().set(newNodeX, newNodeY, currentNode));
					}
				}
			}
		}
		// True exactly when the loop broke at the goal, because the goal node is then still in the
		// open list. currentNode cannot be null, since the start node is always picked once.
		if (openList.nextNode != null || (currentNode.x == Entity.endx && currentNode.y == Entity.endy)) {
			int s = 0;
			while (currentNode != null) {
				// Packs tile y into the high 16 bits and x into the low bits. For example, tile
				// (5,3) becomes 3*65536+5 = 196613.
				pathBuffer[s] = (currentNode.y << 16) + (currentNode.x);
				currentNode = currentNode.fatherNode;
				s++;
			}
			veronica.path = new int[s];
			for (int i = 0; i < s; i++) {
				// Reverses the order, so path[0] is the start tile and the last entry is the goal.
				veronica.path[s - i - 1] = pathBuffer[i];
			}
			// Rewinds the role's step cursor to the start of the new path.
			veronica.pIndex = 0;
		} else {
			// No route exists, so the role is left without a path.
			veronica.path = null;
		}
		openList.nextNode = null;
		closedList.nextNode = null;
		// Frees every pooled node. The path holds only packed ints, so no node is still needed
		// after this call.
		NodePool.reset();
		return veronica.path;
	}

	/**
	 * Unlinks the node from the chain headed by treeNode, matching by identity. It also clears the
	 * node's nextNode, so a later append does not drag the rest of the open list along.
	 */
	private static final void removeNode(Node treeNode, Node node) {
		while (true) {
			Node nextNode = treeNode.nextNode;
			if (nextNode == null) {
				break;
			} else if (nextNode == node) {
				treeNode.nextNode = nextNode.nextNode;
				nextNode.nextNode = null;
				break;
			}
			treeNode = nextNode;
		}
	}

	/**
	 * Supplies the grid size and the passability tests for every search.
	 */
	private MapManager mapManager;

	/**
	 * Also stores this object in the static instance field.
	 */
	public Entity(MapManager mm) {
		this.mapManager = mm;
		instance = this;
	}

	/**
	 * 寻路
	 */
	public final int[] request(Role veronica) {
		// Converts the role's position and its target's position to tiles and searches with pass
		// type 0. The cast comes before the division; with a tileWH of 32, for example, x 70.5
		// becomes 70 and then tile 2.
		return findPath((int) veronica.x / PMap.tileWH, (int) veronica.y / PMap.tileWH, (int) veronica.target.x / PMap.tileWH,
				(int) veronica.target.y / PMap.tileWH, veronica, 0);
	}

	/**
	 * 寻路
	 */
	public final int[] request(Role veronica, int endx, int endy) {
		// Same as the version above, but the goal is an explicit pixel position instead of the
		// role's target.
		return findPath((int) veronica.x / PMap.tileWH, (int) veronica.y / PMap.tileWH, (int) endx / PMap.tileWH, (int) endy / PMap.tileWH, veronica, 0);
	}
	
	/**
	 * Lets the caller choose the pass type handed to canPass.
	 */
	public final int[] request(Role veronica, int endx, int endy,int passType) {
		return findPath((int) veronica.x / PMap.tileWH, (int) veronica.y / PMap.tileWH, (int) endx / PMap.tileWH, (int) endy / PMap.tileWH, veronica, passType);
	}

	/**
	 * Searches from a pixel start without a role, testing tiles with isPassType instead of
	 * canPass. It returns each step as the pixel centre of its tile, start first, or null when no
	 * route exists.
	 */
	public final int[][] request(float startx, float starty, int endx, int endy, int passType) {
		int startX = (int) startx / PMap.tileWH;
		int startY = (int) starty / PMap.tileWH;
		// The endx and endy parameters are reused to hold the tile indices from here on.
		endx = (int) endx / PMap.tileWH;
		endy = (int) endy / PMap.tileWH;
		Entity.endx = endx;
		Entity.endy = endy;
		Node currentNode = null;
		openList.nextNode = null;
		closedList.nextNode = null;
		appendNode(openList, NodePool.newObject().set(startX, startY, null));
		while (openList.nextNode != null) {
			currentNode = findLowestCostNode();
			if (currentNode.x == endx && currentNode.y == endy) {
				break;
			}
			appendNode(closedList, currentNode);
			removeNode(openList, currentNode);
			for (int i = 0; i < dirCount; i++) {
				int newNodeX = currentNode.x + dirX[i];
				int newNodeY = currentNode.y + dirY[i];
				if ((newNodeX < 0) || (newNodeX >= mapManager.map.tileXSum) || (newNodeY < 0) || (newNodeY >= mapManager.map.tileYSum)) {
					continue;
				}

				if ((containsNode(newNodeX, newNodeY, openList)) || (containsNode(newNodeX, newNodeY, closedList))) {
					continue;
				}

				if (Math.abs(dirX[i]) - Math.abs(dirY[i]) == 0) {
					if (mapManager.map.isPassType(newNodeX, newNodeY, passType) && mapManager.map.isPassType(currentNode.x + dirX[i], currentNode.y, passType)
							&& mapManager.map.isPassType(currentNode.x, currentNode.y + dirY[i], passType)) {
						appendNode(openList, NodePool.newObject().set(newNodeX, newNodeY, currentNode));
					}
				} else {
					if (mapManager.map.isPassType(newNodeX, newNodeY, passType)) {
						appendNode(openList, NodePool.newObject().set(newNodeX, newNodeY, currentNode));
					}
				}
			}
		}

		int[][] arr = null;
		if (openList.nextNode != null || (currentNode.x == endx && currentNode.y == endy)) {
			int s = 0;
			Node node = currentNode;
			// This first pass only counts the nodes on the parent chain, to size the array.
			while (node != null) {
				node = node.fatherNode;
				s++;
			}
			arr = new int[s][2];

			for (int i = 0; i < s; i++) {
				// The tile centre is the tile index times tileWH plus half a tile. With a tileWH
				// of 32, for example, tile 2 gives 80.
				arr[s - i - 1][0] = (int) (currentNode.x * PMap.tileWH + PMap.tileWH / 2);
				arr[s - i - 1][1] = (int) (currentNode.y * PMap.tileWH + PMap.tileWH / 2);
				currentNode = currentNode.fatherNode;
			}
		}
		openList.nextNode = null;
		closedList.nextNode = null;
		NodePool.reset();
		return arr;
	}

	/**
	 * Runs the same canPass search as request(role, endx, endy), but returns the packed path
	 * without storing it on the role or changing its pIndex.
	 */
	public final int[] testRequest(Role veronica, int endx, int endy) {

		int startX = (int) veronica.x / PMap.tileWH;
		int startY = (int) veronica.y / PMap.tileWH;
		endx = (int) endx / PMap.tileWH;
		endy = (int) endy / PMap.tileWH;
		Entity.endx = endx;
		Entity.endy = endy;

		Node currentNode = null;
		openList.nextNode = null;
		closedList.nextNode = null;
		appendNode(openList, NodePool.newObject().set(startX, startY, null));
		while (openList.nextNode != null) {
			currentNode = findLowestCostNode();
			if (currentNode.x == endx && currentNode.y == endy) {
				break;
			}
			appendNode(closedList, currentNode);
			removeNode(openList, currentNode);
			for (int i = 0; i < dirCount; i++) {
				int newNodeX = currentNode.x + dirX[i];
				int newNodeY = currentNode.y + dirY[i];
				if ((newNodeX < 0) || (newNodeX >= mapManager.map.tileXSum) || (newNodeY < 0) || (newNodeY >= mapManager.map.tileYSum)) {
					continue;
				}

				if ((containsNode(newNodeX, newNodeY, openList)) || (containsNode(newNodeX, newNodeY, closedList))) {
					continue;
				}

				if (Math.abs(dirX[i]) - Math.abs(dirY[i]) == 0) {
					if (mapManager.map.canPass(veronica, newNodeX, newNodeY, 0) && mapManager.map.canPass(veronica, currentNode.x + dirX[i], currentNode.y, 0)
							&& mapManager.map.canPass(veronica, currentNode.x, currentNode.y + dirY[i], 0)) {
						appendNode(openList, NodePool.newObject().set(newNodeX, newNodeY, currentNode));
					}
				} else {
					if (mapManager.map.canPass(veronica, newNodeX, newNodeY, 0)) {
						appendNode(openList, NodePool.newObject().set(newNodeX, newNodeY, currentNode));
					}
				}
			}
		}

		int[] path = null;
		if (openList.nextNode != null || (currentNode.x == endx && currentNode.y == endy)) {
			int s = 0;
			while (currentNode != null) {
				pathBuffer[s] = (currentNode.y << 16) + (currentNode.x);
				currentNode = currentNode.fatherNode;
				s++;
			}
			path = new int[s];
			for (int i = 0; i < s; i++) {
				path[s - i - 1] = pathBuffer[i];
			}
		}
		openList.nextNode = null;
		closedList.nextNode = null;
		return path;
	}
}
