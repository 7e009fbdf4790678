/*
 * Shared test steps: start() launches the Places server once per JVM and records its address in
 * places.base, then tests open a category with openCategory and poll with await or awaitLoaded,
 * which pump the main looper so posted results can run.
 */
package com.sollalia.cityguide_addisababa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import com.sollalia.cityguide_addisababa.cityguide_codecaynon.CityGuideActivity;
import com.sollalia.cityguide_addisababa.cityguide_codecaynon.HomeActivity;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import places.PlacesServer;

/** The Places stand-in, started once at two results a page, and the steps the tests share. */
class StandIn {
	/** Starts it, unless the run points the app at one started by hand (-Dplaces.base). */
	static void start() throws Exception {
		if (System.getProperty("places.base") == null) {
			// Port 0 takes a free port; the property then holds the address, so later calls start
			// nothing.
			System.setProperty("places.base", new PlacesServer(Paths.get("stubs/places/places.tsv"), 2).start(0));
		}
	}

	/** Idles the main looper until the condition holds, while the background work goes on. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// Ten-second limit: each pass sleeps 10 ms and idles the looper so posted callbacks run.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits until the loading dialog that an AsyncTask showed is dismissed. */
	static void awaitLoaded() throws InterruptedException {
		// Call only after the loading dialog was shown, since getLatestDialog gives the last
		// dialog shown, or null before any.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Taps category i on the grid and starts the HomeActivity that the tap asks for. */
	static HomeActivity openCategory(int i) {
		CityGuideActivity grid = Robolectric.setupActivity(CityGuideActivity.class);
		((GridView) grid.findViewById(R.id.staggeredGridView)).performItemClick(null, i, 0);
		// Robolectric only records the intent the click sent, so it is replayed into a new
		// HomeActivity.
		return Robolectric.buildActivity(HomeActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
	}
}
