/*
 * Checks how TotalRecallActivity places ads in its linearLayout: a Tapjoy banner delivered through
 * TapjoyConnect, an AdMob view with id 1 shown at the top or bottom and kept across pause and
 * resume, and the settings passed to CARController. Each step idles the main looper before
 * checking, so that the view changes posted to it have run. AdMob and CAReward calls are checked
 * through what their classes log.
 */
package com.nornelor.pn;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.tapjoy.TapjoyConnect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jp.co.CAReward_Ack.CARController;

import static com.nornelor.Harness.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * The gravities the activity gives its layout for the top and bottom positions.
	 */
	private static final int TOP = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
	private static final int BOTTOM = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

	private ActivityController<TotalRecallActivity> controller;
	private TotalRecallActivity activity;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(TotalRecallActivity.class).setup();
		activity = controller.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Hands the activity a banner of the given size at offset 10, 20, which become the layout's
	 * left and top padding.
	 */
	private View deliverBanner(int width, int height) {
		View banner = new View(activity);
		banner.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		TapjoyConnect.deliverBanner(banner, 10, 20);
		idle();
		return banner;
	}

	/**
	 * The ad view is looked up by its id of 1.
	 */
	private View showAdMobAd(String position) {
		activity.initAdMob("unit-1");
		activity.showAdMobAd(position);
		idle();
		return activity.findViewById(1);
	}

	@Test
	public void tapjoyBannerIsScaledToTheScreenAtTapjoysPlaceAndRemoved() {
		// A 480x75 banner is scaled to the screen width of 320 with its ratio kept: 75 * 320 / 480
		// = 50.
		View banner = deliverBanner(480, 75);
		assertSame(activity.linearLayout, banner.getParent());
		assertNotNull(activity.linearLayout.getParent());
		assertEquals(10, activity.linearLayout.getPaddingLeft());
		assertEquals(20, activity.linearLayout.getPaddingTop());
		assertEquals(320, banner.getLayoutParams().width);
		assertEquals(50, banner.getLayoutParams().height);

		TapjoyConnect.removeBanner();
		idle();
		assertNull(banner.getParent());
	}

	@Test
	public void tapjoyBannerNarrowerThanTheScreenKeepsItsSize() {
		// A 200x30 banner fits within 320, so its size is left as it is.
		View banner = deliverBanner(200, 30);
		assertSame(activity.linearLayout, banner.getParent());
		assertEquals(200, banner.getLayoutParams().width);
		assertEquals(30, banner.getLayoutParams().height);
	}

	@Test
	public void adMobAdShowsOnTheAskedSideAndHides() {
		View ad = showAdMobAd("top");
		assertSame(activity.linearLayout, ad.getParent());
		assertEquals(TOP, activity.linearLayout.getGravity());
		// No test device was given, so the request lists none.
		assertTrue(messages("AdView").contains("loadAd unit-1 testDevices=[]"));

		// A null position puts the ad at the bottom.
		activity.showAdMobAd(null);
		idle();
		assertSame(activity.linearLayout, ad.getParent());
		assertEquals(BOTTOM, activity.linearLayout.getGravity());

		activity.hideAdMobAd();
		idle();
		assertNull(ad.getParent());
	}

	@Test
	public void adMobTestAdIsRequestedForTheDevice() {
		activity.initAdMob("unit-1");
		activity.showAdMobTestAd("device-9", "top");
		idle();
		assertSame(activity.linearLayout, activity.findViewById(1).getParent());
		assertEquals(TOP, activity.linearLayout.getGravity());
		assertTrue(messages("AdView").contains("loadAd unit-1 testDevices=[device-9]"));
	}

	@Test
	public void pauseAndResumeBringAShowingAdBackOnTheSameSide() {
		// Pause takes a showing ad out, and resume puts it back with the same gravity.
		View ad = showAdMobAd("top");
		controller.pause();
		idle();
		assertNull(ad.getParent());
		controller.resume();
		idle();
		assertSame(activity.linearLayout, ad.getParent());
		assertEquals(TOP, activity.linearLayout.getGravity());

		// Hiding clears what resume would restore, so after pause and resume the ad stays out.
		activity.hideAdMobAd();
		idle();
		controller.pause().resume();
		idle();
		assertNull(ad.getParent());
	}

	@Test
	public void destroyAdMobTakesTheAdOutAndDestroysIt() {
		View ad = showAdMobAd("bottom");
		activity.destroyAdMob();
		idle();
		assertNull(ad.getParent());
		assertTrue(messages("AdView").contains("destroy unit-1"));
	}

	@Test
	public void caRewardGetsTheSettingsAndTheLaunch() {
		// The log line lists the arguments in this order, and appkey and nor are also kept as
		// static fields of CARController.
		activity.initCAReward("key-1", "cid-1", "pid-1", true, 3, "cpi-1", false);
		activity.notifyLaunchToCAReward();
		idle();
		assertEquals("key-1", CARController.appkey);
		assertEquals(3, CARController.nor);
		assertTrue(messages("CARController").get(0).endsWith(
				"appkey=key-1 cid=cid-1 pid=pid-1 mcwait=true nor=3 cpi=cpi-1 analytics=false"));
	}
}
