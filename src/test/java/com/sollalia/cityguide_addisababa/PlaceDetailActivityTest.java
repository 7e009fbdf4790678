/*
 * Robolectric tests of the place details screen and of the photo pager it opens. Each test reaches
 * a place the way a user would: openPlace opens a category, pages with next, taps a row and builds
 * PlaceDetailActivity from the intent the list started, awaiting each load. The shadow
 * LocationManager starts with both providers off. The location tests turn providers on, seed last
 * known fixes or push new ones, to check which start point the map intent uses. Button helpers
 * return the started intent, and toasts are read for the cases where something is not available.
 */
package com.sollalia.cityguide_addisababa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sollalia.cityguide_addisababa.cityguide_codecaynon.HomeActivity;
import com.sollalia.cityguide_addisababa.cityguide_codecaynon.PlaceDetailActivity;
import com.sollalia.cityguide_addisababa.cityguide_codecaynon.ShowPlacePicsActivity;
import com.sollalia.cityguide_addisababa.java.UrlHandler;

import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaceDetailActivityTest {
	/**
	 * Category positions for StandIn.openCategory; the museum's first place has photos.
	 */
	private static final int RESTAURANT = 5, MUSEUM = 20;
	private ShadowLocationManager locations;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE));
		// Both providers start off, which makes opening a place show the location dialog unless a
		// test turns them on first.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
	}

	/** Opens a category, pages on, taps a row and waits for the place's details. */
	private static PlaceDetailActivity openPlace(int category, int nextPages, int row) throws Exception {
		HomeActivity home = StandIn.openCategory(category);
		StandIn.awaitLoaded();
		for (int i = 0; i < nextPages; i++) {
			shadowOf(home).clickMenuItem(R.id.next);
			StandIn.awaitLoaded();
		}
		((ListView) home.findViewById(R.id.restaurent_list)).performItemClick(null, row, 0);
		// The details screen is built from the intent the list tap started, so it receives the
		// same url extra the list produced.
		PlaceDetailActivity place = Robolectric.buildActivity(PlaceDetailActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// Details load asynchronously, so the views are read only after this wait.
		StandIn.awaitLoaded();
		return place;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static Intent click(PlaceDetailActivity place, int id) {
		place.findViewById(id).performClick();
		// Null when the click only showed a toast.
		return shadowOf(place).getNextStartedActivity();
	}

	/**
	 * Builds a location fix at the given coordinates with the given accuracy in meters,
	 * timestamped now.
	 */
	private static Location fix(String provider, double lat, double lng, float accuracy) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(accuracy);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	@Test
	public void detailsShowThePlaceAndItsReviews() throws Exception {
		PlaceDetailActivity place = openPlace(RESTAURANT, 0, 0);
		assertEquals("Yod Abyssinia Traditional Restaurant", text(place.getWindow().getDecorView(), R.id.txt_place_title));
		assertEquals("Bole Medhanialem, Addis Ababa, Ethiopia", text(place.getWindow().getDecorView(), R.id.txt_place_address));
		assertEquals("Open Now", text(place.getWindow().getDecorView(), R.id.txt_place_open));
		assertEquals("+251 11 661 2985", text(place.getWindow().getDecorView(), R.id.detail_phone_no1));
		// Price level 2 is drawn on the price RatingBar, next to the place rating of 4.5.
		assertEquals(2f, ((RatingBar) place.findViewById(R.id.detail_price_rank)).getRating(), 0.01f);
		assertEquals(4.5f, ((RatingBar) place.findViewById(R.id.detail_rating)).getRating(), 0.01f);
		Bitmap photo = ((BitmapDrawable) ((ImageView) place.findViewById(R.id.img_place_details)).getDrawable()).getBitmap();
		// The header photo is 400 pixels wide.
		assertEquals(400, photo.getWidth());
		ListView reviews = (ListView) place.findViewById(R.id.review_listview);
		// One review element gives one row, carrying the author, the text and the review's own
		// rating of 5.
		assertEquals(1, reviews.getAdapter().getCount());
		View review = reviews.getAdapter().getView(0, null, reviews);
		assertEquals("Hana G.", text(review, R.id.txt_review_authorname));
		assertEquals("Great injera and live music.", text(review, R.id.txt_review_reviewdes));
		assertEquals(5f, ((RatingBar) review.findViewById(R.id.rating_review_rating)).getRating(), 0.01f);
	}

	@Test
	public void callAndWebsiteStartTheirIntentsOrToast() throws Exception {
		PlaceDetailActivity place = openPlace(RESTAURANT, 0, 0);
		Intent dial = click(place, R.id.btn_placedetails_call);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial URI is tel: followed by the phone text exactly as shown, spaces included.
		assertEquals("tel:+251 11 661 2985", dial.getDataString());
		assertEquals("https://www.yodabyssinia.com", click(place, R.id.btn_placedetail_web).getDataString());
		// The place on the second results page has neither a phone nor a website, so both buttons
		// only toast.
		PlaceDetailActivity bare = openPlace(RESTAURANT, 1, 0);
		click(bare, R.id.btn_placedetails_call);
		assertEquals("Contact No. not Available", ShadowToast.getTextOfLatestToast());
		click(bare, R.id.btn_placedetail_web);
		assertEquals("Website not Available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mapRoutesFromTheBestKnownLocationOrFallsBackToGeo() throws Exception {
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 9.01, 38.76, 5));
		// The GPS fix claims 5 m accuracy and the network fix 500 m; the route starts from the GPS
		// fix at 9.01,38.76.
		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 9.1, 38.7, 500));
		PlaceDetailActivity place = openPlace(RESTAURANT, 0, 0);
		Intent route = click(place, R.id.btn_placedetail_map);
		// The route runs from that fix to the place's own coordinates.
		assertEquals("http://maps.google.com/maps?saddr=9.01,38.76&daddr=8.9956,38.7886", route.getDataString());
		// The intent names a maps activity explicitly rather than leaving the choice to the
		// system.
		assertEquals("com.google.android.maps.MapsActivity", route.getComponent().getClassName());
		locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 9.02, 38.75, 3));
		// The new GPS fix reaches the listener only once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		// Later map taps start from the newest fix, 9.02,38.75.
		assertTrue(click(place, R.id.btn_placedetail_map).getDataString().contains("saddr=9.02,38.75&"));

		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		PlaceDetailActivity unknown = openPlace(RESTAURANT, 0, 0);
		// With both providers off, the map falls back to a geo URI centred on 0,0 that queries the
		// place's coordinates, labelled with its name.
		assertEquals("geo:0,0?q=8.9956,38.7886 (Yod Abyssinia Traditional Restaurant)",
				click(unknown, R.id.btn_placedetail_map).getDataString());
	}

	@Test
	public void noProviderOffersTheLocationSettings() throws Exception {
		PlaceDetailActivity place = openPlace(RESTAURANT, 0, 0);
		AlertDialog alert = null;
		// A loading ProgressDialog is shown as well, so the loop keeps the last dialog that is not
		// one.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			alert = dialog instanceof ProgressDialog ? alert : (AlertDialog) dialog;
		}
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's click runs through a posted message, so the looper must run before the
		// settings intent exists.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(place).getNextStartedActivity().getAction());
	}

	@Test
	public void photosPageWithTheIndicator() throws Exception {
		PlaceDetailActivity place = openPlace(MUSEUM, 0, 0);
		shadowOf(place).clickMenuItem(R.id.loadPic);
		Intent intent = shadowOf(place).getNextStartedActivity();
		// The photo screen receives the place's name as its title extra.
		assertEquals("National Museum of Ethiopia", intent.getStringExtra("title"));
		ShowPlacePicsActivity pics = Robolectric.buildActivity(ShowPlacePicsActivity.class, intent).setup().get();
		StandIn.awaitLoaded();
		ViewPager pager = (ViewPager) pics.findViewById(R.id.myfivepanelpager1);
		assertEquals(3, pager.getAdapter().getCount());
		// The status reads [ current/total ], counting pages from 1.
		assertEquals("[ 1/3 ]", text(pics.getWindow().getDecorView(), R.id.page_status));
		pager.setCurrentItem(2);
		// Moving the pager to index 2 updates the status to the third of three.
		assertEquals("[ 3/3 ]", text(pics.getWindow().getDecorView(), R.id.page_status));
		ImageView page = (ImageView) pager.getChildAt(0);
		Bitmap picture = ((BitmapDrawable) page.getDrawable()).getBitmap();
		assertTrue(picture.getWidth() <= 400);
		// Each picture is at most 400 pixels wide, and its height is three quarters of its width
		// under integer division.
		assertEquals(picture.getWidth() * 3 / 4, picture.getHeight());
		assertTrue((pics.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(pics).clickMenuItem(android.R.id.home);
		shadowOf(place).clickMenuItem(android.R.id.home);
		// Home finishes both the photo screen and the details screen.
		assertTrue(pics.isFinishing() && place.isFinishing());

		PlaceDetailActivity withoutPhotos = openPlace(RESTAURANT, 0, 1);
		shadowOf(withoutPhotos).clickMenuItem(R.id.loadPic);
		// The second restaurant has no photos, so the menu item toasts instead of starting the
		// photo screen.
		assertEquals("Image With the Location is not Available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingWhileLoadingDismissesTheDialogsAndStopsTheLocationUpdates() throws Exception {
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// A no-op executor keeps every AsyncTask from running, so all three screens stay in their
		// loading state.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		// A new Document has no child nodes, so this is an empty NodeList; it is assigned before
		// the photo screen is built without any intent.
		PlaceDetailActivity.photoReferenceList = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.newDocument().getChildNodes();
		// The url x is never fetched, since no task runs.
		List<ActivityController<?>> screens = Arrays.asList(
				Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("url", "x")).setup(),
				Robolectric.buildActivity(PlaceDetailActivity.class, new Intent().putExtra("url", "x")).setup(),
				Robolectric.buildActivity(ShowPlacePicsActivity.class).setup());
		// Three dialogs are showing across the three screens.
		assertEquals(3, ShadowDialog.getShownDialogs().size());
		// With both providers on, two location update listeners are registered.
		assertEquals(2, locations.getLocationUpdateListeners().size());
		for (ActivityController<?> screen : screens) {
			// Taking each screen through pause, stop and destroy must dismiss its dialogs and
			// unregister every listener.
			screen.pause().stop().destroy();
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void noNetworkOrNoDetailsShowTheirToasts() throws Exception {
		PlaceDetailActivity gone = Robolectric.buildActivity(PlaceDetailActivity.class,
				new Intent().putExtra("url", UrlHandler.buildUrlForPlaceDetails("gone"))).setup().get();
		// Details that cannot be loaded end the screen with a toast, so the test waits for
		// finishing.
		StandIn.await(gone::isFinishing);
		assertEquals("Details not Available", ShadowToast.getTextOfLatestToast());
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		HomeActivity home = StandIn.openCategory(RESTAURANT);
		StandIn.awaitLoaded();
		((ListView) home.findViewById(R.id.restaurent_list)).performItemClick(null, 0, 0);
		// The network is cut after the row tap but before the details screen starts, so the
		// offline check happens in that screen.
		shadowOf(manager).setActiveNetworkInfo(null);
		Robolectric.buildActivity(PlaceDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		assertEquals("Check Your Network Connection", ShadowToast.getTextOfLatestToast());
	}
}
