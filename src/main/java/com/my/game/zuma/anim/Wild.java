/*
 * Floating text that fades out, kept in a static pool of reusable objects. newObject hands out a
 * free instance and set resets it to full opacity and font size 120. Each logic tick shrinks the
 * font and lowers alpha until it drops below zero, then fires the callback once. paint draws the
 * text only while the object is alive.
 */
package com.my.game.zuma.anim;

import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;

public class Wild extends BaseBullet {
	
	/**
	 * Starts with 32 slots and doubles whenever every slot holds an object still in use.
	 */
	private static Wild pool[] = new Wild[32];
	
	public float x,y,vx,vy;
	public int color;
	public float scale;
	public String number;
	public float alpha = 1;
	private int fontSize;
	
	public Wild(String number,int color,float x,float y) {
		set(number,color,x, y);
	}
	
	/**
	 * Takes the first empty slot (new object) or the first slot not in use (reset by set); if
	 * neither exists, it copies into an array twice as long and recurses, so the first added slot,
	 * index 32 on the first growth, is empty.
	 */
	public static Wild newObject(String number,int color,float x,float y) {
		for (int i = 0; i < pool.length; i++) {
			if(pool[i]==null) {
				pool[i]=new Wild(number,color,x, y);
				return pool[i];
			}
			if(!pool[i].inUse) {
				return pool[i].set(number,color,x, y);
			}
		}
		// pool is full: double its size and try again
		Wild[] w = new Wild[pool.length*2];
		for (int i = 0; i < pool.length; i++) {
			w[i]=pool[i];
		}
		pool = w;
		return newObject(number,color,x, y);
	}
	
	/**
	 * Empties every slot but keeps the current array length.
	 */
	public static void releasePool() {
		for (int i = 0; i < pool.length; i++) {
			if(pool[i]!=null) {
				pool[i]=null;
			}
		}
	}
	
	@Override
	public void clear() {
		inUse = false;
	}
	
	/**
	 * Alpha starts at 1 and drops by 0.02 per tick, so it goes negative after roughly 50 ticks; it
	 * is then clamped to 0.
	 */
	public boolean isDead() {
		boolean dead = false;
		if(alpha < 0) {
			alpha = 0;
			dead = true;
		}
		return dead;
	}
	
	@Override
	public void logic() {
		// The dead flag makes sure the callback fires only once.
		if(dead) return;
		// Starting from 120, the font shrinks to about 20 by the time alpha runs out (120 - 2*50).
		fontSize-=2;
		alpha-=0.02f;
		if(isDead()){
			callback.onFinish();
			dead = true;
		}
	}
	
	@Override
	public void paint(Graphics g,float offsetX,float offsetY) {
		if(dead) return;
		g.setFont(Global.fontItalicFree.setTrueTypeSize(fontSize));
		g.setColor2D(color);
		// Keeps the RGB values that setColor2D set and replaces only the alpha.
		g.setColor(g.r, g.g, g.b, alpha);
		g.drawString(number, x, y, 3);
		// Restores opaque white so later drawing is not tinted or faded.
		g.setColor(1f, 1f, 1f, 1f);
	}
	
	public Wild set(String number,int color,float x, float y) {
		this.number = number;
		this.color = color;
		this.x = x;
		this.y = y;
		dead = false;
		inUse = true;
		alpha = 1;
		vy = -1.5f;
		this.fontSize = 120;
		return this;
	}

}
