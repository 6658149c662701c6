package com.google.ads;

/**
 * Stand-in for the AdMob SDK's banner size (AdMob is not served here).
 */
public class AdSize {
	/**
	 * BANNER carries no dimensions here, unlike the AdMob SDK's 320 by 50 banner.
	 */
	public static final AdSize BANNER = new AdSize();
}
