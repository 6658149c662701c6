package com.google.ads;

/**
 * Stand-in for the AdMob SDK's ad request (AdMob is not served here).
 */
public class AdRequest {
}
