package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the hook loader of Flurry's catalog: one hook view for each name, nothing fetched. */
final class u {

	final List a(Context context, List names, Long hookId, int count, boolean expanded) {
		List hooks = new ArrayList();
		for (Object name : names) {
			hooks.add(new z(context, (String) name));
		}
		return hooks;
	}
}
