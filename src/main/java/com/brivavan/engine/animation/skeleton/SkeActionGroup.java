/*
 * Loads an animation file into images, modules, frames and actions, sharing decoded images among
 * all groups through three static lists that get their entries at one index together. The
 * constructor reads the file through readData, which fetches each image via getTextureFromBuffer,
 * raising its shared count. It then reads modules cut from those images, then frames, then actions
 * that index into the frames. clear gives each image back once, recycling those whose count was
 * one. addPlayer and removePlayer track players in a growable array.
 */
package com.brivavan.engine.animation.skeleton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class SkeActionGroup {

    public static final String DEF_ENABLE_ACTION_OFFSET = "enableActionOffset";

    public static final String DEF_ENABLE_AVATAR = "enableAvatar";

    public static final String DEF_ENABLE_FREE_ROTATE = "enableFreeRotate";

    /**
     * The same index in imagePaths, imageCache and imageRefCounts gives an image's path, its
     * Image, and how many loads currently hold it.
     */
    private static Vector imagePaths = new Vector();

    private static Vector<Image> imageCache = new Vector<Image>();

    private static Vector imageRefCounts = new Vector();

    /**
     * This is a per-group size that addPlayer doubles whenever the array is full with no free
     * slot.
     */
    public int PLAYER_BUFF_SIZE = 16;

    public SkePlayerr[] players = new SkePlayerr[PLAYER_BUFF_SIZE];

    public int playerBuffIndex = 0;

    public SkeFrame[] frames;

    public Image[] imgSource;

    public String[] imgPath;

    public SkeModule[] modules;

    public SkeAction[] actions;

    public byte[] paletIndex = null;

    public boolean enableActionOffset;

    public boolean enableAvatar;

    public boolean enableFreeRotate;

    public String path;

    /**
     * The first clear sets this, so later calls return at once and no count is lowered twice.
     */
    private boolean cleared;

    public boolean isLinkFile;

    /**
     * This is -1 after a lookup that loaded a new image, or else the cache index that was reused.
     */
    private int lastTextureIndex;

    public SkeActionGroup(String path, boolean enableFreeRotate) {
        this.path = path;
        this.enableFreeRotate = enableFreeRotate;
        try {
            // Any failure is printed and swallowed, so the arrays may be left null or partly
            // filled.
            InputStream stream = CatFileReader.read(path).read();
            DataInputStream dis = new DataInputStream(stream);
            readData(dis);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void readData(DataInputStream inputStream) {
        try {
            byte imgNum = inputStream.readByte();
            imgPath = new String[imgNum];
            imgSource = new Image[imgNum];
            for (int n = 0; n < imgNum; n++) {
                imgPath[n] = Sys.spriteRoot + inputStream.readUTF() + ".png";
                // A duplicate path within one file is only logged. It still goes through
                // getTextureFromBuffer and raises the shared count once more.
                for (int i = 0; i < n; i++) {
                    if (imgPath[n].equals(imgPath[i])) {
                        Gdx.app.error("cat-engine", "Sprite Image Error " + path);
                    }
                }
                imgSource[n] = getTextureFromBuffer(imgPath[n]);
            }

            short moduleNum = inputStream.readShort();
            modules = new SkeModule[moduleNum];
            for (int n = 0; n < moduleNum; n++) {
                modules[n] = new SkeModule();
                modules[n].read(n, inputStream, this);
                // Each module's imgIndex picks the image, and its x, y, width and height give the
                // region cut from that texture.
                modules[n].setTextureRegion(new TextureRegion(imgSource[modules[n].imgIndex].texture, modules[n].x, modules[n].y,
                        modules[n].width, modules[n].height));
            }

            short frameNum = inputStream.readShort();
            frames = new SkeFrame[frameNum];
            for (int n = 0; n < frameNum; n++) {
                frames[n] = new SkeFrame();
                frames[n].read(n, inputStream, this);
            }

            short actionNum = inputStream.readShort();
            actions = new SkeAction[actionNum];
            for (int n = 0; n < actionNum; n++) {
                actions[n] = new SkeAction();
                actions[n].read(n, inputStream, this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Every cached image is recycled and all three lists are emptied, whatever their counts.
     */
    public static void clearAll() {
        imagePaths.clear();
        for (int i = 0; i < imageCache.size(); i++) {
            imageCache.get(i).recycle();
        }
        imageCache.clear();
        imageRefCounts.clear();
    }

    public static void printMemoryUse() {
        Gdx.app.debug("cat-engine", "================MEMORY USE(ActionGroup)===================");
        Gdx.app.debug("cat-engine",
                "Auth datas with:" + imagePaths.size() + " " + imageCache.size() + " " + imageRefCounts.size());
        for (int i = 0; i < imagePaths.size(); i++) {
            Gdx.app.debug("cat-engine", "name: [" + imagePaths.get(i) + "], instance = " + imageRefCounts.get(i));
        }
        Gdx.app.debug("cat-engine", "=======================END OF PRINT==========================");
    }

    /**
     * Each player is appended at playerBuffIndex until that reaches the size. After that a slot
     * nulled by removePlayer is reused first. Only when there is none does the array double and p
     * go to the first new slot. For example, with 16 slots full the size becomes 32, p lands at
     * 16, and the index becomes 17.
     */
    public void addPlayer(SkePlayerr p) {
        if (playerBuffIndex == PLAYER_BUFF_SIZE) {
            for (int i = 0; i < players.length; i++) {
                if (players[i] == null) {
                    players[i] = p;
                    return;
                }
            }
            PLAYER_BUFF_SIZE <<= 1;
            SkePlayerr[] temp = new SkePlayerr[PLAYER_BUFF_SIZE];
            System.arraycopy(players, 0, temp, 0, players.length);
            players = temp;
            players[(PLAYER_BUFF_SIZE >> 1)] = p;
            playerBuffIndex++;
        } else {
            players[playerBuffIndex] = p;
            playerBuffIndex++;
        }
    }

    /**
     * For each of this group's paths the matching shared entry is found. A count of one means this
     * group is the last holder, so the entry is queued, its count set to zero and the image
     * recycled. A higher count is only decremented.
     */
    public synchronized void clear() {
        if (!cleared) {
            cleared = true;
            Vector l = new Vector();
            Vector b = new Vector();
            Vector p = new Vector();
            Gdx.app.debug("cat-engine", "clear " + path + " - " + imagePaths.size() + " " + imageCache.size() + " "
                    + imageRefCounts.size());
            for (int i = 0; i < imgPath.length; i++) {
                for (int j = 0; j < imagePaths.size(); j++) {
                    if (imagePaths.get(j).equals(imgPath[i])) {
                        if (imageRefCounts.size() > j) {
                            int ref = ((Integer) imageRefCounts.get(j)).intValue();

                            if (ref == 1) {
                                l.add(imagePaths.get(j));
                                b.add(imageCache.get(j));
                                p.add(new Integer(j));
                                imageRefCounts.set(j, new Integer(0));
                                imgSource[i].recycle();

                            } else if (ref > 1) {
                                ref--;
                                imageRefCounts.set(j, new Integer(ref));
                            }
                        } else {
                            Gdx.app.error("cat-engine",
                                    "===========================================================Clear Image Error " + path);
                        }
                        // Only the first matching shared entry is handled for each path.
                        break;
                    }
                }
            }

            // Removal waits until after the scan so that the indices j stay valid while looping.
            imagePaths.removeAll(l);
            imageCache.removeAll(b);

            // The zero counts set above are removed here. The i-- rechecks the slot that the next
            // element slid into.
            for (int i = 0; i < imageRefCounts.size(); i++) {
                if (((Integer) imageRefCounts.get(i)).intValue() == 0) {
                    imageRefCounts.removeElementAt(i);
                    i--;
                }
            }

            // Dropping these references leaves the images owned only by the shared cache or
            // already recycled.
            for (int i = 0; i < imgSource.length; i++)
                imgSource[i] = null;
            imgSource = null;
        }
    }

    /**
     * The lookup is a linear search by path. A miss loads the image and adds it with count 1,
     * while a hit raises the count and returns the cached Image.
     */
    public Image getTextureFromBuffer(String path) {
        int index = -1;
        for (int i = 0; i < imagePaths.size(); i++) {
            if (((String) imagePaths.get(i)).equals(path)) {
                index = i;
                break;
            }
        }
        Image sour = null;
        if (index == -1) {
            try {
                // If loading throws, sour stays null and that null is still cached with count 1.
                sour = Image.createImage(path);
            } catch (IOException e) {
                e.printStackTrace();
            }

            imagePaths.add(path);
            imageCache.add(sour);
            imageRefCounts.add(new Integer(1));
            lastTextureIndex = -1;
        } else {
            int refCout = ((Integer) imageRefCounts.get(index)).intValue();
            refCout++;
            imageRefCounts.set(index, new Integer(refCout));
            lastTextureIndex = index;
            sour = (Image) imageCache.get(index);
        }
        return sour;
    }

    /**
     * Only the first equal slot is nulled, and playerBuffIndex is unchanged, so freed slots are
     * reused only once addPlayer has filled the array.
     */
    public void removePlayer(SkePlayerr p) {
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null && players[i].equals(p)) {
                players[i] = null;
                break;
            }
        }
    }

    public String toString() {
        return "frames=" + (frames == null ? "null" : "" + frames.length) + " action="
                + (actions == null ? "null" : "" + actions.length);
    }

}
