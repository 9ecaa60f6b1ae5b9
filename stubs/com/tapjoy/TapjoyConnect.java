package com.tapjoy;

import android.os.Handler;
import android.view.View;

/**
 * Stand-in for Tapjoy's SDK. Ad services are not rebuilt: the ad network's side is played by the
 * game or a run through deliverBanner and removeBanner, which tell the app's handler as Tapjoy
 * does: a null message to add the banner, any other message to remove it.
 */
public class TapjoyConnect {

	private static final TapjoyConnect instance = new TapjoyConnect();
	private static Handler handler;

	private View bannerView;
	private int bannerX;
	private int bannerY;

	public static void setHandler(Handler h) {
		handler = h;
	}

	/**
	 * Returns the one instance even without requestTapjoyConnect, which the Tapjoy SDK needs first
	 * before it gives a non-null instance.
	 */
	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public View getBannerAdView() {
		return bannerView;
	}

	public int getBannerX() {
		return bannerX;
	}

	public int getBannerY() {
		return bannerY;
	}

	/** The banner's view carries its size in its layout params. */
	public static void deliverBanner(View banner, int x, int y) {
		instance.bannerView = banner;
		instance.bannerX = x;
		instance.bannerY = y;
		handler.handleMessage(null);
	}

	public static void removeBanner() {
		handler.handleMessage(handler.obtainMessage());
	}
}
