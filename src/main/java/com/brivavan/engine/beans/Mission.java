/*
 * Mission records a task's id, type, name, description and lifecycle state. dropMission,
 * finishMission and putMission set the state to DROP, FINISH or GET. For main missions only, they
 * also push an InfoNotify message onto Global.notify. The previous state is never checked, so any
 * transition can follow any other.
 */
package com.brivavan.engine.beans;

import com.brivavan.engine.Global;
import com.brivavan.engine.notifier.InfoNotify;

public class Mission {
	/**
	 * MAIN_MISSION and NEW share the value 0 but apply to different fields: MAIN_MISSION is
	 * compared against type, and NEW is a state.
	 */
	public static final int MAIN_MISSION = 0;
	public static final int NEW = 0;// 新任务，新接任务
	public static final int GET = 1;// 领取
	public static final int FINISH = 2;// 完成
	public static final int DROP = 3;// 放弃
	/**
	 * Left at 0 by the constructor, which equals NEW.
	 */
	public int state;
	public int id;
	public int type;
	public String name;
	public String descript;

	public Mission(int id, int type, String name, String descript) {
		this.id = id;
		this.type = type;
		this.name = name;
		this.descript = descript;
	}

	public void dropMission() {
		state = DROP;
		if (type == MAIN_MISSION) {
			Global.notify.addElement(new InfoNotify("放弃任务：" + name));
		}
	}

	public void finishMission() {
		state = FINISH;
		if (type == MAIN_MISSION) {
			Global.notify.addElement(new InfoNotify("任务" + name + "完成"));
		}
	}

	public void putMission() {
		state = GET;
		if (type == MAIN_MISSION) {
			Global.notify.addElement(new InfoNotify("领取任务：" + name));
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
