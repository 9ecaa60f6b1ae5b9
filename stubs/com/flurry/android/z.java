package com.flurry.android;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for a hook view of Flurry's catalog: it shows the hook's name and records its events. */
final class z extends TextView {

	private final y events;

	z(Context context, String name) {
		super(context);
		setText(name);
		events = new y(name);
	}

	final y a() {
		return events;
	}
}
