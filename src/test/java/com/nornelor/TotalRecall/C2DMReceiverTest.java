/*
 * Drives the C2DMReceiver service the way the push service would. A broadcast reaches the
 * manifest's receiver, the service it starts is built and given a start command, and the test then
 * checks the result: the registration request sent to the server, the logged error, or the posted
 * notification. setUp must start the server and set ANDROID_ID before the activity is built. It
 * then clears the services the launch started, so deliver sees only the receiver's.
 */
package com.nornelor.TotalRecall;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.c2dm.C2DMBaseReceiver;
import com.nornelor.pn.TotalRecallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Locale;

import static com.nornelor.Harness.await;
import static com.nornelor.Harness.messages;
import static com.nornelor.Harness.nextRequest;
import static com.nornelor.Harness.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class C2DMReceiverTest {

	private Application app;
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		startServer();
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// abc123 is the value the registration request carries as imi.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
		// A static flag shared across tests; the notification test checks that it turns true.
		TotalRecallActivity.isPushRecd = false;
		Robolectric.buildActivity(TotalRecallActivity.class).setup();
		// The launch itself starts a registration service; clearing it lets getNextStartedService
		// in deliver return the receiver's service.
		shadowOf(app).clearStartedServices();
	}

	/** Plays the push service: a broadcast to the manifest's receiver, which starts the C2DMReceiver service. */
	private void deliver(Intent intent) {
		// setPackage makes the broadcast explicit to this app; idling the main looper runs the
		// receiver so it can start the service.
		app.sendBroadcast(intent.setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(C2DMReceiver.class.getName(), started.getComponent().getClassName());
		// Runs the service's onCreate and then onStartCommand with start id 1.
		Robolectric.buildService(C2DMReceiver.class, started).create().startCommand(0, 1);
	}

	private Notification notification(String payload) throws InterruptedException {
		deliver(new Intent(C2DMBaseReceiver.RECEIVE).putExtra("payload", payload));
		// The notification is posted on the app's own thread, so the test polls until one appears.
		await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
		return shadowOf(notifications).getAllNotifications().get(0);
	}

	@Test
	public void registrationSendsTheDeviceDataToTheServer() throws Exception {
		// As in a fresh process that the push service starts: no activity, and no C2DMRegister built.
		Field context = C2DMRegister.class.getDeclaredField("context");
		context.setAccessible(true);
		// Setting the static field on a null instance clears it, so the receiver must work without
		// it.
		context.set(null, null);
		TotalRecallActivity.mainActivity = null;
		deliver(new Intent(C2DMBaseReceiver.REGISTRATION).putExtra("registration_id", "REG42"));
		// The request reaches the server through the proxy. The device and manufacturer parts of
		// the URL depend on the Robolectric device, so only the fixed parts are checked.
		String request = nextRequest();
		assertTrue(request, request.startsWith("GET http://global.example/TotalRecall/enterDetailsAndroid.php?app=1.0&dev="));
		assertTrue(request, request.contains("&reg=REG42&imi=abc123&manf="));
		assertTrue(request, request.endsWith("&lan=" + Locale.getDefault() + "&gid=1"));
	}

	@Test
	public void registrationErrorReachesOnError() throws Exception {
		deliver(new Intent(C2DMBaseReceiver.REGISTRATION).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		// The receiver's error path logs this exact text under the C2DM tag.
		await(() -> messages("C2DM").contains("Error occured!!!"));
	}

	@Test
	public void pushThatOpensTheAppShowsItsNotification() throws Exception {
		// The payload is split on '*': the third field becomes the ticker, the fourth the heading
		// and the fifth the message. A second field of 0 makes the notification open the app, and
		// 1 makes it open the sixth field as a URL (see the next test).
		Notification notification = notification("1*0*Ticker*Heading*Message");
		assertEquals("Ticker", notification.tickerText);
		View view = notification.contentView.apply(app, new FrameLayout(app));
		assertEquals("Heading", ((TextView) view.findViewById(R.id.text)).getText().toString());
		assertEquals("Message", ((TextView) view.findViewById(R.id.text1)).getText().toString());

		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(TotalRecallActivity.class.getName(), open.getComponent().getClassName());
		// Only SINGLE_TOP is set, so an open activity gets the push through onNewIntent rather
		// than as a new instance.
		assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, open.getFlags());
		assertTrue(open.getBooleanExtra("push", false));
		assertEquals("1*0*Ticker*Heading*Message", open.getStringExtra("payload"));
		// Posting the notification sets the static flag that the activity's onNewIntent reads.
		assertTrue(TotalRecallActivity.isPushRecd);
	}

	@Test
	public void pushWithAUrlOpensItInTheBrowser() throws Exception {
		Intent open = shadowOf(notification("1*1*Ticker*Heading*Message*http://www.example/offer").contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.parse("http://www.example/offer"), open.getData());
	}

	@Test
	public void pushWithNoExtrasShowsNothing() throws Exception {
		// With no payload extra nothing is posted; the log line is awaited first, so the empty
		// check does not run before the service has finished.
		deliver(new Intent(C2DMBaseReceiver.RECEIVE));
		await(() -> messages("C2DM").contains("Message: is null"));
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}
}
