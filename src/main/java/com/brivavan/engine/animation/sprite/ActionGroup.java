/*
 * Loads one sprite data file into images, modules, frames and actions, in that order, because each
 * section is built from the ones read before it. Images are shared across all groups through three
 * static vectors that stay in step by index: paths, images and reference counts.
 * getTextureFromBuffer adds a reference, and clear drops one reference for each path this group
 * holds. The group also keeps a growable array of Playerr references.
 */
package com.brivavan.engine.animation.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class ActionGroup {
	public static final String DEF_ENABLE_ACTION_OFFSET = "enableActionOffset";
	public static final String DEF_ENABLE_AVATAR = "enableAvatar";
	public static final String DEF_ENABLE_FREE_ROTATE = "enableFreeRotate";

	/**
	 * texturePaths, textures and refCounts are parallel: entry i of each describes the same cached
	 * image, so they must always be added to and removed from together.
	 */
	private static Vector<String> texturePaths =new Vector<String>();
	private static Vector<Image> textures=new Vector<Image>();
	private static Vector<Integer> refCounts=new Vector<Integer>();
	private boolean cleared;
	
	/**
	 * Not a constant: addPlayer doubles it whenever players is resized.
	 */
	public int PLAYER_BUFF_SIZE = 16;
	
	public Playerr[] players = new Playerr[PLAYER_BUFF_SIZE];
	public int playerBuffIndex;
	
	private int lastTextureIndex;
	public byte[] paletIndex = null;
	public String[] imgPath; // 图组所包含的图片路径
	public Image[] imgSource; // 图组所包含的图片
	public Module[] modules;
	public Frame[] frames;
	public Action[] actions;
	public String path;
	public boolean enableActionOffset;
	public boolean enableAvatar;
	public boolean enableFreeRotate;
	public boolean isLinkFile;
	
	public ActionGroup(String resPath,boolean freeRotate) {
		playerBuffIndex=0;
		this.path=resPath;
		this.enableFreeRotate = freeRotate;
		try {
			InputStream in = CatFileReader.read(resPath).read();
			loadData(new DataInputStream(in));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Exceptions are only printed, so a truncated file leaves the later arrays null or partly
	 * filled.
	 */
	private void loadData(DataInputStream in)
	{
		try {
			{
				int num = in.readByte();
				this.imgSource = new Image[num];
				this.imgPath = new String[num];
                for (int i = 0; i < imgPath.length; i++) {
					// A repeated path is only logged. It still gets a second reference through
					// getTextureFromBuffer, and clear later releases one reference per entry, so
					// the counts stay balanced.
					imgPath[i] = Sys.spriteRoot + in.readUTF() + ".png";
					//检查是否有重复路径
					for (int j = 0; j < i; j++) {
						if (imgPath[i].equals(imgPath[j])) {
							Gdx.app.error("cat-engine", "Sprite Image Error "+path);
						}
					}
					Image img=this.getTextureFromBuffer(imgPath[i]);
					this.imgSource[i] =img;
				}
			}

			{
				short num = in.readShort();
				this.modules = new Module[num];
				for (int i = 0; i < modules.length; i++) {
					modules[i] = new Module();
					modules[i].read(i, in,this);
					// Each module gets a Sprite cut from its own image at its x, y, width and
					// height, so imgSource must already be filled at this point.
					modules[i].setTextureRegion(new Sprite(new TextureRegion(imgSource[modules[i].imgIndex].texture,
							modules[i].x,
							modules[i].y,
							modules[i].width,
							modules[i].height)));
				}
			}
			{
				short num = in.readShort();
				this.frames = new Frame[num];
				for (int i = 0; i < frames.length; i++) {
					frames[i] = new Frame();
					frames[i].read(i, in,this);
				}
			}
			{
				short num = in.readShort();
				this.actions = new Action[num];
				for (int i = 0; i < actions.length; i++) {
					actions[i] = new Action();
					actions[i].read(i, in,this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * Recycles every cached image and empties all three vectors, whatever their reference counts.
	 */
	public static void clearAll(){
		texturePaths.clear();
		for(int i=0;i<textures.size();i++){
			textures.get(i).recycle();
		}
		textures.clear();
		refCounts.clear();
	}
	
	public static void printMemoryUse(){
		Gdx.app.debug("cat-engine","================MEMORY USE(ActionGroup)===================");
		Gdx.app.debug("cat-engine","Auth datas with:"+texturePaths.size()+" "+textures.size()+" "+refCounts.size());
		for(int i=0;i<texturePaths.size();i++){
			Gdx.app.debug("cat-engine","name: ["+texturePaths.get(i)+"], instance = "+refCounts.get(i));
		}
		Gdx.app.debug("cat-engine","=======================END OF PRINT==========================");
	}

	/**
	 * A slot that removePlayer has nulled is only reused once the buffer has filled up. Example:
	 * with 16 full slots and no nulls, the size becomes 32, the player goes to index 16, and the
	 * next add goes to 17.
	 */
	public void addPlayer(Playerr player)
	{
		//由于playerBuffIndex和players.length是一一对应的，所以如果buff容量不够，要对players进行扩容
		if(playerBuffIndex == PLAYER_BUFF_SIZE)
		{
			//如果players中有一个为null，则可将player赋为该值，不用扩容
			for(int i=0;i<players.length;i++)
			{
				if(players[i] == null)
				{
					players[i]=player;
					return;
				}
			}
			
			//没找到可以站的位置，扩容
			PLAYER_BUFF_SIZE<<=1;
			Playerr[] buff = new Playerr[PLAYER_BUFF_SIZE];
			System.arraycopy(players,0,buff,0,players.length);
			players = buff;
			players[PLAYER_BUFF_SIZE>>1]=player;
			playerBuffIndex++;
		}
		else
		{
			players[playerBuffIndex++]=player;
		}
	}
	
	/**
	 * Synchronized and guarded by cleared, so the counts are decremented only once per group.
	 */
	public synchronized void clear()
	{
		if(cleared)	return;
		cleared = true;
		
		int size = imgPath.length;
		Vector<String> tmpS=new Vector<String>();
		Vector<Image> tmpT=new Vector<Image>();
		Vector<Integer> tmpR=new Vector<Integer>();
		
		Gdx.app.debug("cat-engine","clear "+this.path+" - "+texturePaths.size()+" "+textures.size()+" "+refCounts.size());
		for(int i=0;i<size;i++){
			//查找path
			for(int j=0;j<texturePaths.size();j++){
				// Only the first matching cache entry is handled. A count of 1 marks the entry for
				// removal and recycles the image, while a larger count is just decremented.
				if(texturePaths.get(j).equals(imgPath[i])){
					if(refCounts.size()>j){
						int n=refCounts.get(j);
						if(n==1){
							tmpS.add(texturePaths.get(j));
							tmpT.add(textures.get(j));
							tmpR.add(j);
							refCounts.set(j, 0);
							
							imgSource[i].recycle();
						}else if(n>1){
							refCounts.set(j, n-1);
						}
					}else{
						Gdx.app.error("cat-engine","===========================================================Clear Image Error "+this.path);
					}
					break;
				}
			}
		}
		//清除数据
		texturePaths.removeAll(tmpS);
		textures.removeAll(tmpT);
		for(int i=0;i<refCounts.size();i++){
			if(refCounts.get(i) == 0){
				refCounts.removeElementAt(i);
				i--;
			}
		}
		for (int i=0; i<imgSource.length; i++) {
			imgSource[i] = null;
		}
		imgSource = null;
	}
	
	/**
	 * On a hit the count goes up and lastTextureIndex records the slot. On a miss the image is
	 * created and appended with a count of 1, even if creation failed and img is null.
	 */
	public Image getTextureFromBuffer(String resPath)
	{
		int textureIndex = -1;
		for(int i=0;i<texturePaths.size();i++)
		{
			if(texturePaths.get(i).equals(resPath))
			{
				textureIndex=i;
				break;
			}
		}
    	Image img = null;
		if(textureIndex!=-1){
			Integer o=refCounts.get(textureIndex);
			refCounts.set(textureIndex,++o);
			lastTextureIndex = textureIndex;
			img = textures.get(textureIndex);
		}
		else {
			try {
				img = Image.createImage(resPath);
			} catch (IOException e){
				e.printStackTrace();
			}			
			texturePaths.add(resPath);
			textures.add(img);
			Integer o=new Integer(1);
			refCounts.add(o);
			lastTextureIndex=-1;
		}
		return img;
	}
	
	/**
	 * Removes only the first slot equal to player and leaves playerBuffIndex unchanged, so the
	 * freed slot is not refilled until the buffer is full.
	 */
	public void removePlayer(Playerr player)
	{
		for(int i=0;i<players.length;i++)
		{
			if(players[i] != null && players[i].equals(player))
			{
				players[i]=null;
				break;
			}
		}
	}
	
	@Override
	public String toString(){
		return "frames="+(frames==null?"null":""+frames.length)+" action="+(actions==null?"null":""+actions.length);
	}
	
}
