/*
 * Resolves a relative file name to a libGDX file handle under one of three roots chosen by shared
 * static settings, returning null when the resolved file does not exist. The setters change that
 * shared state for every later lookup, so they should run before the first read.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class CatFileReader {

	/**
	 * Starts at 0, so lookups are internal until setFileReadLocation is called; any value other
	 * than 1 or 2 also falls back to internal.
	 */
	public static int readLocation;

	public static final int INTERNAL = 0;
	public static final int EXTERNAL = 1;
	public static final int ABSOLUTE = 2;

	public static String externalSuffix = "/sdcard/";
	public static String absoluteSuffix = "/sdcard/";

	public static boolean exists(String fileName) {
		if (read(fileName) == null)
			return false;
		return true;
	}

	public static FileHandle read(String fileName) {
		FileHandle handle = null;
		switch (readLocation) {
		case INTERNAL:
			handle = Gdx.files.internal(fileName);
			break;
		case EXTERNAL:
			handle = Gdx.files.external(externalSuffix + fileName);
			break;
		case ABSOLUTE:
			handle = Gdx.files.absolute(absoluteSuffix + fileName);
			break;
		default:
			handle = Gdx.files.internal(fileName);
			break;
		}
		if (!handle.exists())
			return null;
		return handle;
	}

	/**
	 * Same lookup as the one-argument read, but the root comes from loc, and readLocation is left
	 * unchanged.
	 */
	public static FileHandle read(String fileName, int loc) {

		FileHandle handle = null;
		switch (loc) {
		case INTERNAL:
			handle = Gdx.files.internal(fileName);
			break;
		case EXTERNAL:
			handle = Gdx.files.external(externalSuffix + fileName);
			break;
		case ABSOLUTE:
			handle = Gdx.files.absolute(absoluteSuffix + fileName);
			break;
		default:
			handle = Gdx.files.internal(fileName);
			break;
		}
		if (!handle.exists())
			return null;
		return handle;
	}

	public static void setAbsoluteSuffix(String suffix) {
		absoluteSuffix = suffix;
	}

	public static void setExternalSuffix(String suffix) {
		externalSuffix = suffix;
	}

	public static void setFileReadLocation(int loc) {
		readLocation = loc;
	}
}
