package com.google.ads;

/** Stand-in for the AdMob SDK's banner size. */
public enum AdSize {
	/**
	 * Only SMART_BANNER here, while the AdMob SDK's AdSize offers more sizes, such as BANNER.
	 */
	SMART_BANNER
}
