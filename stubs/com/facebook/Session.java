package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK 3.x session. Facebook's sign-in service is not here: openForRead
 * starts a login screen for result, and the session opens only when that screen's result, handed
 * to onActivityResult, says RESULT_OK. A run or a test plays the login screen.
 */
public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		final Activity activity;
		SessionDefaultAudience defaultAudience;
		SessionLoginBehavior loginBehavior;
		ArrayList<String> permissions = new ArrayList<String>();
		int requestCode;

		public OpenRequest(Activity activity) {
			this.activity = activity;
		}

		public OpenRequest setDefaultAudience(SessionDefaultAudience defaultAudience) {
			this.defaultAudience = defaultAudience;
			return this;
		}

		public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			this.loginBehavior = loginBehavior;
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = new ArrayList<String>(permissions);
			return this;
		}

		public OpenRequest setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}
	}

	public static final String LOGIN = "com.facebook.LOGIN";

	private static Session activeSession;

	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;

	/**
	 * The context is ignored here, unlike the SDK's Session, which uses it to load a cached token.
	 */
	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public SessionState getState() {
		return state;
	}

	public void addCallback(StatusCallback callback) {
		callbacks.add(callback);
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public void openForRead(OpenRequest request) {
		setState(SessionState.OPENING, null);
		Intent login = new Intent(LOGIN);
		login.putStringArrayListExtra("permissions", request.permissions);
		login.putExtra("default_audience", String.valueOf(request.defaultAudience));
		login.putExtra("login_behavior", String.valueOf(request.loginBehavior));
		request.activity.startActivityForResult(login, request.requestCode);
	}

	/**
	 * The request code is not checked here, unlike the SDK, which returns false for a code other
	 * than its login's; callers must filter other codes themselves.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (state != SessionState.OPENING) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK) {
			setState(SessionState.OPENED, null);
		} else {
			setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("login cancelled"));
		}
		return true;
	}

	private void setState(SessionState newState, Exception exception) {
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, newState, exception);
		}
	}
}
