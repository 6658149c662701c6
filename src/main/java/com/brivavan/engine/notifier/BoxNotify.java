/*
 * Shows a box that lists item names with their counts, sized to the list and centred on screen,
 * with a prompt line at the bottom. The constructor fills the name and count arrays once, and
 * paint reads them each frame.
 */
package com.brivavan.engine.notifier;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Painter;
import com.brivavan.j2me.lcdui.Graphics;

import java.util.Vector;

public class BoxNotify extends Notify {
	private String [] itemNames;
	private Integer [] itemCounts;
	
	public BoxNotify(Vector items, Vector counts, int t, boolean block) {
		setTime(t);
		this.blocking = block;
		itemNames = new String[items.size()];
		items.copyInto(itemNames);
		// Paint matches counts to names by index, so counts must hold at least as many entries as
		// items.
		itemCounts = new Integer[counts.size()];
		counts.copyInto(itemCounts);
	}

	public void hide() {
		
	}

	@Override
	public void paint(Graphics g) {
		int size = itemNames.length;
		// An empty list still reserves one row for the empty-list text.
		if(size==0)
			size++;
		// Box is (size+3) rows tall and centred vertically on the screen.
		float blockY = (Global.scrHeight-(size+3)*Sys.fontHeight)/2.f;
		// With a 320x480 screen, a 20-pixel font and two items, blockY is 190, blockX 40, width
		// 240, height 100 and the prompt sits at 280.
		float blockX = Global.scrWidth>>3;
		float blockH = (size+3)*Sys.fontHeight;
		float blockW = (Global.scrWidth>>2)*3;

		float confirmY = blockY+blockH-Sys.fontHeight/2.f;

		g.setColor2D(0x7ac8ff);
		g.fillRoundRect(blockX, blockY, (Global.scrWidth>>2)*3,(size+3)*Sys.fontHeight, 5, 5);
		g.setColor2D(0x1184b6);
		g.fillRoundRect(blockX + 2, blockY + 2, (Global.scrWidth>>2)*3 - 4,(size+3)*Sys.fontHeight-4, 5,5 );
		g.setColor2D(0xfff9af28);
		blockY+=Sys.fontHeight/2.f;
		if(itemNames.length==0){
			g.drawString("空空如也", Global.scrWidth>>1, blockY, 17);
			
		}else{
			for (int i = 0; i < size; i++) {
				g.drawString(itemNames[i], blockX+10, blockY, 20);
				g.drawString("x"+itemCounts[i].intValue(), blockX+blockW-10, blockY, 24);
				blockY += Sys.fontHeight;
			}	
		}
		
		g.setColor2D(0xffff0000);
		Painter.drawString(g, "按5确认", Global.scrWidth>>1, confirmY, 65);
	}

}
