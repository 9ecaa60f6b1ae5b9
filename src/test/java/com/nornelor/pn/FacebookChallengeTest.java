/*
 * Checks how sendChallengeToFacebookFriends logs in and then shows the requests dialog. With no
 * open session it starts the login screen for request code 8888 and shows the dialog only after
 * RESULT_OK comes back. A cancelled login leaves a failed session, which the next challenge
 * replaces. An open session shows the dialog at once. The active session is static, so setUp
 * clears it before each test.
 */
package com.nornelor.pn;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FacebookChallengeTest {

	private TotalRecallActivity activity;

	@Before
	public void setUp() {
		Session.setActiveSession(null);
		activity = Robolectric.buildActivity(TotalRecallActivity.class).setup().get();
	}

	private void challenge(String message) {
		activity.sendChallengeToFacebookFriends(message);
		// Idling runs whatever the activity posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Plays the login screen: its result goes back to the activity. */
	private void login(int resultCode) {
		// Takes the login started by the last challenge, checks its code, and feeds its result
		// back through the activity.
		IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(8888, login.requestCode);
		shadowOf(activity).receiveResult(login.intent, resultCode, new Intent());
	}

	private static String dialogMessage() {
		// The dialog's TextView with android.R.id.message holds the challenge text.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void challengeLogsInThenShowsTheRequestDialog() {
		challenge("Beat my score");
		IntentForResult login = shadowOf(activity).peekNextStartedActivityForResult();
		assertEquals(Session.LOGIN, login.intent.getAction());
		assertEquals(Arrays.asList("email"), login.intent.getStringArrayListExtra("permissions"));
		assertEquals("FRIENDS", login.intent.getStringExtra("default_audience"));
		assertEquals("SUPPRESS_SSO", login.intent.getStringExtra("login_behavior"));
		// No dialog appears until the login returns.
		assertNull(ShadowDialog.getLatestDialog());

		login(Activity.RESULT_OK);
		assertTrue(Session.getActiveSession().isOpened());
		assertEquals("Beat my score", dialogMessage());
	}

	@Test
	public void cancelledLoginFailsAndTheNextChallengeMakesANewSession() {
		challenge("Beat my score");
		login(Activity.RESULT_CANCELED);
		Session failed = Session.getActiveSession();
		assertEquals(SessionState.CLOSED_LOGIN_FAILED, failed.getState());
		assertNull(ShadowDialog.getLatestDialog());

		challenge("Beat my score");
		// A new session is made rather than the failed one being reused.
		assertNotSame(failed, Session.getActiveSession());
		login(Activity.RESULT_OK);
		assertEquals("Beat my score", dialogMessage());
	}

	@Test
	public void openSessionShowsTheDialogAtOnce() {
		challenge("first");
		login(Activity.RESULT_OK);
		challenge("second");
		// While the session is open, no login is started.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals("second", dialogMessage());
	}

	@Test
	public void otherRequestCodesGoToTheActivity() {
		challenge("Beat my score");
		// 1234 is not 8888, so the activity does not pass the result to the session, which stays
		// OPENING.
		activity.onActivityResult(1234, Activity.RESULT_OK, new Intent());
		assertEquals(SessionState.OPENING, Session.getActiveSession().getState());
	}
}
