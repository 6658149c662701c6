/*
 * Shows a vertical list of Item rows clipped to listArea and lets the pointer drag it, fling it or
 * tap a row. Press records the start point and marks the touched row selected. Drag moves
 * scrollOffset with the finger. Release either turns a fast move into scrollSpeed or returns the
 * tapped row index. paint draws the rows and also advances and decays the fling once per call.
 * setListItems must run before paint or any pointer call, since items is null until then.
 */
package com.brivavan.promotion.ui;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * 列表的机制：
 * <p>
 * (1)列表物品可以上下滑动; (2)列表物品在超出框后会被裁剪; (3)拖动时列表跟随移动，但不可超出范围; (4)拖动释放后列表必须根据距离和时间计算惯性后继续滚动;
 */
public class List {

	private Item[] items; // 列表中的物体
	public CollisionArea listArea; // 物体区域

	private boolean scrollable;
	private float startY = 0f; // 第一个物体的位置
	public int itemHeight = 0; // 每个物品的高度

	/**
	 * Stays between 0 and -(itemSum * itemHeight - listArea.height); 0 shows the first row at the
	 * top of the area.
	 */
	private float scrollOffset;
	/**
	 * Pixels added to scrollOffset on each paint call while a fling is running.
	 */
	private float scrollSpeed;

	public int selectedId;

	private float pressY;
	private float dragY;
	private float releaseY;
	private int pressedIndex = -1;
	private float scrollOffsetAtPress;
	private long pressTime, releaseTime;
	public int itemSum = 0;

	public List(CollisionArea listArea) {
		startY = scrollOffset = scrollOffsetAtPress = scrollSpeed = 0;
		pressedIndex = -1;
		selectedId = -1;
		pressTime = releaseTime = 0;
		this.listArea = listArea;
	}

	public Item[] getListItems() {
		return items;
	}

	public void paint(Graphics g, float xOffset, float yOffset) {
		// Scrolling applies only when the rows fill at least the area's height and the list was
		// set scrollable; otherwise rows draw at fixed positions.
		paint(g, itemSum * itemHeight >= listArea.height ? scrollable : false, xOffset, yOffset);
	}

	public void paint(Graphics g, boolean chooseable, float xOffset, float yOffset) {
		g.setClipF(xOffset + 0, listArea.y + yOffset, Global.scrWidth, listArea.height);
		for (int i = itemSum - 1; i >= 0; i--) {
			float start = startY + itemHeight * i;
			float y = start + (chooseable ? scrollOffset : 0);
			// Rows entirely off screen are skipped; every row receives selectedId as its idx
			// argument.
			if (!(y < -40 || y > Global.scrHeight)) {
				items[i].drawItem(g, listArea.centerX() + xOffset, y + yOffset, selectedId);
			}
		}
		g.resetClip();
		
		if (!chooseable)
			return;
		if (scrollSpeed == 0)
			return;
		// Decay example: speed 5 becomes 4, then 3, then 2.4, 1.92, 1.54, 1.23, 0.98 and stops at
		// 0; any speed from -3 up to 1 is set to 0 at once.
		scrollOffset += scrollSpeed;
		if (scrollSpeed > 3) {
			scrollSpeed -= 1;
		} else if (scrollSpeed < -3) {
			scrollSpeed += 1;
		} else {
			scrollSpeed *= 0.8f;
			if (scrollSpeed < 1) {
				scrollSpeed = 0;
			}
		}
		// Example: five rows of 100 in a 300-high area give a lowest offset of -200.
		if (scrollOffset > 0) {
			scrollOffset = 0;
		} else if (scrollOffset < -itemSum * itemHeight + listArea.height) {
			scrollOffset = -itemSum * itemHeight + listArea.height;
		}
	}

	public void pointerDragged(float mx, float my) {
		if (scrollable) {
			dragY = my;
			// The offset follows the finger relative to the offset saved at press, so repeated
			// drags don't accumulate error.
			scrollOffset = scrollOffsetAtPress + (dragY - pressY);
			if (scrollOffset > 0) {
				scrollOffset = 0;
			} else if (scrollOffset < -itemSum * itemHeight + listArea.height) {
				// Math.min keeps the offset at 0 when the rows are shorter than the area.
				scrollOffset = Math.min(0, -itemSum * itemHeight + listArea.height);
			}
		}
	}

	public void pointerPressed(float mx, float my) {
		pressY = my;
		scrollSpeed = 0;
		if (scrollable) {
			scrollOffsetAtPress = scrollOffset;
		}
		pressTime = System.currentTimeMillis();
		// The rightmost 20 pixels of the area don't select a row.
		if (mx > listArea.x && mx < listArea.right() - 20 && my > listArea.y && my < listArea.bottom()) {
			// Example: startY 100, scrollOffset -50 and my 260 give (260 - 100 + 50) / 100 = row
			// 2; itemHeight must be nonzero.
			int index = (int) (my - startY - scrollOffset) / itemHeight;
			if (index < itemSum) {
				pressedIndex = index;
				items[pressedIndex].selected = true;
			}
		}
	}

	public int pointerReleased(float mx, float my) {
		releaseTime = System.currentTimeMillis();
		releaseY = my;
		// Every row is deselected on release, whether or not it was pressed.
		for (int i = 0; i < items.length; i++) {
			items[i].selected = false;
		}
		float deltaY = releaseY - pressY;
		int deltaTime = (int) (releaseTime - pressTime);
		// A flick needs more than 10 pixels of movement at over 0.8 pixels per millisecond; a zero
		// deltaTime yields an infinite rate and passes.
		if (Math.abs(deltaY) > 10 && Math.abs(deltaY / deltaTime) > 0.8f) {
			if (deltaTime < 1800) {
				// The increment keeps the integer division below from dividing by zero.
				deltaTime++;
				// Example: deltaY 120 over 99 ms gives deltaTime 100, 1000 / 100 = 10, so speed is
				// 120 / 28 * 10, about 42.9; from 1001 ms on, the integer ratio is 0.
				scrollSpeed = deltaY / 28 * (1000 / deltaTime);
			} else {
				scrollSpeed = 0;
			}
			pressedIndex = -1;
			return -1;
		} else {
			pressedIndex = -1;
			// A tap moves less than 10 pixels and must end inside the area's vertical bounds.
			if (Math.abs(pressY - releaseY) < 10 && my > listArea.y && my < listArea.bottom()) {
				int index = (int) (my - startY - scrollOffset) / itemHeight;
				if (index < itemSum) {
					return selectedId = index;
				}
			}
		}
		return -1;
	}

	/**
	 * Rows start at the area's top; scrollOffset is not reset, so a previous scroll position
	 * carries over to the new items.
	 */
	public void setListItems(Item[] listItems, int itemHeight, boolean scrollable) {
		this.items = listItems;
		this.itemSum = items.length;
		this.itemHeight = itemHeight;
		startY = listArea.y;
		this.scrollable = scrollable;
	}

}
