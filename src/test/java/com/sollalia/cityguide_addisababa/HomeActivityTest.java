/*
 * Robolectric tests of the search results screen, opened through StandIn.openCategory, with
 * StandIn.start run before each test. Each load is asynchronous, so a test calls
 * StandIn.awaitLoaded, or StandIn.await on a condition, before it reads any rows. Rows are read by
 * asking the list adapter for views directly.
 */
package com.sollalia.cityguide_addisababa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sollalia.cityguide_addisababa.cityguide_codecaynon.HomeActivity;
import com.sollalia.cityguide_addisababa.cityguide_codecaynon.PlaceDetailActivity;
import com.sollalia.cityguide_addisababa.java.UrlHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * Category positions passed to StandIn.openCategory.
	 */
	private static final int RESTAURANT = 5, DENTIST = 13;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	private static View row(HomeActivity home, int i) {
		ListView list = (ListView) home.findViewById(R.id.restaurent_list);
		// Asks the adapter for a fresh row view, so rows off screen can be checked without layout.
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void searchResultsBecomeRows() throws Exception {
		HomeActivity home = StandIn.openCategory(RESTAURANT);
		StandIn.awaitLoaded();
		assertEquals(2, ((ListView) home.findViewById(R.id.restaurent_list)).getAdapter().getCount());
		View first = row(home, 0);
		assertEquals("Yod Abyssinia Traditional Restaurant", text(first, R.id.res_title));
		assertEquals("Bole Medhanialem, Addis Ababa, Ethiopia", text(first, R.id.res_vicinity));
		assertEquals(4.5f, ((RatingBar) first.findViewById(R.id.res_rank)).getRating(), 0.01f);
		assertEquals("Open Now", text(first, R.id.res_open));
		BitmapDrawable photo = (BitmapDrawable) ((ImageView) first.findViewById(R.id.res_image1)).getDrawable();
		// The photo is 400 pixels wide, matching the maxwidth that the photo URL requests.
		assertEquals(400, photo.getBitmap().getWidth());
		View second = row(home, 1);
		assertEquals("Closed", text(second, R.id.res_open));
		// A result with no photo still gets a BitmapDrawable, but its bitmap is null.
		assertNull(((BitmapDrawable) ((ImageView) second.findViewById(R.id.res_image1)).getDrawable()).getBitmap());
	}

	@Test
	public void nextAndPreviousPageThroughTheResults() throws Exception {
		HomeActivity home = StandIn.openCategory(RESTAURANT);
		StandIn.awaitLoaded();
		shadowOf(home).clickMenuItem(R.id.next);
		StandIn.awaitLoaded();
		assertEquals(1, ((ListView) home.findViewById(R.id.restaurent_list)).getAdapter().getCount());
		assertEquals("Kategna Restaurant", text(row(home, 0), R.id.res_title));
		// The second page's row shows no open text at all, unlike the Open Now and Closed texts on
		// the first page.
		assertEquals("", text(row(home, 0), R.id.res_open));
		// On the last page, next is answered with a toast, which is checked right away without
		// awaiting a load.
		shadowOf(home).clickMenuItem(R.id.next);
		assertEquals("No more results available", ShadowToast.getTextOfLatestToast());
		// Two rounds check that previous returns to the first page, and that next leaves it again,
		// more than once.
		for (int round = 0; round < 2; round++) {
			shadowOf(home).clickMenuItem(R.id.previous);
			StandIn.awaitLoaded();
			assertEquals("Yod Abyssinia Traditional Restaurant", text(row(home, 0), R.id.res_title));
			shadowOf(home).clickMenuItem(R.id.next);
			StandIn.awaitLoaded();
		}
	}

	@Test
	public void tapOnARowOpensThePlaceDetails() throws Exception {
		HomeActivity home = StandIn.openCategory(RESTAURANT);
		StandIn.awaitLoaded();
		((ListView) home.findViewById(R.id.restaurent_list)).performItemClick(null, 1, 0);
		Intent details = shadowOf(home).getNextStartedActivity();
		assertEquals(PlaceDetailActivity.class.getName(), details.getComponent().getClassName());
		// The second row's reference becomes the details URL, built the same way the app builds
		// it.
		assertEquals(UrlHandler.buildUrlForPlaceDetails("habesha-2000"), details.getStringExtra("url"));
		assertEquals(1, details.getIntExtra("position", -1));
		// Home is shown as up, and pressing it finishes the screen.
		assertTrue((home.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(home).clickMenuItem(android.R.id.home);
		assertTrue(home.isFinishing());
	}

	@Test
	public void noResultsOrNoNetworkShowTheirToasts() throws Exception {
		HomeActivity home = StandIn.openCategory(DENTIST);
		// A category with no results ends the screen on its own, so the test waits for finishing
		// instead of for a load.
		StandIn.await(home::isFinishing);
		assertEquals("No Search Result Found.", ShadowToast.getTextOfLatestToast());
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the connection check report offline, so the next open toasts
		// at once without awaiting anything.
		shadowOf(manager).setActiveNetworkInfo(null);
		StandIn.openCategory(RESTAURANT);
		assertEquals("Check Your Network Connection", ShadowToast.getTextOfLatestToast());
	}
}
