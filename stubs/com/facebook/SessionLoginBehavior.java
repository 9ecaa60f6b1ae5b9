package com.facebook;

/** Stand-in for the Facebook SDK's login behaviours: SUPPRESS_SSO logs in through a web dialog. */
public enum SessionLoginBehavior {
	/**
	 * Only SUPPRESS_SSO here, unlike the SDK, which also has SSO_WITH_FALLBACK and SSO_ONLY.
	 */
	SUPPRESS_SSO
}
