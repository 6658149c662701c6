/*
 * Loads a sprite file into images, modules, frames and actions, and keeps the images in a static
 * cache shared by every group. The stream is read in a fixed order: image names, then modules cut
 * from those images, then frames, then actions that point at frames. Each image is counted once
 * per group that asks for it; clear hands those counts back and recycles an image when its last
 * user releases it. Players are kept in a growable array that addPlayer fills and removePlayer
 * empties.
 */
package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class ActionGroup {
	// Shared image cache: paths, images and reference counts kept at the same indices.
	private static Vector imagePaths = new Vector();
	private static Vector images = new Vector();
	private static Vector refCounts = new Vector();

	/**
	 * Records where getTextureFromBuffer found its last hit, or -1 when it had to load the image.
	 */
	private int lastFoundIndex;

	private boolean cleared;
	public String path;
	public String[] imgPath;
	public Image[] imgSource;

	public Module[] modules;
	public Frame[] frames;
	public Action[] actions;
	public boolean isLinkFile;
	public boolean enableFreeRotate;
	public boolean enableActionOffset;
	public boolean enableAvatar;

	public static final String DEF_ENABLE_FREE_ROTATE = "enableFreeRotate";
	public static final String DEF_ENABLE_ACTION_OFFSET = "enableActionOffset";
	public static final String DEF_ENABLE_AVATAR = "enableAvatar";

	/**
	 * Capacity of players; it doubles whenever the array is full and has no empty slot.
	 */
	public int PLAYER_BUFF_SIZE = 16;
	public Playerr[] players = new Playerr[PLAYER_BUFF_SIZE];
	/**
	 * Next never-used slot in players; slots emptied by removePlayer are refilled only once this
	 * reaches the capacity.
	 */
	public int playerBuffIndex = 0;

	public byte[] paletIndex = null;

	public boolean smooth;

	public ActionGroup(String path, boolean enableFreeRotate) {
		this.path = path;
		this.enableFreeRotate = enableFreeRotate;
		try {
			// Any read or parse failure is printed and swallowed, which can leave the group partly
			// filled.
			InputStream is = CatFileReader.read(path).read();
			loadFromStream(new DataInputStream(is));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public ActionGroup(String path, boolean enableFreeRotate, boolean smooth) {
		this.smooth = smooth;
		this.path = path;
		this.enableFreeRotate = enableFreeRotate;
		try {
			InputStream is = CatFileReader.read(path).read();
			loadFromStream(new DataInputStream(is));
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	private void loadFromStream(DataInputStream dis) {
		try {
			// Image names are stored without folder or extension; a name such as "hero" becomes
			// spriteRoot plus "hero.png".
			byte imgFileNum = dis.readByte();
			imgPath = new String[imgFileNum];
			imgSource = new Image[imgFileNum];
			for (int i = 0; i < imgFileNum; i++) {
				imgPath[i] = Sys.spriteRoot + dis.readUTF() + ".png";
				for (int j = 0; j < i; j++) {
					// A name repeated inside one file is only logged; the image is still fetched
					// again, so its count rises by two for this group.
					if (imgPath[i].equals(imgPath[j])) {
						Gdx.app.error("cat-engine", "Sprite Image Error "+path);
					}
				}
				imgSource[i] = getTextureFromBuffer(imgPath[i]);

			}

			short numModules = dis.readShort();
			modules = new Module[numModules];

			for (int i = 0; i < numModules; i++) {
				modules[i] = new Module();
				modules[i].read(i, dis, this);
				// Each module becomes a region of the image named by its imgIndex, at its x, y,
				// width and height.
				modules[i].setTextureRegion(new TextureRegion(
						imgSource[modules[i].imgIndex].texture,
						modules[i].x,modules[i].y,
						modules[i].width,modules[i].height));
			}

			short numFrames = dis.readShort();
			frames = new Frame[numFrames];

			for (int i = 0; i < numFrames; i++) {
				frames[i] = new Frame(this);
				frames[i].read(i, dis, this);
			}

			short numActions = dis.readShort();
			actions = new Action[numActions];

			// Actions are read last because Action.read looks up entries in frames.
			for (int i = 0; i < numActions; i++) {
				actions[i] = new Action();
				actions[i].read(i, dis, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void clearAll() {
		imagePaths.clear();
		// Recycles every cached image and empties all three lists whatever their counts; groups
		// still holding those images are not notified.
		for (int i = 0; i < images.size(); i++) {
			((Image) images.get(i)).recycle();
		}
		images.clear();
		refCounts.clear();
	}

	public static void printMemoryUse() {
		Gdx.app.debug("cat-engine", "================MEMORY USE(ActionGroup)===================");
		Gdx.app.debug("cat-engine", "Auth datas with:" + imagePaths.size() + " " + images.size() + " " + refCounts.size());

		for (int i = 0; i < imagePaths.size(); i++) {
			Gdx.app.debug("cat-engine", "name: [" + ((String) imagePaths.get(i)) + "], instance = "
					+ refCounts.get(i));
		}
		Gdx.app.debug("cat-engine", "=======================END OF PRINT==========================");
	}

	public void addPlayer(Playerr player) {

		if (playerBuffIndex == PLAYER_BUFF_SIZE) {
			// At capacity, a slot freed by removePlayer is reused first, and the array doubles
			// only when none is free. For example, with 16 full slots the size becomes 32, the
			// player goes to index 16 and playerBuffIndex becomes 17.
			for (int i = 0; i < players.length; i++) {
				if (players[i] == null) {
					players[i] = player;
					return;
				}
			}
			PLAYER_BUFF_SIZE <<= 1;
			Playerr[] tmp = new Playerr[PLAYER_BUFF_SIZE];
			System.arraycopy(this.players, 0, tmp, 0, this.players.length);
			players = tmp;
			players[PLAYER_BUFF_SIZE >> 1] = player;
			playerBuffIndex++;
		} else {
			players[playerBuffIndex++] = player;
		}
	}

	public synchronized void clear() {
		// The flag makes any second call do nothing, so the group's counts are handed back only
		// once.
		if (!cleared) {
			cleared = true;
			Vector shouldRemovePath = new Vector();
			Vector shouldRemoveImage = new Vector();
			Vector shouldRemoveIndex = new Vector();
			Gdx.app.debug("cat-engine", "clear " + path + " - " + imagePaths.size() + " " + images.size() + " "
					+ refCounts.size());
			for (int i = 0, len = imgPath.length; i < len; i++) {
				for (int j = 0, leng = imagePaths.size(); j < leng; j++) {
					if (((String) imagePaths.get(j)).equals(imgPath[i])) {
						if (refCounts.size() > j) {
							int refC = ((Integer) refCounts.get(j)).intValue();
							if (refC == 1) {
								shouldRemovePath.add(imagePaths.get(j));
								shouldRemoveImage.add(images.get(j));
								shouldRemoveIndex.add(new Integer(j));
								// Entries are only marked here and removed after the loop, because
								// removing them now would shift the indices that later lookups
								// rely on.
								refCounts.set(j, new Integer(0));
								imgSource[i].recycle();
							} else if (refC > 1) {
								refCounts.set(j, new Integer(refC - 1));
							}
						} else {
							Gdx.app.error("cat-engine", "===========================================================Clear Image Error "
									+ path);
						}
						break;
					}
				}
			}
			imagePaths.removeAll(shouldRemovePath);
			images.removeAll(shouldRemoveImage);
			// Drops the zeroed counts, stepping back after each removal so the next entry is not
			// skipped; this brings refCounts back in line with the two pruned lists.
			for (int j = 0, leng = refCounts.size(); j < leng; j++) {
				int refC = ((Integer) refCounts.get(j)).intValue();
				if (refC == 0) {
					refCounts.removeElementAt(j);
					j--;
					leng--;
				}
			}
			for (int i = 0; i < imgSource.length; ++i) {
				imgSource[i] = null;
			}
			imgSource = null;
		}
	}

	public Image getTextureFromBuffer(String path) {
		int idx = -1;
		for (int i = 0, len = imagePaths.size(); i < len; i++) {
			if (((String) imagePaths.get(i)).equals(path)) {
				idx = i;
				break;
			}
		}
		// A miss loads the image and stores it with a count of 1; if loading fails, null is cached
		// under that path.
		if (idx == -1) {
			Image img = null;
			try {

				img = Image.createImage(path);
			} catch (IOException e) {
				e.printStackTrace();
			}
			imagePaths.add(path);
			images.add(img);
			refCounts.add(new Integer(1));
			lastFoundIndex = -1;
			return img;
		} else {
			// A hit returns the shared instance and adds one to its count.
			refCounts.set(idx, new Integer(((Integer) refCounts.get(idx))
					.intValue() + 1));
			lastFoundIndex = idx;
			return (Image) images.get(idx);
		}
	}

	public void removePlayer(Playerr player) {
		for (int i = 0; i < players.length; i++) {
			// Only the first matching slot is emptied, and playerBuffIndex does not move back.
			if (players[i] != null && players[i].equals(player)) {
				players[i] = null;
				break;
			}
		}
	}

	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append("frames=").append(frames == null ? "null" : frames.length + "");
		b.append(" ");
		b.append("action=").append(
				actions == null ? "null" : actions.length + "");
		return b.toString();
	}

}
