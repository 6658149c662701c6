/*
 * Loads a level as JSON from Sys.defRoot/<world>/levelNN.json and answers the same questions as
 * Level: frog, rails, rail count and engine parameters. The engine counts and the frog's x offset
 * come from LevelData tables indexed by world*18+level, not from the file. loadLevel must run
 * first so that jsonRoot is set, and every getter reads the first element of that parsed list.
 */
package com.my.game.zuma.level;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;
import com.my.game.zuma.LevelData;
import com.my.game.zuma.ZumaScene;
import com.my.game.zuma.core.Blaster;
import com.my.game.zuma.core.Rail;
import com.my.game.zuma.core.RollEngine;
import com.my.game.zuma.level.json.JSONUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class LevelJson{
	private int world;
	private int level;
	private List jsonRoot;
	public LevelJson(){
		super();
	}
	/**
	 * Parses through toString, so both numeric and string JSON values work; non-numeric text
	 * throws NumberFormatException.
	 */
	public float toFloat(Object o){
		String s=o.toString();
		return Float.parseFloat(s);
	}
	/**
	 * Text with a decimal point, such as "3.0", makes Integer.parseInt throw.
	 */
	public int toInt(Object o){
		String s=o.toString();
		return Integer.parseInt(s);
	}
	public RollEngine.EngineParam getEngineParam(){
		List<Map<Object,Map>> list=jsonRoot;
		Map o1=list.get(0);
		Map o3=(Map)o1.get("engine");
		RollEngine.EngineParam param=new RollEngine.EngineParam();
		// Index example: world 1, level 5 reads entry 1*18+5 = 23.
		param.setInitBall(LevelData.initBall[this.world*18+this.level]);
		if(ZumaScene.instance.mode == 1){
			//infinit
			param.setBallTotalSum(Integer.MAX_VALUE);
		}else{
			param.setBallTotalSum(LevelData.totalBall[this.world*18+this.level]);
		}
		param.setMaxBallColor(LevelData.ballsColor[this.world*18+this.level]);
		return param;
	}
	
	public Blaster getFrog(ZumaScene on){
		
		Map o1=(Map)jsonRoot.get(0);
		Map o2=(Map)o1.get("frog");
		
		// Only x receives the per-level offset; y is used as read.
		Blaster l=new Blaster(
				on,
				toInt(o2.get("frogtype")),
				toFloat(o2.get("x"))+LevelData.levelOffsetX[this.world*18+this.level],
				toFloat(o2.get("y"))
		);
		return l;
	}
	
	public Rail getRail(int index){
		
		Map o1=(Map)jsonRoot.get(0);
		// Rail keys are one-based, so index 0 reads "rail1".
		List l=(List)o1.get("rail"+(index+1));
		Vector v=new Vector();
		for(int i=0;i<l.size();i++){
			Map mi=(Map)l.get(i);
			// Points here are x,y double pairs with no snap value, unlike the triples Level
			// builds.
			double[] d=new double[2];
			d[0]=toFloat(mi.get("x"));
			d[1]=toFloat(mi.get("y"));
			v.addElement(d);
		}
		
		Rail rail=new Rail(v);
		
		return rail;
	}
	public int getRailSum(){
		Map o1=(Map)jsonRoot.get(0);
		int c=toInt(o1.get("railnum"));
		return c;
	}

	public boolean loadLevel(int world,int level){
		this.world=world;
		this.level=level;
		BufferedReader r;
		try {
			// Levels below 10 get a leading zero: world 2, level 7 opens <defRoot>2/level07.json.
			System.out.println("LevelJson.loadLevel()"+Sys.defRoot+world+"/level"+(level<10?"0":"")+level+".json");
			DataInputStream in = Tool.getDataInputStream(Sys.defRoot+world+"/level"+(level<10?"0":"")+level+".json");
			r = new BufferedReader(new InputStreamReader(in));
	        StringBuilder response = new StringBuilder();
	        // Lines are joined with their line breaks dropped before parsing.
	        while(true){
	        	String s=r.readLine();
	        	if(s==null)break;
	            response.append(s);
	        }
	        in.close();
			jsonRoot=JSONUtils.listFromJSONString(response.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
