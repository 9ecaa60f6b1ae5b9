package com.flurry.android;

import android.content.Context;

/** Stand-in for Flurry's SDK: what l hands to the agent at a session's end. */
final class b {
	final FlurryAgent b;
	final Context a;

	b(FlurryAgent agent, Context context) {
		this.b = agent;
		this.a = context;
	}
}
