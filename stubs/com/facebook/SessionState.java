package com.facebook;

/** Stand-in for the Facebook SDK's session states. */
public enum SessionState {
	/**
	 * There is no CREATED_TOKEN_LOADED here, unlike the SDK.
	 */
	CREATED, OPENING, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED, CLOSED
}
