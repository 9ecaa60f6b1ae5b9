/*
 * Launches TotalRecallActivity once and asserts nothing.
 */
package com.nornelor.pn;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric plays Android and launches TotalRecallActivity, as a push launch when
 * -Dpayload=... is given, with the app's log on standard output.
 * Run: mvn -q test -Dtest=LaunchExample [-Dpayload=...]
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

	@Test
	public void launch() throws InterruptedException {
		// Robolectric's log goes to standard output as it is written.
		ShadowLog.stream = System.out;
		// This ANDROID_ID is the device id the app sends to Unity and the server.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c1e7b5d4068");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TotalRecallActivity.class);
		String payload = System.getProperty("payload");
		if (payload != null) {
			// These are the same extras a push notification's intent carries, so the activity
			// takes its push path.
			intent.putExtra("push", true).putExtra("payload", payload);
		}
		Robolectric.buildActivity(TotalRecallActivity.class, intent).setup();
		// The app stays up a moment, so that the requests on its own threads finish.
		Thread.sleep(3000);
	}
}
