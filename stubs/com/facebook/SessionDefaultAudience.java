package com.facebook;

/** Stand-in for the Facebook SDK's audience of what the app posts. */
public enum SessionDefaultAudience {
	/**
	 * Only FRIENDS here, unlike the SDK, which also has NONE, ONLY_ME and EVERYONE.
	 */
	FRIENDS
}
