package com.flurry.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the app catalog of Flurry's SDK, an ad service that is not rebuilt: it shows an x
 * of its hooks, with no offer and nothing fetched. A click on the header toggles it.
 */
public class CatalogActivity extends Activity implements View.OnClickListener {

	final u e = new u();
	p f;
	private long created;
	private x view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		created = SystemClock.elapsedRealtime();
		view = new x(this, this);
		setContentView(view);
	}

	public void onClick(View v) {
		if (v.getId() == 10002) {
			view.a();
		} else {
			Log.i("FlurryAgent", "hook clicked: " + ((TextView) v).getText());
		}
	}

	/** An event records how long the catalog has been open, in milliseconds. */
	static long access$3700(CatalogActivity activity) {
		return SystemClock.elapsedRealtime() - activity.created;
	}
}
