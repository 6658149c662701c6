/*
 * Reuses Playerr instances that all load the same action path. getPlayer hands out a free existing
 * player first, then fills an empty slot, and only then doubles the arrays. cyclePlayer resets a
 * player and marks its slot free again. After clear() the arrays are null, so the pool must not be
 * used again.
 */
package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.Gdx;

public class PlayerrPool
{
	private Playerr[] players;
	private boolean[] inUse;
	private int capacity;
	private String actionPath;

	public PlayerrPool(int capacity, String actionPath)
	{
		this.capacity = capacity;
		players = new Playerr[capacity];
		inUse = new boolean[capacity];
		this.actionPath = actionPath;
	}

	/**
	 * Each player's pool link is removed before clear() so it drops its shared-group reference
	 * independently.
	 */
	public void clear()
	{
		for (int i = 0; i < players.length; i++)
		{
			if (players[i] != null)
			{
				players[i].setPool(null);
				players[i].clear();
				players[i] = null;
			}
		}

		players = null;
		inUse = null;
	}

	/**
	 * Matches with equals; a player that is not in the pool is left unchanged.
	 */
	public void cyclePlayer(Playerr player)
	{
		for (int i = 0; i < players.length; i++)
		{
			if (player.equals(players[i]))
			{
				player.reset();
				inUse[i] = false;
				Gdx.app.debug("cat-engine", "recycle player " + i);
				break;
			}
		}
	}

	public Playerr getPlayer()
	{
		for (int i = 0; i < players.length; i++)
		{
			if (players[i] != null && inUse[i] == false)
			{
				inUse[i] = true;
				Gdx.app.debug("cat-engine", "use player " + i);
				return players[i];
			}
		}
		for (int i = 0; i < players.length; i++)
		{
			if (players[i] == null)
			{
				players[i] = new Playerr(actionPath);
				players[i].setPool(this);
				inUse[i] = true;
				Gdx.app.debug("cat-engine", "new player " + i);
				return players[i];
			}
		}
		// The pool is full, so capacity is doubled: with 4 players the arrays grow to 8, and the
		// new player takes index 4.
		capacity *= 2;
		Gdx.app.debug("cat-engine", "resize pool with " + capacity);
		Playerr[] newPlayer = new Playerr[capacity];
		boolean[] newInUse = new boolean[capacity];
		for (int i = 0; i < players.length; i++)
		{
			newPlayer[i] = players[i];
			newInUse[i] = inUse[i];
		}
		// first slot after the copied players
		newPlayer[capacity / 2] = new Playerr(actionPath);
		newPlayer[capacity / 2].setPool(this);
		newInUse[capacity / 2] = true;
		players = newPlayer;
		inUse = newInUse;
		return players[capacity / 2];
	}
}
