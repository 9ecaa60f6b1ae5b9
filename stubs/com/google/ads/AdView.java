package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

/**
 * Stand-in for the AdMob SDK's banner view. Ad services are not rebuilt: it fetches nothing
 * and logs each request it is asked to load.
 */
public class AdView extends RelativeLayout {

	private final String adUnitId;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdView", "loadAd " + adUnitId + " testDevices=" + request.testDevices);
	}

	/**
	 * Only logs here, while the AdMob SDK's destroy releases the view's ad resources.
	 */
	public void destroy() {
		Log.i("AdView", "destroy " + adUnitId);
	}
}
