/*
 * Keeps a static table of sound effects and decides, per request, whether to start one by
 * comparing each sound's last start time with its length, its minimum gap and a global cap on
 * sounds still playing. Name overloads resolve a name to an index as the music table does, then
 * call the index overloads, which hold the throttling rules. init must run first, and the
 * index-based setters after it, since they write into arrays that init allocates.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.Global;

import java.io.File;

public class SoundPlayer {

	public static String[] sndResStr;
	public static Sound[] snds;
	public static boolean enableSound = true;

	/**
	 * Milliseconds a sound counts as still playing after it starts; all zero after init, so by
	 * default no sound blocks itself or counts toward maxSndSum.
	 */
	public static long[] sndLength;

	public static int maxSndSum = Integer.MAX_VALUE;
	/**
	 * Milliseconds that must strictly pass between two starts of the same sound; zero after init.
	 */
	public static long[] minDivide;
	/**
	 * Optional per-sound voice slots holding start times; a null row leaves multi play uncapped by
	 * voices.
	 */
	public static long[][] multiSum;
	/**
	 * Zero after init, so the first request for each sound passes every time test.
	 */
	private static long[] lastPlayTimes;

	public static String suffix = ".ogg";

	public static String[] replace;

	private static float baseVolume = 1f;
	private static float centerX;
	private static float centerY;
	private static float centerRadius;
	private static float minVolume;
	private static boolean soundCenterEnabled = false;

	private static float centerRadiusSquared;

	/**
	 * Linear falloff inside the radius: with radius 10 the squared radius is 100, so a squared
	 * distance of 25 gives (100 - 25) / 100 = 0.75, and 95 gives 0.05, raised to minVolume if that
	 * is higher. Outside the radius it returns minVolume; with the center disabled it returns 1.
	 */
	public static float getVolume(float distanceSquared) {
		if (soundCenterEnabled) {
			if (distanceSquared > centerRadiusSquared) {
				return minVolume;
			}
			float sub = centerRadiusSquared - distanceSquared;
			float v = sub / centerRadiusSquared;
			if (v < minVolume)
				v = minVolume;
			return v;
		}
		return 1f;
	}

	/**
	 * Appends the suffix to the caller's array in place, and an empty array returns before any
	 * state is replaced. A sound that still fails to load stays null, and later plays of it are
	 * skipped.
	 */
	public static void init(String[] sndFiles) {
		if (sndFiles.length == 0) {
			return;
		}
		for (int i = 0; i < sndFiles.length; i++) {
			if (!sndFiles[i].endsWith(suffix)) {
				sndFiles[i] += suffix;
			}
		}
		sndResStr = sndFiles;

		snds = new Sound[sndResStr.length];
		lastPlayTimes = new long[sndResStr.length];
		sndLength = new long[sndResStr.length];
		minDivide = new long[sndResStr.length];
		multiSum = new long[sndResStr.length][];

		for (int i = 0; i < snds.length; i++) {
			try {
				snds[i] = Gdx.audio.newSound(CatFileReader.read(sndResStr[i]));
				Gdx.app.debug("cat-engine", "new sound " + sndResStr[i]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The second pass retries only the sounds the first loop could not load.
		for (int i = 0; i < snds.length; i++) {
			if (snds[i] != null) {
				continue;
			}
			try {
				FileHandle handle = CatFileReader.read(sndResStr[i]);
				new File(handle.path());
				snds[i] = Gdx.audio.newSound(CatFileReader.read(sndResStr[i]));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void play(int num, boolean multi) {
		play(num, multi, false);
	}

	public static void play(int sndNum, boolean multi, float volume) {
		if (Global.enableSound) {
			if (volume <= 0) {
				return;
			}
			play(sndNum, multi, volume, false);
		}
	}

	/**
	 * Checks in order: the global cap unless ignored, a loaded sound, more than minDivide ms since
	 * the last start, then the single or multi rule.
	 */
	public static void play(int sndNum, boolean multi, float volume,
			boolean igoreLimit) {
		if (Global.enableSound) {
			if (volume <= 0) {
				return;
			}
			if (!igoreLimit) {
				long nowTime = System.currentTimeMillis();

				int cc = 0;

				// Counts sounds, not voices, whose last start is within their length; with
				// maxSndSum 3 and three such sounds, the request is dropped.
				for (int i = 0; i < lastPlayTimes.length; i++) {
					if (nowTime - lastPlayTimes[i] < sndLength[i]) {
						cc++;
					}
				}

				if (cc >= maxSndSum) {
					return;
				}
			}

			if (snds[sndNum] == null) {
				return;
			}
			if (!(System.currentTimeMillis() - lastPlayTimes[sndNum] > minDivide[sndNum])) {
				return;
			}
			// Single mode starts only after the previous play has outlasted sndLength, so with a
			// length of 800 a request 500 ms after the last start is dropped.
			if (!multi) {
				if (System.currentTimeMillis() - lastPlayTimes[sndNum] > sndLength[sndNum]) {
					snds[sndNum].play(volume);
					lastPlayTimes[sndNum] = System.currentTimeMillis();
				}
			} else {
				if (multiSum[sndNum] != null) {
					// find the slot that was started the longest time ago
					long min = Long.MAX_VALUE;
					int num = 0;
					for (int i = 0; i < multiSum[sndNum].length; i++) {
						if (multiSum[sndNum][i] < min) {
							min = multiSum[sndNum][i];
							num = i;
						}
					}

					// Example: slots started at 1000 and 1300 with length 500; at 1600 the oldest
					// gives 1500 < 1600, so the sound plays and slot 0 becomes 1600.
					if (min + sndLength[sndNum] < System.currentTimeMillis()) {
						snds[sndNum].play(volume);
						multiSum[sndNum][num] = System.currentTimeMillis();
						lastPlayTimes[sndNum] = System.currentTimeMillis();
					}
				} else {
					// Without slots, multi mode plays on every request that passed the checks
					// above.
					snds[sndNum].play(volume);
					lastPlayTimes[sndNum] = System.currentTimeMillis();
				}
			}
		}
	}

	/**
	 * Same rules as the volume overload, but plays at baseVolume and has no volume check.
	 */
	public static void play(int sndNum, boolean multi, boolean igoreLimit) {
		if (Global.enableSound) {
			if (!igoreLimit) {
				long nowTime = System.currentTimeMillis();

				int cc = 0;

				for (int i = 0; i < lastPlayTimes.length; i++) {
					if (nowTime - lastPlayTimes[i] < sndLength[i]) {
						cc++;
					}
				}

				if (cc >= maxSndSum) {
					return;
				}
			}

			if (snds[sndNum] == null) {
				return;
			}
			if (!(System.currentTimeMillis() - lastPlayTimes[sndNum] > minDivide[sndNum])) {
				return;
			}
			if (!multi) {
				if (System.currentTimeMillis() - lastPlayTimes[sndNum] > sndLength[sndNum]) {
					snds[sndNum].play(baseVolume);
					lastPlayTimes[sndNum] = System.currentTimeMillis();
				}
			} else {
				if (multiSum[sndNum] != null) {
					// find the slot that was started the longest time ago
					long min = Long.MAX_VALUE;
					int num = 0;
					for (int i = 0; i < multiSum[sndNum].length; i++) {
						if (multiSum[sndNum][i] < min) {
							min = multiSum[sndNum][i];
							num = i;
						}
					}

					if (min + sndLength[sndNum] < System.currentTimeMillis()) {
						snds[sndNum].play(baseVolume);
						multiSum[sndNum][num] = System.currentTimeMillis();
						lastPlayTimes[sndNum] = System.currentTimeMillis();
					}
				} else {
					snds[sndNum].play(baseVolume);
					lastPlayTimes[sndNum] = System.currentTimeMillis();
				}
			}

		}
	}

	public static void play(String fileName) {
		if (Global.enableSound) {
			if (!fileName.endsWith(suffix)) {
				fileName += suffix;
			}
			if (replace != null) {
				for (int i = 0; i < replace.length; i++) {
					if (replace[i].equals(fileName)) {
						fileName = sndResStr[i];
						break;
					}
				}
			}
			for (int i = 0; i < sndResStr.length; i++) {
				if (sndResStr[i].endsWith(fileName)) {
					play(i, true);
					return;
				}
			}
		}
	}

	public static void play(String fileName, float volume) {
		if (Global.enableSound) {
			if (volume <= 0) {
				return;
			}
			if (!fileName.endsWith(suffix)) {
				fileName += suffix;
			}
			if (replace != null) {
				for (int i = 0; i < replace.length; i++) {
					if (replace[i].equals(fileName)) {
						fileName = sndResStr[i];
						break;
					}
				}
			}
			for (int i = 0; i < sndResStr.length; i++) {
				if (sndResStr[i].endsWith(fileName)) {
					play(i, true, volume);
					return;
				}
			}
		}
	}

	public static void play(String fileName, boolean multi) {
		if (Global.enableSound) {
			if (!fileName.endsWith(suffix)) {
				fileName += suffix;
			}
			if (replace != null) {
				for (int i = 0; i < replace.length; i++) {
					if (replace[i].equals(fileName)) {
						fileName = sndResStr[i];
						break;
					}
				}
			}
			for (int i = 0; i < sndResStr.length; i++) {
				if (sndResStr[i].endsWith(fileName)) {
					play(i, multi);
					return;
				}
			}
		}
	}

	/**
	 * Unlike the other name overloads, it matches the name as given: no suffix is appended and
	 * replace is not consulted.
	 */
	public static void play(String fileName, boolean multi, float volume) {
		if (Global.enableSound) {
			if (volume <= 0)
				return;
			for (int i = 0; i < sndResStr.length; i++) {
				if (sndResStr[i].endsWith(fileName)) {
					play(i, multi, volume, false);
					return;
				}
			}
		}
	}

	public static void play(String fileName, boolean multi, boolean igoreLimit) {
		if (Global.enableSound) {
			if (!fileName.endsWith(suffix)) {
				fileName += suffix;
			}
			if (replace != null) {
				for (int i = 0; i < replace.length; i++) {
					if (replace[i].equals(fileName)) {
						fileName = sndResStr[i];
						break;
					}
				}
			}
			for (int i = 0; i < sndResStr.length; i++) {
				if (sndResStr[i].endsWith(fileName)) {
					play(i, multi, igoreLimit);
					return;
				}
			}
		}
	}

	public static void setBaseVolume(float volume) {
		baseVolume = volume;
	}

	public static void setMaxSndSum(int sum) {
		maxSndSum = sum;
	}

	/**
	 * Zero-filled slots make every voice count as free at first; a later init discards these rows.
	 */
	public static void setMultiSum(int sndNum, int sum) {
		multiSum[sndNum] = new long[sum];
	}

	public static void setReplace(String[] newResStr) {
		replace = newResStr;
	}

	public static void setSndLength(int sndNum, long deadTime) {
		sndLength[sndNum] = deadTime;
	}

	/**
	 * Replaces the whole array, so it needs one entry per loaded sound for the play checks.
	 */
	public static void setSndLength(long[] sndLength) {
		SoundPlayer.sndLength = sndLength;
	}

	public static void setSoundCenter(boolean enable, float x, float y, float radius,
			float minVolume) {
		soundCenterEnabled = enable;
		centerX = x;
		centerY = y;
		centerRadius = radius;
		centerRadiusSquared = radius * radius;
		SoundPlayer.minVolume = minVolume;
	}

	public static void setSuffix(String s) {
		suffix = s;
	}

}
