package com.flurry.android;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for the header view of Flurry's catalog. */
final class s extends TextView {

	s(CatalogActivity activity, Context context) {
		super(context);
		setText("Catalog");
	}
}
