/*
 * Keeps a static table of music tracks loaded from file paths and plays, pauses, stops or changes
 * looping by index or by name. A name gets the suffix if it lacks it, may be mapped through the
 * replace table, and then matches the first path that ends with it. init must run before any other
 * call, since every method indexes musics or musicResStr.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.brivavan.engine.Global;

public class MusicPlayer {

	public static String[] musicResStr;
	public static Music[] musics;
	public static boolean enableMusic = true;

	public static String suffix = ".ogg";

	/**
	 * Aliases parallel to musicResStr: a name equal to replace[i] is swapped for musicResStr[i]
	 * before lookup, e.g. replace[2] = "boss.ogg" makes play("boss") play the third track.
	 */
	public static String[] replace;
	/**
	 * Unlike play(String), it ignores Global.enableSound; an unmatched name does nothing.
	 */
	public static void forcePlay(String fileName) {
		if (!fileName.endsWith(suffix)) {
			fileName += suffix;
		}
		if(replace!=null){
			for(int i=0;i<replace.length;i++){
				if(replace[i].equals(fileName)){
					fileName = musicResStr[i];
					break;
				}
			}
		}
		for (int i = 0; i < musicResStr.length; i++) {
			if (musicResStr[i].endsWith(fileName)) {
				play(i);
				return;
			}

		}
	}

	/**
	 * Takes paths as given without adding the suffix, and sets every track to loop.
	 */
	public static void init(String[] files) {
		MusicPlayer.musicResStr = files;

		musics = new Music[musicResStr.length];
		for (int i = 0; i < musics.length; i++) {
			musics[i] = Gdx.audio
					.newMusic(CatFileReader.read(musicResStr[i]));
			musics[i].setLooping(true);
		}
	}
	/**
	 * Appends the suffix to the caller's array in place, and loop needs at least as many entries
	 * as files. An empty array returns before the existing tracks are touched.
	 */
	public static void init(String[] files,boolean[] loop){
		if (files.length == 0) {
			return;
		}
		for(int i=0;i<files.length;i++){
			if(!files[i].endsWith(suffix)){
				files[i] += suffix;
			}
		}
		MusicPlayer.musicResStr = files;
		musics = new Music[musicResStr.length];

		for (int i = 0; i < musics.length; i++) {
			musics[i] = Gdx.audio.newMusic(CatFileReader.read(musicResStr[i]));
			musics[i].setLooping(loop[i]);
		}
	}
	public static void pause(int num) {
		musics[num].pause();
	}
	/**
	 * Skips the replace table, so an alias name is not found here.
	 */
	public static void pause(String fileName) {
		if (!fileName.endsWith(suffix)) {
			fileName += suffix;
		}
		for (int i = 0; i < musicResStr.length; i++) {
			if (musicResStr[i].endsWith(fileName)) {
				pause(i);
				return;
			}
		}
	}
	
	public static void play(int num) {
		musics[num].play();
	}
	/**
	 * Does nothing while Global.enableSound is false; the volume and looping set here stay on the
	 * track for later plays.
	 */
	public static void play(int num, float volume, boolean setLooping) {
		if (Global.enableSound) {
			musics[num].setVolume(volume);
			// The setLooping argument decides whether this loops.
			musics[num].setLooping(setLooping);
			musics[num].play();
		}
	}
	public static void play(String fileName) {
		if (Global.enableSound) {
			if (!fileName.endsWith(suffix)) {
				fileName += suffix;
			}
			if(replace!=null){
				for(int i=0;i<replace.length;i++){
					if(replace[i].equals(fileName)){
						fileName = musicResStr[i];
						break;
					}
				}
			}
			for (int i = 0; i < musicResStr.length; i++) {
				if (musicResStr[i].endsWith(fileName)) {
					play(i);
					return;
				}
			}
		}
	}
	public static void setLooping(String fileName, boolean setLooping) {
		if (!fileName.endsWith(suffix)) {
			fileName += suffix;
		}
		if(replace!=null){
			for(int i=0;i<replace.length;i++){
				if(replace[i].equals(fileName)){
					fileName = musicResStr[i];
					break;
				}
			}
		}
		for (int i = 0; i < musicResStr.length; i++) {
			if (musicResStr[i].endsWith(fileName)) {
				musics[i].setLooping(setLooping);
				return;
			}
		}
	}
	public static void setReplace(String[] newResStr){
		replace = newResStr;
	}
	public static void setSuffix(String s) {
		suffix = s;
	}
	public static void setVolume(int num, float volume) {
		musics[num].setVolume(volume);
	}
	public static void stop(int num) {
		musics[num].stop();
	}

	public static void stop(String fileName) {
		if (!fileName.endsWith(suffix)) {
			fileName += suffix;
		}
		if(replace!=null){
			for(int i=0;i<replace.length;i++){
				if(replace[i].equals(fileName)){
					fileName = musicResStr[i];
					break;
				}
			}
		}
		for (int i = 0; i < musicResStr.length; i++) {
			if (musicResStr[i].endsWith(fileName)) {
				stop(i);
				return;
			}
		}
	}

}
