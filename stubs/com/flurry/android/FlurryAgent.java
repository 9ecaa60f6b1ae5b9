package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the agent of Flurry's analytics SDK. The analytics service is not rebuilt and
 * nothing is sent: the agent is initialised once, and each session's start and end is logged.
 */
public final class FlurryAgent {

	static final FlurryAgent agent = new FlurryAgent();

	boolean w;
	private String apiKey;

	public static void onStartSession(Context context, String apiKey) {
		agent.apiKey = apiKey;
		new d(agent, context, false).run();
	}

	public static void onEndSession(Context context) {
		new l(new b(agent, context)).run();
	}

	static void access$3600(FlurryAgent agent, Context context) {
		agent.w = true;
		Log.i("FlurryAgent", "initialised for " + context.getPackageName() + " with key " + agent.apiKey);
	}

	static void access$3700(FlurryAgent agent, Context context, boolean restart) {
		Log.i("FlurryAgent", "session started for " + context.getPackageName());
	}

	static void access$4000(FlurryAgent agent, Context context) {
		Log.i("FlurryAgent", "session ended for " + context.getPackageName());
	}
}
