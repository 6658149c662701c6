/*
 * Holds a flat list of decals drawn through one DecalBatch, plus a list of Updater objects stepped
 * on demand. addFrame turns a Frame into one decal per module. render feeds every stored decal to
 * the batch on each call and flushes it against the camera. update runs every updater in list
 * order. Both lists are public, and clear empties them together.
 */
package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.brivavan.engine.animation.normal.Frame;

import java.util.ArrayList;

public class DecalStage{
	
	public ArrayList<Decal> decals;
	private Camera camera;
	private DecalBatch batch;
	private int width, height;
	public ArrayList<Updater> updaters;
	
	public DecalStage(int width, int height){
		decals = new ArrayList<Decal>();
		updaters = new ArrayList<Updater>();
		this.width = width;
		this.height = height;
		camera = new OrthographicCamera(width, height);
		camera.near = 0.1f;
		camera.far = 1000;
		// The camera sits at z 512 looking down -z, so decals at z 0 are 512 units away, inside
		// the 0.1 to 1000 near/far range.
		camera.position.set(0, 0, 512);
		camera.direction.set(0,0,-1);
		batch = new DecalBatch(new CameraGroupStrategy(camera));
	}
	
	public DecalStage(int width, int height, Camera camera){
		decals = new ArrayList<Decal>();
		updaters = new ArrayList<Updater>();
		this.width = width;
		this.height = height;
		this.camera = camera;
		this.camera.near = 0.1f;
		this.camera.far = 1000;
		// Keeps the caller's x and y but forces z to 512, so decals at z 0 stay inside the same
		// near/far range as in the other constructor.
		this.camera.position.set(this.camera.position.x, this.camera.position.y, 512);
		this.camera.direction.set(0,0,-1);
		batch = new DecalBatch(new CameraGroupStrategy(this.camera));
	}
	
	public void addDecal(Decal d){
		decals.add(d);
	}
	
	public ArrayList addFrame(Frame f, boolean blend){
		ArrayList list = new ArrayList();
		Decal d;
		for(int i=0;i<f.modules.length;i++){
			d = Decal.newDecal(f.modules[i].width, f.modules[i].height, f.modules[i].textureRegion);
			// Decal positions are centres, so half the module size is added to the frame's
			// top-left offset. y is negated because frame offsets grow downward. Example: locx 10,
			// locy 4 and a 20x8 module give a centre at (20, -8).
			d.setPosition(f.locx[i]+f.modules[i].width/2, -f.locy[i]-f.modules[i].height/2, 0);
			d.rotateZ(f.moduleFreeRotate[i]);
			// Source alpha with a ONE destination factor adds the decal's colour onto what is
			// already drawn. The module's own flag or the caller's blend argument is enough to
			// switch it on.
			if(f.modules[i].colorFilter || blend){
				d.setBlending(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			}
			
			// Each decal goes both to the returned list and to the stage, so the caller can move
			// this frame's decals while render still draws them.
			list.add(d);
			decals.add(d);
		}
		return list;
	}
	
	public void addUpdater(Updater u){
		updaters.add(u);
	}
	
	public void clear(){
		decals.clear();
		updaters.clear();
	}
	
	/**
	 * The batch is refilled on every call, because flush draws and then empties it. A decal
	 * removed from the list therefore stops drawing on the next render.
	 */
	public void render(){
		for(Decal d:decals){
			batch.add(d);
		}
		
		// The camera is updated before flush so that the group strategy draws with its current
		// position and direction.
		camera.update();
		batch.flush();
	}
	
	public void update(){
		for(Updater u: updaters){
			u.update();
		}
	}
}
