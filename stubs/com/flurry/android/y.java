package com.flurry.android;

import android.util.Log;

/** Stand-in for what records a hook's events in Flurry's SDK: each event is logged, nothing is sent. */
final class y {
	private final String hook;

	y(String hook) {
		this.hook = hook;
	}

	final void a(f event) {
		Log.i("FlurryAgent", "event " + event.a + " on " + hook + " at " + event.b + " ms");
	}
}
