/*
 * Robolectric tests of the category grid screen. They start CityGuideActivity and act on its grid,
 * menu and back key. They check the intents it starts by taking them with getNextStartedActivity,
 * and sometimes build the target activity from that intent to check what it shows.
 */
package com.sollalia.cityguide_addisababa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalia.cityguide_addisababa.cityguide_codecaynon.AboutUs_Activity;
import com.sollalia.cityguide_addisababa.cityguide_codecaynon.CityGuideActivity;
import com.sollalia.cityguide_addisababa.cityguide_codecaynon.HomeActivity;
import com.sollalia.cityguide_addisababa.cityguide_codecaynon.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CityGuideActivityTest {

	@Test
	public void gridShowsTheCategoriesUnderTheToolbar() {
		CityGuideActivity activity = Robolectric.setupActivity(CityGuideActivity.class);
		assertNotNull(activity.getSupportActionBar());
		assertNotNull(activity.findViewById(R.id.adView));
		GridView grid = (GridView) activity.findViewById(R.id.staggeredGridView);
		// The grid holds twenty-four categories, and the first is drawn from the airport drawable.
		assertEquals(24, grid.getAdapter().getCount());
		ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid);
		assertEquals(R.drawable.airport, shadowOf(cell.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tapOnACategoryOpensItsTextSearch() {
		CityGuideActivity activity = Robolectric.setupActivity(CityGuideActivity.class);
		GridView grid = (GridView) activity.findViewById(R.id.staggeredGridView);
		grid.performItemClick(null, 0, 0);
		// getNextStartedActivity removes the intent it returns, so each call sees the next one
		// started.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
		// The base is read the same way UrlHandler reads it, so this expectation holds whatever
		// server the run points at; spaces in the category text are encoded as +.
		assertEquals(System.getProperty("places.base", "https://maps.googleapis.com/maps/api/place")
				+ "/textsearch/xml?query=airport+in+Addis+Ababa&key=YOUR_PLACES_API_KEY", started.getStringExtra("url"));
	}

	@Test
	public void menuOpensTheWebPagesAboutUsAndMoreApps() {
		CityGuideActivity activity = Robolectric.setupActivity(CityGuideActivity.class);
		shadowOf(activity).clickMenuItem(R.id.twitter);
		Intent web = shadowOf(activity).getNextStartedActivity();
		// Building WebViewActivity from the started intent checks that the url extra actually gets
		// loaded, not just passed along.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		assertEquals("https://twitter.com/ExampleDeveloper", shadowOf((WebView) content(page)).getLastLoadedUrl());
		// Each menu click is followed by its own getNextStartedActivity, so every intent is
		// matched to the item that started it.
		shadowOf(activity).clickMenuItem(R.id.facebook);
		assertEquals("https://www.facebook.com/ExampleDeveloper",
				shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
		shadowOf(activity).clickMenuItem(R.id.about_us);
		Intent about = shadowOf(activity).getNextStartedActivity();
		AboutUs_Activity aboutUs = Robolectric.buildActivity(AboutUs_Activity.class, about).setup().get();
		// The about screen's content view is the TextView itself, so content() returns it.
		assertEquals(aboutUs.getString(R.string.about_us_text), ((TextView) content(aboutUs)).getText().toString());
		shadowOf(activity).clickMenuItem(R.id.more_apps);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Only the store's developer path is checked, not the full link.
		assertTrue(store.getDataString().contains("play.google.com/store/apps/developer"));
	}

	private static View content(Activity activity) {
		// The first child of android.R.id.content is the view that was passed to setContentView.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void backShowsTheRateDialogThenGoesBack() {
		CityGuideActivity activity = Robolectric.setupActivity(CityGuideActivity.class);
		// A back key down only shows the rate dialog; the finish comes with the key up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Dialog button clicks are delivered through a posted message, so the main looper must run
		// before the store intent exists.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://play.google.com/store/apps/details?id=com.sollalia.cityguide_addisababa",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// Releasing back finishes the activity even after the dialog has appeared.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
