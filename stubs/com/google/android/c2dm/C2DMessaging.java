package com.google.android.c2dm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the client of the C2DM push service: sends the registration request to the
 * push service, which is not here. A run plays the service by delivering REGISTRATION intents.
 */
public class C2DMessaging {

	public static final String REGISTER = "com.google.android.c2dm.intent.REGISTER";

	public static void register(Context context, String senderId) {
		Intent intent = new Intent(REGISTER);
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		intent.putExtra("sender", senderId);
		Log.i("C2DMessaging", "register " + context.getPackageName() + " for sender " + senderId);
		context.startService(intent);
	}
}
