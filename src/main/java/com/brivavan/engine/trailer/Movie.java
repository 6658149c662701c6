/*
 * Plays a scene from a .scene file as a game subsystem. read loads the scene length, an optional
 * map, the sprite layers split into bottom, normal and top groups, timed dialog and effect frames,
 * and then the cameras. start hands the game to this subsystem. logic fires each frame's special
 * frames and advances currFrame, and stop returns control to returnSys once time is reached. If
 * the scene names the map already open in game.mm, that map is borrowed and the scene's sprites
 * are removed again on stop; otherwise a new map is loaded and released afterwards.
 */
package com.brivavan.engine.trailer;

import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.SubSys;
import com.brivavan.engine.Sys;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.trailer.keyFrame.Dialog;
import com.brivavan.engine.trailer.keyFrame.Effect;
import com.brivavan.engine.trailer.keyFrame.SpecialFrame;
import com.brivavan.engine.util.CatLog;
import com.brivavan.engine.util.Point;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class Movie extends BaseSystem {
	public static final int NONE_MAP = 0;
	public static final int WITH_MAP = 1;

	public Layer[] layers;
	public Layer[] layers_bottom;
	public Layer[] layers_top;
	public Layer[] layers_normal;
	public CameraList camera;

	public int time;
	public SpecialFrame[] keyframes;
	public boolean playing;
	public int currFrame;
	public SimpleGame game;
	public PMap map;
	public boolean newMap;
	public int mode = NONE_MAP;
	private SubSys returnSys;

	public Movie(SimpleGame game) {
		this.game = game;
		// Unless setReturnSys changes it, stopping returns to game.mm.
		returnSys = game.mm;
	}

	@Override
	public void clear() {
		if (keyframes != null) {
			for (int i = 0; i < keyframes.length; i++) {
				keyframes[i] = null;
			}
			keyframes = null;
		}
		camera.release();
		camera = null;
	}

	public void drawLayer(Graphics g, int offx, int offy) {
		// Bottom, normal and top layers are painted in that order, so top layers cover the others.
		for (int i = 0; i < layers_bottom.length; i++) {
			layers_bottom[i].paint(g, offx, offy);
		}
		for (int i = 0; i < layers_normal.length; i++) {
			layers_normal[i].paint(g, offx, offy);
		}
		for (int i = 0; i < layers_top.length; i++) {
			layers_top[i].paint(g, offx, offy);
		}

	}

	public Point getCameraLoc() {
		return camera.getLoc(currFrame);
	}

	@Override
	public void init() {

	}

	@Override
	public void load(DataInputStream dis) {

	}

	@Override
	public void logic() {
		// Nothing advances while a text box is active, so a dialog holds the scene on its frame.
		if (!playing || Global.isTextBoxActive) {
			return;
		}
		if (keyframes != null)
			for (int i = 0; i < keyframes.length; i++) {
				// Every special frame whose frame equals currFrame runs before the frame advances,
				// in array order.
				if (keyframes[i].frame == currFrame) {
					keyframes[i].execute();
				}
			}
		nextFrame();
	}

	public void nextFrame() {
		// currFrame runs from 0 to time inclusive, and the call after reaching time stops: with
		// time 3, frames 0 to 3 play, then stop.
		if (currFrame < time) {
			currFrame++;
		} else {
			stop();
		}
	}

	@Override
	public void HUDPointerDragged(float x, float y, int index) {
	}

	@Override
	public void HUDPointerPressed(float x, float y, int index) {
	}

	@Override
	public void HUDPointerReleased(float x, float y, int index) {
	}

	public void paint(Graphics g, float camx, float camy) {
		// Clears the whole screen to opaque black, so anything outside the camera clip stays
		// black.
		g.setColor2D(0xff000000);
		g.fillRect(0.0F, 0.0F, Global.scrWidth, Global.scrHeight);
		if (camera != null)
			camera.paint(g, currFrame);
	}

	@Override
	public void paintHUD(Graphics g) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void pointerDragged(float x, float y, int index) {

	}

	@Override
	public void pointerPressed(float x, float y, int index) {

	}

	@Override
	public void pointerReleased(float x, float y, int index) {

	}

	public void read(String path) {
		String topath = path;
		if (!path.endsWith(".scene")) {
			topath = topath + ".scene";
		}
		try {
			DataInputStream dis = Tool.getDataInputStream(Sys.sceneRoot + topath);
			time = dis.readShort();
			String mappath = dis.readUTF();
			// An empty map path selects NONE_MAP, where the camera draws the layers itself through
			// drawLayer.
			if (mappath.equals("")) {
				mode = NONE_MAP;
				newMap = false;
			} else {
				mode = WITH_MAP;
				if (!mappath.endsWith(".map")) {
					mappath = mappath + ".map";
				}
				// Map names are compared after the .map suffix is added, so a scene naming the
				// open map reuses it instead of loading a copy.
				if (game.mm.map != null && mappath.equals(game.mm.map.mapName)) {
					map = game.mm.map;
					newMap = false;
				} else {
					map = new PMap(game.mm);
					map.loadMap(mappath, 0, 0, true, false);
					newMap = true;
				}
			}
			byte n = dis.readByte();
			Layer[] t = new Layer[n];
			int bottomSize = 0, normalSize = 0, topSize = 0;
			for (int i = 0; i < n; i++) {
				Layer m = new Layer(i, this);
				m.read(dis);
				t[i] = m;
				// Layer code 0 means bottom, 1 means normal and any other value means top; this
				// first pass only counts, so the group arrays can be sized exactly.
				if (m.layer == 0) {
					bottomSize++;
				} else if (m.layer == 1) {
					normalSize++;
				} else {
					topSize++;
				}

			}
			this.layers = t;
			layers_normal = new Layer[normalSize];
			layers_bottom = new Layer[bottomSize];
			layers_top = new Layer[topSize];

			// The second pass fills each group in file order, which is also its paint order.
			for (int i = 0, j = 0, k = 0, p = 0; i < n; i++) {
				if (t[i].layer == 1) {
					layers_normal[j] = t[i];
					j++;
				} else if (t[i].layer == 0) {
					layers_bottom[k] = t[i];
					k++;
				} else {
					layers_top[p] = t[i];
					p++;
				}
			}
			if (mode == WITH_MAP) {
				// With a map, the scene's layers become map sprites in groups 0, 1 and 2, and the
				// map draws them.
				map.insertSprites(layers_bottom, 0);
				map.insertSprites(layers_normal, 1);
				map.insertSprites(layers_top, 2);
			}

			byte p = dis.readByte();
			keyframes = new SpecialFrame[p];
			for (int i = 0; i < p; i++) {
				SpecialFrame f = null;
				byte type = dis.readByte();
				switch (type) {
				case 0:
					f = new Dialog();
					f.read(dis);
					break;
				case 1:
					f = new Effect();
					f.read(dis);
					break;
				default:
					break;
				}
				keyframes[i] = f;
			}

			// Cameras are read last because FocusCamera looks up layers by id.
			camera = new CameraList();
			camera.read(dis, this);
		} catch (Exception e) {
			CatLog.printError(e);
		}
	}

	@Override
	public void resume() {

	}

	@Override
	public void save(DataBase primaryDB) {

	}

	public void setReturnSys(SubSys returnSys) {
		this.returnSys = returnSys;
	}

	public void start() {
		playing = true;
		// Playback always restarts at frame 0.
		currFrame = 0;
		if (newMap) {
			game.setCurrSys(game.movie, 0, true, true, true);
		} else {
			game.setCurrSys(game.movie, -1, false, true, false);
		}
	}

	public void stop() {
		playing = false;
		// A map loaded for this scene is released here; a borrowed map only loses the scene's
		// sprites and is left with game.mm.
		if (newMap) {
			map.release();
			map = null;
			game.setCurrSys(returnSys, 0, true, true, true);
		} else {
			if (mode == WITH_MAP) {
				map.sortAllSpr();
				map.removeSprites(layers_bottom, 0);
				map.removeSprites(layers_normal, 1);
				map.removeSprites(layers_top, 2);

				map = null;
			}
			game.setCurrSys(returnSys, -1, false, false, false);
		}
	}

}
