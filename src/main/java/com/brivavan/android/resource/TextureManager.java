/*
 * Keeps a name-keyed cache of textures with a reference count, so repeated loads of one image
 * share a single texture and it is disposed only when the last user releases it. loadTexture first
 * looks for a cached entry, and otherwise calls getTexture. getTexture reads the image either from
 * a packed archive listed by reader or from its own file through CatFileReader. When localizeImage
 * is on, a language-specific file name is tried before the plain one. unloadTexture counts a
 * reference down, and clear disposes everything at once.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.brivavan.engine.Sys;

import java.util.ArrayList;

public class TextureManager {
	/**
	 * Parallel lists: index i in loadedNames, loadedTextures and refCounts describes one entry, so
	 * every add and remove below touches all three together.
	 */
	private static ArrayList loadedNames = new ArrayList();
	private static ArrayList loadedTextures = new ArrayList();
	private static ArrayList refCounts = new ArrayList();

	/**
	 * Set to true by setUseImagePackage; getTexture also needs reader.names to be non-null before
	 * it looks in packs.
	 */
	public static boolean useImagePackage = false;
	/**
	 * Chooses RGBA4444 instead of RGBA8888 for both load attempts in loadTexture.
	 */
	public static boolean useRGBA4444 = false;
	public static boolean localizeImage = false;

	/**
	 * Its names, packPath, dataOffset, offsets and lens arrays are read at the same index for one
	 * packed image.
	 */
	public static CatImagePackReader reader = new CatImagePackReader();

	static final String[] mediaExtensions = new String[] { ".jpg", ".jpeg", ".png", ".gif", ".wav", ".mp2", ".mp3",
			".ogg", ".aac", ".mpg", ".mpeg", ".mid", ".midi", ".smf", ".jet", ".rtttl", ".imy", ".xmf", ".mp4",
			".m4a", ".m4v", ".3gp", ".3gpp", ".3g2", ".3gpp2", ".amr", ".awb", ".wma", ".wmv" };

	private static ArrayList reserved = new ArrayList();

	/**
	 * Disposes every cached texture whatever its reference count, so later unloadTexture calls for
	 * those textures find nothing and log an error.
	 */
	public static void clear() {
		for (int i = 0; i < loadedTextures.size(); ++i) {
			((Texture) loadedTextures.get(i)).dispose();
		}

		loadedNames.clear();
		loadedTextures.clear();
		refCounts.clear();
	}

	/**
	 * Neither caches nor counts the texture it returns, so a direct caller owns and must dispose
	 * it; returns null when CatFileReader yields no file.
	 */
	public static Texture getTexture(String name, Format format, int buffSize) {
		if (useImagePackage && reader.names != null) {
			// Pack entries are matched by bare file name, e.g. "ui/icons/a.png" looks up "a.png";
			// with no slash, lastIndexOf gives -1 and the whole name is used.
			String name1 = name.substring(name.lastIndexOf("/") + 1, name.length());
			String packName = null;
			int packOffset = 0;
			int offset = 0;
			int len = 0;
			// Linear search; the first entry with a matching name wins.
			for (int i = 0, sz = reader.names.length; i < sz; i++) {
				if (reader.names[i].equals(name1)) {
					packName = reader.packPath[i];
					packOffset = reader.dataOffset[i];
					offset = reader.offsets[i];
					len = reader.lens[i];
					break;
				}
			}

			// A length of zero means no pack entry matched, so the image is read from its own file
			// instead.
			if (len == 0) {
				Gdx.app.error("cat-engine", "No Pcaked Image as \"" + name1 + "\"! load image from original file: " + name);
				FileHandle fh = CatFileReader.read(name, buffSize);
				if (fh == null)
					return null;
				return new Texture(fh, format, false);
			} else {
				FileHandle fh = CatFileReader.read(packName, buffSize);
				if (fh == null)
					return null;
				// The image bytes start at the pack's data offset plus the entry's offset, e.g.
				// 512 + 2048 = 2560, and run for len bytes.
				CatPackedTextureData data = new CatPackedTextureData(fh, packOffset + offset, len, false, format);
				return new Texture(data);
			}
		} else {
			FileHandle handle = CatFileReader.read(name, buffSize);
			if (handle == null)
				return null;
			Texture texture = new Texture(handle, format, false);
			return texture;
		}
	}

	public static Texture loadTexture(String name) {
		return loadTexture(name, 0);
	}

	/**
	 * buffSize is handed unchanged to CatFileReader.read; the one-argument overload passes 0.
	 */
	public static Texture loadTexture(String name, int buffSize) {

		String name2 = name;
		// Every ".png" in the name is replaced by the suffix for the current language, and Sys.lan
		// 0 skips the swap.
		if (localizeImage && Sys.lan != 0) {
			name2 = name.replace(".png", Sys.lanResSuffix[Sys.lan]);
			Gdx.app.debug("cat-engine", "name2=" + name2);
		}

		Texture texture = null;
		int len = loadedNames.size();
		// A cache hit on either the plain or the localized name adds one reference and returns the
		// shared texture without loading anything.
		for (int i = 0; i < len; ++i) {
			String _name = (String) loadedNames.get(i);
			if (name.equals(_name)) {
				refCounts.set(i, ((Integer) refCounts.get(i)).intValue() + 1);
				texture = (Texture) loadedTextures.get(i);
				return texture;
			} else if (name2.equals(_name)) {
				refCounts.set(i, ((Integer) refCounts.get(i)).intValue() + 1);
				texture = (Texture) loadedTextures.get(i);
				return texture;
			}
		}

		// The localized name is tried first and the plain name only if that fails; the entry is
		// stored under whichever name loaded, starting at count 1. With localization off both
		// attempts use the same name.
		texture = getTexture(name2, useRGBA4444 ? Format.RGBA4444 : Format.RGBA8888, buffSize);

		if (texture == null) {
			Gdx.app.debug("cat-engine", "loadTexture(" + name + ")");
			texture = getTexture(name, useRGBA4444 ? Format.RGBA4444 : Format.RGBA8888, buffSize);

			// If the fallback also fails, nothing is cached and null is returned.
			if (texture != null) {
				loadedTextures.add(texture);
				loadedNames.add(name);
				refCounts.add(Integer.valueOf(1));
			}
		} else {
			Gdx.app.debug("cat-engine", "loadTexture(" + name2 + ")");
			loadedTextures.add(texture);
			loadedNames.add(name2);
			refCounts.add(Integer.valueOf(1));
		}

		return texture;
	}

	/**
	 * The three sizes printed should be equal; each line shows an entry's name and its current
	 * reference count.
	 */
	public static void printMemoryUse() {
		Gdx.app.debug("cat-engine", "===============MEMORY USE(TextureManager)=================");
		Gdx.app.debug("cat-engine", "Auth datas with:" + loadedNames.size() + " " + loadedTextures.size() + " "
				+ refCounts.size());
		for (int i = 0; i < loadedNames.size(); i++) {
			Gdx.app.debug("cat-engine", "name: [" + loadedNames.get(i) + "], instance = " + refCounts.get(i));
		}
		Gdx.app.debug("cat-engine", "=======================END OF PRINT==========================");

	}

	/**
	 * Enables pack lookup and registers each given pack in order; with no arguments it only sets
	 * the flag.
	 */
	public static void setUseImagePackage(String... datas) {
		useImagePackage = true;
		for (int i = 0; i < datas.length; i++) {
			reader.addPackedData(datas[i]);
		}
	}

	/**
	 * Finds the entry with indexOf; at count 1 it is removed from all three lists before the
	 * texture is disposed, and above 1 the count just drops by one.
	 */
	public static void unloadTexture(Texture foo) {
		int idx = loadedTextures.indexOf(foo);
		if (idx == -1) {
			Gdx.app.error("cat-engine", "Unload Texture Error: No such texture[" + foo + "]!");
			return;
		}
		int count = ((Integer) refCounts.get(idx)).intValue();
		if (count == 1) {
			Texture ima = (Texture) loadedTextures.get(idx);
			loadedTextures.remove(idx);
			loadedNames.remove(idx);
			refCounts.remove(idx);
			ima.dispose();
		} else if (count > 1) {
			refCounts.set(idx, ((Integer) refCounts.get(idx)).intValue() - 1);
		}
	}

	/**
	 * Matches only the name the entry was stored under, so a texture loaded through localization
	 * is found by its localized name.
	 */
	public static void unloadTexture(String name) {

		boolean isUnloaded = false;
		Gdx.app.debug("cat-engine", "TextureManager.unloadTexture(" + name + ")");
		if (name != null)
			for (int i = 0; i < loadedNames.size(); ++i) {
				String _name = (String) loadedNames.get(i);
				if (name.equals(_name)) {
					int refCount = ((Integer) refCounts.get(i)).intValue();
					if (refCount == 1) {
						Texture ima = (Texture) loadedTextures.get(i);
						loadedTextures.remove(i);
						loadedNames.remove(i);
						refCounts.remove(i);
						ima.dispose();
					} else {
						if (refCount > 1) {
							refCounts.set(i, ((Integer) refCounts.get(i)).intValue() - 1);
						}
					}
					isUnloaded = true;
				}
			}
		// Also reached when name is null, since the search is skipped.
		if (!isUnloaded) {
			Gdx.app.error("cat-engine", "Unload Texture Error: No such texture[" + name + "]!");
		}
	}
}
