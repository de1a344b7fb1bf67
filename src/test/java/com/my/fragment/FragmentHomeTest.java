/*
 * Drives ChooseActivity under Robolectric against an in-process CleanServer. The first test checks
 * that the ad pager fills and its first picture gets a drawable, then that each home entry starts
 * its screen. The second checks where the ads come from: cached ads while the picture timestamp in
 * Global.flushTime is fresh, and the server's ads once it is stale, after which the cache and its
 * saved time are renewed. Each test sets that timestamp before building the activity, because the
 * timestamp decides the ad source.
 */
package com.my.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import cleanserver.CleanServer;
import com.calbelio.app.global.Global;
import com.calbelio.app.util.CacheSave;
import com.my.AsyncWait;
import com.my.cleanapp.BagCountActivity;
import com.my.cleanapp.ChooseActivity;
import com.my.cleanapp.JianxiActivity1;
import com.my.cleanapp.PijuActivity1;
import com.my.cleanapp.dajianActivity1;
import com.my.constants.MyConstants;
import com.my.model.Ads;
import com.my.xinxidaixi.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentHomeTest {
	/**
	 * JUnit makes a new instance for every test, so each test gets its own server with empty
	 * state, and start() points the JVM's HTTP proxy at it.
	 */
	private final CleanServer server = CleanServer.start();

	@After
	public void stop() {
		// Only the listener stops; the proxy system properties stay set until the next start()
		// overwrites them.
		server.stop();
	}

	/**
	 * Blocks in AsyncWait until the ad pager has an adapter, so callers read its count only after
	 * the ads have been set.
	 */
	private ViewPager adsOf(ChooseActivity a) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		AsyncWait.until("ads", () -> pager.getAdapter() != null);
		return pager;
	}

	/**
	 * Clicks the view and idles the main looper so posted work runs. Robolectric's
	 * getNextStartedActivity removes the intent it returns, so each call sees only the activity
	 * its own click started. A click that starts nothing gives null, and getComponent then throws.
	 */
	private String opened(ChooseActivity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsAdsAndOpensEntries() {
		// Zero is far older than the refresh interval, so the activity fetches ads from the server
		// rather than the cache.
		Global.flushTime.setPicTime(0);
		ChooseActivity a = Robolectric.buildActivity(ChooseActivity.class).setup().get();
		ViewPager pager = adsOf(a);
		assertEquals(4, pager.getAdapter().getCount());
		// The first pager child is cast to ImageView, so this relies on the adapter's pages being
		// ImageViews.
		AsyncWait.until("picture", () -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);

		assertEquals(JianxiActivity1.class.getName(), opened(a, R.id.jianxi1));
		assertEquals(dajianActivity1.class.getName(), opened(a, R.id.dajian1));
		assertEquals(PijuActivity1.class.getName(), opened(a, R.id.shechi1));
		// 袋洗 shows FragmentBag in place of the home; its button opens the bag screen
		a.findViewById(R.id.daixi1).performClick();
		// Idling lets the fragment swap finish first; otherwise opened() would not find bagnext.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BagCountActivity.class.getName(), opened(a, R.id.bagnext));
	}

	@Test
	public void adsComeFromCacheUntilStaleThenAreCachedAndStamped() {
		List<Ads> one = new ArrayList<Ads>();
		one.add(new Ads());
		one.get(0).setA_image_url("http://laundry-service.example/CleanServer/images/ad1.png");
		// One cached ad against the server's four, so the adapter count shows which source the
		// activity used.
		CacheSave.savePicAdsList(one);
		Global.flushTime.setPicTime(System.currentTimeMillis());
		assertEquals(1, adsOf(Robolectric.buildActivity(ChooseActivity.class).setup().get()).getAdapter().getCount());

		// Stale by a full second beyond PICTIME_REFRESH, so the check does not sit on the
		// boundary.
		long stale = System.currentTimeMillis() - MyConstants.PICTIME_REFRESH - 1000;
		Global.flushTime.setPicTime(stale);
		assertEquals(4, adsOf(Robolectric.buildActivity(ChooseActivity.class).setup().get()).getAdapter().getCount());
		assertEquals(4, CacheSave.loadPicAdsList().size());
		// With stale = t - PICTIME_REFRESH - 1000, this requires a stamp newer than t -
		// PICTIME_REFRESH, so the fetch must have renewed it.
		assertTrue(Global.flushTime.getPicTime() > stale + 1000);
		assertEquals(Global.flushTime.getPicTime(), CacheSave.loadTime().getPicTime());
	}
}
