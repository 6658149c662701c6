/*
 * Reads a binary level file named after the level number under Sys.defRoot. It then hands its
 * parts to the scene: the frog's position and type, the engine's ball counts, and one Rail per
 * track. loadLevel must run before the getters; otherwise getRail throws, and the other getters
 * return null or zeros.
 */
package com.my.game.zuma.level;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;
import com.my.game.zuma.Static;
import com.my.game.zuma.ZumaScene;
import com.my.game.zuma.core.Blaster;
import com.my.game.zuma.core.Rail;
import com.my.game.zuma.core.RollEngine;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Level{
	public int level;
	private int railCount;
	public int frogX,frogY,frogType;
	public RollEngine.EngineParam param;
	public Rail[] rail;

	/**
	 * With an 800x480 screen, rail points move by x+160 and y-160. Odd differences are truncated
	 * by integer division, so 801x480 also gives 160.
	 */
	public int railOffsetX=(Global.scrWidth-Global.scrHeight)/2;
	public int railOffsetY=(Global.scrHeight-Global.scrWidth)/2;

	public Level(){
		super();
	}
	public RollEngine.EngineParam getEngineParam(){
		return this.param;
	}
	public Blaster getFrog(ZumaScene on){
		return new Blaster(on,frogType,frogX,frogY);
	}
	public Rail getRail(int index){
		return rail[index];
	}
	
	public int getRailSum(){
		return this.railCount;
	}
	
	public void loadLevel(int level){
		this.level=level;
		try {
			// File layout, read big-endian by DataInputStream: four ints for frog x, frog y, frog
			// type and rail count, then three ints for the engine. Each rail follows as an int
			// point count and that many float triples of x, y and snap.
			DataInputStream in = Tool.getDataInputStream(Sys.defRoot+"level"+level+".bin");
			this.frogX=in.readInt();
			this.frogY=in.readInt();
			this.frogType=in.readInt();
			this.railCount=in.readInt();
			
			this.param=new RollEngine.EngineParam();
			this.param.setInitBall(in.readInt());
			this.param.setBallTotalSum(in.readInt());
			this.param.setMaxBallColor(in.readInt());
			
			rail=new Rail[railCount];
			for(int i=0;i<railCount;i++){
				int len=in.readInt();
				ArrayList v=new ArrayList();
				for(int j=0;j<len;j++){
					float x=in.readFloat();
					float y=in.readFloat();
					float snap=in.readFloat();
					// Only x and y are shifted; snap is stored as read.
					if(Static.ROTATE_MODE) {
						x+=railOffsetX;
						y+=railOffsetY;
					}
					float[] array=new float[3];
					array[0]=x;array[1]=y;array[2]=snap;
					v.add(array);
				}
				rail[i]=new Rail(v);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
