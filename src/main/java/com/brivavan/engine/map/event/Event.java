/*
 * An event ties a script name to a trigger rectangle, an optional NPC and one of five type
 * constants. checkEvent, given the map manager, picks a trigger rule by type, then loads the
 * script through ScInterPreter and registers it. Auto and monitor events fire on the first check
 * and remove themselves from the map's event list. Map events do the same once the hero stands
 * inside the rectangle. Drama and NPC events stay in the list, so they can fire again.
 */
package com.brivavan.engine.map.event;

import com.brivavan.engine.Global;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.script.Script;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.j2me.lcdui.Graphics;

public class Event {

	public static final int			DRAMA_EVENT	= 0;
	public static final int			AUTO_EVENT	= 1;
	public static final int			NPC_EVENT	= 2;
	public static final int			MONITOR_EVENT	= 3;
	public static final int			MAP_EVENT	= 4;

	public String					scriptName;
	public Rectangle				rect;
	public Role						npc;
	public int						type;
	public boolean				passable;
	boolean						quick;


	public Event(boolean passable, Role npc) {
		this.passable = passable;
		this.npc = npc;
	}

	/**
	 * Returns true only when a drama, map or NPC event registered its script; auto and monitor
	 * events register and release themselves but still return false.
	 */
	public boolean checkEvent(MapManager mm) {
		boolean up = false;
		Role hero = mm.getMainHero();
		PMap map = mm.map;
		if (type == AUTO_EVENT) {
			ScInterPreter.regScript(ScInterPreter.LoadScript(scriptName, npc, quick));
			releaseEvent(map);
		}
		else if (type == DRAMA_EVENT && hero.notifyChangedTile) {
			if (rect.inside(hero.x, hero.y)) {
				ScInterPreter.regScript(ScInterPreter.LoadScript(scriptName, npc, quick));
				up = true;
			}
		}
		else if (type == MAP_EVENT) {// inside a static frame
			if (rect.inside(hero.x, hero.y)) {
				ScInterPreter.regScript(ScInterPreter.LoadScript(scriptName, npc, quick));
				releaseEvent(map);
				up = true;
			}
		}
		else if (type == NPC_EVENT) {
			// A hidden NPC, or an NPC that is the hero itself, never triggers.
			if (!npc.isVisible() || hero.equals(npc)) {
				return false;
			}
			if (hero.closeTo(npc)) {// normal npc target
				if (Global.Fire()) {
					// Turns the NPC to the hero's opposite direction before its script is loaded.
					npc.setDirect(hero.getOppoDirect());
					ScInterPreter.regScript(ScInterPreter.LoadScript(scriptName, npc, quick));
					up = true;
					// Resets the key state once the fire press has started this NPC's script.
					Global.resetKeyState();
				}
			}
		}
		else if (type == MONITOR_EVENT) {
			Script sc = ScInterPreter.LoadScript(scriptName, npc, quick);
			// The monitor flag is set on the loaded script before it is registered.
			sc.isMonitorScript = true;
			ScInterPreter.regScript(sc);
			releaseEvent(map);
		}
		return up;
	}

	public void paint(Graphics g, int sx, int sy) {
		g.setColor2D(0x880000ff);
		g.drawRect(rect.x - sx, rect.y - sy, rect.width, rect.height);
	}

	public synchronized void releaseEvent(PMap map) {
		map.evtList.removeElement(this);
	}

	public void setEventStyle(MapManager mm, int style) {
		// Any value other than the five constants makes checkEvent match no branch and return
		// false.
		this.type = style;
	}

	public void setLoacation(PMap map, int x, int y, int width, int height) {
		this.rect = new Rectangle(x, y, width, height);
	}

	public void setQuick(boolean quick) {
		this.quick = quick;
	}

	@Override
	public String toString() {
		return "event[script=" + this.scriptName + " npc=" + ((Role) npc).id + " rect=" + rect + " stype=" + type + "]";
	}
}
