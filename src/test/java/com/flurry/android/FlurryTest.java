/*
 * Checks the Flurry classes the app links against, under Robolectric. A session start should
 * initialise the agent once and log every start, and a session end should be logged. The catalog
 * screen should lay out a header and three hooks, and their events and clicks should be logged.
 * Every check reads the FlurryAgent log through Harness.messages.
 */
package com.flurry.android;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.nornelor.Harness.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FlurryTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Counts logged events of type 3 on the catalog's hooks. Each time the hook views are built,
	 * one such event is logged per hook, so three hooks give 3 after the catalog opens and 6 after
	 * the header collapses and expands it.
	 */
	private static long events() {
		return messages("FlurryAgent").stream().filter(m -> m.startsWith("event 3 on Flurry_Canvas_Hook_")).count();
	}

	@Test
	public void startSessionInitialisesOnceAndStartsEachTime() {
		// The agent is one static instance shared by all tests, so its initialised flag is cleared
		// first; with it false, the test expects the first start to log the initialisation and the
		// second start not to.
		FlurryAgent.agent.w = false;
		FlurryAgent.onStartSession(context, "KEY");
		FlurryAgent.onStartSession(context, "KEY");
		assertEquals(Arrays.asList("initialised for com.nornelor.TotalRecall with key KEY",
				"session started for com.nornelor.TotalRecall", "session started for com.nornelor.TotalRecall"),
				messages("FlurryAgent"));
	}

	@Test
	public void endSessionEndsIt() {
		FlurryAgent.onEndSession(context);
		assertEquals(Arrays.asList("session ended for com.nornelor.TotalRecall"), messages("FlurryAgent"));
	}

	@Test
	public void catalogShowsItsHooksAndTheHeaderTogglesThem() {
		CatalogActivity activity = Robolectric.buildActivity(CatalogActivity.class).setup().get();
		// The content view's first child is the catalog's x, holding the header (id 10002) and
		// then one view per hook.
		x view = (x) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(4, view.getChildCount());
		assertEquals(10002, view.getChildAt(0).getId());
		for (int i = 1; i <= 3; i++) {
			assertEquals("Flurry_Canvas_Hook_" + i, ((TextView) view.getChildAt(i)).getText().toString());
		}
		assertEquals(3, events());
		// A hook's id is not 10002, so CatalogActivity.onClick logs the click instead of toggling.
		view.getChildAt(1).performClick();
		assertTrue(messages("FlurryAgent").contains("hook clicked: Flurry_Canvas_Hook_1"));

		// The first header click collapses the x to the header alone, and the second brings back
		// the three hooks, which log their events again.
		view.getChildAt(0).performClick();
		assertEquals(1, view.getChildCount());
		view.getChildAt(0).performClick();
		assertEquals(4, view.getChildCount());
		assertEquals(6, events());
	}
}
