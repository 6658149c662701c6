/*
 * Saves and loads numbered game slots. It writes global game state into a DataBase record and
 * reads it back in the same field order: date and time strings, item values, money, each mission
 * state, the script constants, then each registered Saveable.
 */
package com.brivavan.engine.storage;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.beans.Item;
import com.brivavan.engine.script.bean.Const;
import com.brivavan.engine.util.CatLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;

public class SaveManager {
	public SimpleGame main;
	
	/**
	 * Saveable objects whose data follows the constants. Loading consumes them in the same order
	 * they were saved, so the registrations must match between save and load.
	 */
	public Vector needStore = new Vector();
	
	public SaveManager(SimpleGame main) {
		this.main = main;
	}
	
	public void loadGame(int num) {
		DataBase db = new DataBase(Global.rmsPath, Global.rmsName+num);

		// If the slot is missing getRec returns null and the load is abandoned.
		byte[] rec = db.getRec();
		if (rec == null) {
			Gdx.app.error("cat-engine", "save slot " + num + " not found");
			return;
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(rec));
		try {
			main.mm.resetSettings();

			@SuppressWarnings("unused")
			String sDate = in.readUTF();
			@SuppressWarnings("unused")
			String sTime = in.readUTF();
			
			// Each stored id is used directly as an index into Global.itemList, so it must be in
			// range for the current list.
			int total = in.readInt();
			for(int i=0;i<total;i++){
				int id = in.readInt();
				Global.itemList[id].setValue(in.readInt());
			}
			Global.money = in.readInt();
			// No mission count is stored. The loop reads one int per current mission, so the
			// mission array must have the same length as when the game was saved.
			for (int i = 0; i < Global.missions.length; i++) {
				Global.missions[i].state = in.readInt();
			}
			
			{
				int count = in.readInt();
				// Existing constants are discarded and rebuilt from the record, so constants
				// absent from the save no longer exist afterwards.
				Global.sconst.clear();
				for(int i=0;i<count;i++){
					String name = in.readUTF();
					int val = in.readInt();
					Const c = new Const(name, val);
					Global.sconst.put(name, c);
				}
			}

			for(int i=0;i<this.needStore.size();i++){
				Saveable s = (Saveable)needStore.elementAt(i);
				s.load(in);
			}

			in.close();

		} catch (IOException e) {
			CatLog.printError(e);
		}
	}

	
	public void saveGame(int num) {
		DataBase db = new DataBase(Global.rmsPath, Global.rmsName+num);

		String sDate = "";
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
		sDate += cal.get(Calendar.YEAR) + "." + (cal.get(Calendar.MONTH) + 1)
				+ "." + cal.get(Calendar.DAY_OF_MONTH) + ".";
		db.putUTF(sDate);
		
		String sTime = "";
		cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
		int temp = cal.get(Calendar.MINUTE);
		String s = (temp < 10) ? (":" + 0) : ":";
		// HOUR is the 12-hour clock field, and minutes below 10 get a leading zero, so 9 hours and
		// 5 minutes gives 9:05.
		sTime += cal.get(Calendar.HOUR) + s + temp;
		db.putUTF(sTime);
		
		db.putInt(Global.itemList.length);
		for (int i = 0; i < Global.itemList.length; i++) {
			Item it = Global.itemList[i];
			db.putInt(it.id);
			db.putInt(it.getValue());
		}
		db.putInt(Global.money);
		Gdx.app.debug("cat-engine", "put money"+Global.money);
		for (int i = 0; i < Global.missions.length; i++) {
			db.putInt(Global.missions[i].state);
		}
		{
			int num2 = Global.sconst.size();
			Gdx.app.debug("cat-engine", "saved const = " + num2);
			db.putInt(num2);
			Enumeration e = Global.sconst.elements();
			while(e.hasMoreElements()){
				Const c = (Const)e.nextElement();
				db.putUTF(c.name);
				// getValue is saved, so a constant bound to money stores the current Global.money
				// rather than its own field.
				db.putInt(c.getValue());
			}
		}

		for(int i=0;i<needStore.size();i++){
			Saveable sv = (Saveable)needStore.elementAt(i);
			sv.save(db);
		}
		
		db.storeRec();

		// The slot cache arrays are updated even if storeRec logged a failure, because storeRec
		// reports nothing to its caller.
		Global.rmsExists[num] = true;
		Global.rmsDate[num] = sDate;
		Global.rmsTime[num] = sTime;
	}
}
