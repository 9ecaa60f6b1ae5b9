package com.google.android.c2dm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;

/**
 * Stand-in for the C2DM client's service base: hands the push service's intents, on the
 * service's own worker thread, to the app's callbacks.
 */
public abstract class C2DMBaseReceiver extends IntentService {

	public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	public C2DMBaseReceiver(String senderId) {
		super(senderId);
	}

	public abstract void onRegistered(Context context, String registrationId) throws IOException;

	protected abstract void onMessage(Context context, Intent intent);

	public abstract void onError(Context context, String errorId);

	@Override
	protected void onHandleIntent(Intent intent) {
		if (REGISTRATION.equals(intent.getAction())) {
			String error = intent.getStringExtra("error");
			// Errors only reach onError here, while the C2DM client library also schedules a retry
			// when the service is unavailable.
			if (error != null) {
				onError(this, error);
				return;
			}
			try {
				onRegistered(this, intent.getStringExtra("registration_id"));
			} catch (IOException e) {
				Log.e("C2DMBaseReceiver", "onRegistered failed", e);
			}
		} else if (RECEIVE.equals(intent.getAction())) {
			onMessage(this, intent);
		}
	}
}
