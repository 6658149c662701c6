/*
 * Hands out Playerr instances for one action path and takes them back for reuse. inUse[i] marks
 * whether players[i] is checked out. getPlayer first reuses a free slot, then fills an empty one,
 * and when every slot is taken it doubles both arrays. cyclePlayer resets a returned instance and
 * frees its slot; after clear the pool must not be used.
 */
package com.brivavan.engine.animation.sprite;

import com.badlogic.gdx.Gdx;

public class PlayerrPool {
	
	private Playerr[] players;
	private boolean[] inUse;
	private int capacity;
	private String actionPath;
	
	public PlayerrPool(int capacity,String path){
		this.capacity = capacity;
		players = new Playerr[capacity];
		inUse = new boolean[capacity];
		this.actionPath = path;
	}
	
	public void clear(){
		for(int i = 0;i<players.length;i++){
			if(players[i]!=null){
				players[i].setPool(null);
				players[i].clear();
				players[i] = null;
			}
		}
		players = null;
		inUse = null;
	}
	
	/**
	 * A Playerr not held by this pool is ignored.
	 */
	public void cyclePlayer(Playerr p){
		for(int i=0;i<players.length;i++){
			if(p.equals(players[i])){
				p.reset();
				inUse[i] = false;
				Gdx.app.debug("cat-engine", "recycle player "+i);
				break;
			}
		}
	}
	
	public Playerr getPlayer(){
		for(int i = 0;i<players.length;i++){
			if(players[i]==null || inUse[i]){
				continue;
			}else{
				inUse[i] = true;
				Gdx.app.debug("cat-engine", "use player "+i);
				return players[i];
			}
		}
		for(int i = 0;i<players.length;i++){
			if(players[i] == null){
				players[i] = new Playerr(actionPath);
				players[i].setPool(this);
				inUse[i] = true;
				Gdx.app.debug("cat-engine", "new player "+i);
				return players[i];
			}
		}
		// Example: capacity 4 with all slots taken grows to 8; slots 0 to 3 are copied and the new
		// instance goes into slot 4.
		capacity*=2;
		Gdx.app.debug("cat-engine", "resize pool with "+capacity);
		Playerr[] dump1 = new Playerr[capacity];
		boolean[] dump2 = new boolean[capacity];
		for(int i = 0;i<players.length;i++){
			dump1[i] = players[i];
			dump2[i] = inUse[i];
		}
		// first slot after the copied entries
		dump1[capacity/2] = new Playerr(actionPath);
		dump1[capacity/2].setPool(this);
		dump2[capacity/2] = true;
		players = dump1;
		inUse = dump2;
		return players[capacity/2];
	}
	
}
