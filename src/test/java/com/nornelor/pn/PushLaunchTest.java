/*
 * Checks what TotalRecallActivity does at launch and on a new intent. It sends the device id to
 * two Unity objects and starts push registration. For a push launch it acknowledges the push to
 * the server through connectAndSendDataData and drops the payload from its intent. The payload is
 * split on '*', and its seventh field is the push id sent as pid, or 0 when missing. isPushRecd is
 * a static flag, so each test resets it; onNewIntent acknowledges only while the flag is true and
 * clears it either way.
 */
package com.nornelor.pn;

import android.content.Intent;
import android.provider.Settings;

import com.google.android.c2dm.C2DMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static com.nornelor.Harness.await;
import static com.nornelor.Harness.messages;
import static com.nornelor.Harness.nextRequest;
import static com.nornelor.Harness.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushLaunchTest {

	/**
	 * The acknowledgement's prefix; the push id follows, then flag=1&gid=1.
	 */
	private static final String ACK = "GET http://push.example/TotalRecall/enterNotifyPushAndroid.php?imi=abc123&pid=";

	@Before
	public void setUp() throws Exception {
		startServer();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
		TotalRecallActivity.isPushRecd = false;
	}

	private static Intent push(String payload) {
		return new Intent(RuntimeEnvironment.getApplication(), TotalRecallActivity.class)
				.putExtra("push", true).putExtra("payload", payload);
	}

	@Test
	public void startSendsTheIdToUnityAndRegistersForPush() {
		Robolectric.buildActivity(TotalRecallActivity.class).setup();
		// Both Unity receivers get the ANDROID_ID set in setUp.
		assertEquals(Arrays.asList("UnitySendMessage(trailer, set_UDID, abc123)", "UnitySendMessage(Main Camera, set_UDID, abc123)"),
				messages("Unity"));
		Intent register = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(C2DMessaging.REGISTER, register.getAction());
		assertEquals("YOUR_SENDER_ID", register.getStringExtra("sender"));
		// A plain launch sends no acknowledgement, so connectAndSendDataData logs nothing.
		assertTrue(messages("connectAndSendDataData").isEmpty());
	}

	@Test
	public void pushLaunchAcknowledgesThePushAndReplacesTheIntent() throws Exception {
		TotalRecallActivity activity = Robolectric.buildActivity(TotalRecallActivity.class,
				push("1*0*Ticker*Heading*Message*http://www.example/offer*42")).setup().get();
		// The payload's seventh field, 42, is sent as pid.
		assertEquals(ACK + "42&flag=1&gid=1", nextRequest());
		// After acknowledging, the payload extra is gone from the activity's intent.
		assertNull(activity.getIntent().getStringExtra("payload"));
	}

	@Test
	public void pushLaunchWithoutPnIdAcknowledgesPidZero() throws Exception {
		Robolectric.buildActivity(TotalRecallActivity.class, push("1*0*Ticker*Heading*Message")).setup();
		// Five fields and no seventh, so pid is 0.
		assertEquals(ACK + "0&flag=1&gid=1", nextRequest());
	}

	@Test
	public void pushWithNoShortOrBadPayloadIsConsumedWithoutAnAcknowledgement() {
		// null has no payload, "1*0*Ticker" has only three fields, and "1*x*..." has a non-number
		// as its second field; each is consumed with no request.
		for (String payload : new String[] {null, "1*0*Ticker", "1*x*Ticker*Heading*Message"}) {
			ActivityController<TotalRecallActivity> controller = Robolectric.buildActivity(TotalRecallActivity.class, push(payload)).setup();
			// The flag is set after the launch so that onNewIntent's push path runs; it must be
			// cleared even when the payload is rejected.
			TotalRecallActivity.isPushRecd = true;
			controller.newIntent(push(payload));
			assertFalse(TotalRecallActivity.isPushRecd);
		}
		assertTrue(messages("connectAndSendDataData").isEmpty());
	}

	@Test
	public void newIntentAcknowledgesOnlyWhileAPushIsReceived() throws Exception {
		ActivityController<TotalRecallActivity> controller = Robolectric.buildActivity(TotalRecallActivity.class).setup();
		// The flag is false, so this push is ignored.
		controller.newIntent(push("1*0*Ticker*Heading*Message*u*7"));
		assertTrue(messages("connectAndSendDataData").isEmpty());

		TotalRecallActivity.isPushRecd = true;
		// The flag is true but there are no push extras, so the flag is cleared with no request.
		controller.newIntent(new Intent());
		assertFalse(TotalRecallActivity.isPushRecd);
		assertTrue(messages("connectAndSendDataData").isEmpty());

		TotalRecallActivity.isPushRecd = true;
		controller.newIntent(push("1*0*Ticker*Heading*Message*u*7"));
		assertEquals(ACK + "7&flag=1&gid=1", nextRequest());
		assertFalse(TotalRecallActivity.isPushRecd);
	}

	@Test
	public void connectAndSendDataDataLogsTheAnswerOrTheFailure() throws Exception {
		// Called directly with a full URL, the server answers OK, which is logged under the tag
		// that ends in a space.
		TotalRecallActivity.connectAndSendDataData("http://push.example/TotalRecall/ping.php?a=1");
		assertEquals("GET http://push.example/TotalRecall/ping.php?a=1", nextRequest());
		await(() -> messages("connectAndSendDataData Response ").contains("OK"));

		// A string that is not a URL logs a MalformedURLException message instead.
		TotalRecallActivity.connectAndSendDataData("no url");
		await(() -> messages("connectAndSendDataData").stream().anyMatch(m -> m.startsWith("MalformedURLException")));
	}
}
