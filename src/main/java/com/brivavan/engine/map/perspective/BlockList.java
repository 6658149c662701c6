/*
 * A doubly linked node holding a Block; get follows next index times from head, so index 0 returns
 * head.
 */
package com.brivavan.engine.map.perspective;

import com.brivavan.engine.map.sprite.Block;

public class BlockList {

	public Block			obj;
	public BlockList		pre;
	public BlockList		next;
	public BlockList		head;

	public BlockList get(int index) {
		BlockList ret = head;
		for (int i = 0; i < index; i++) {
			ret = ret.next;
		}
		return ret;
	}
}
