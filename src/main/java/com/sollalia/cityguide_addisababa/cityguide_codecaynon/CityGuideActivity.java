/*
 * Entry grid of place categories: onCreate reads the API key and city name from resources, loads
 * banner and interstitial ads, builds a list of category drawables and hands it to
 * CityGuideAdapter. Tapping a cell turns its position into a text search for the matching keyword
 * in the city and opens HomeActivity with the resulting URL. The options menu opens social pages,
 * an about screen or a store listing. The back key offers a rating dialog and the interstitial
 * before the activity closes.
 */
package com.sollalia.cityguide_addisababa.cityguide_codecaynon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sollalia.cityguide_addisababa.R;
import com.sollalia.cityguide_addisababa.adapter.CityGuideAdapter;
import com.sollalia.cityguide_addisababa.java.MyAlertDialogs;
import com.sollalia.cityguide_addisababa.java.UrlHandler;

import java.util.ArrayList;
import java.util.List;

public class CityGuideActivity extends ActionBarActivity implements
		AdapterView.OnItemClickListener {
	private Toolbar mToolbar;
	private GridView grid;
	private CityGuideAdapter adapter;
	private List<Integer> items;
	private String[] keywords;
	/**
	 * Suffix appended to each category keyword; onCreate replaces this value with one built from
	 * the city_name resource.
	 */
	private String TEXT_TO_SEARCH = " in Addis Ababa";
	private InterstitialAd interstitial;
	
	/**
	 * Public and static so other classes can read it without an activity reference; it stays null
	 * until this activity's onCreate runs.
	 */
	public static String GOOGLE_API_KEY ;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Google API key and search suffix from resources
		GOOGLE_API_KEY = getResources().getString(R.string.google_api_key);
		// Replaces the field's initial suffix with the city name from resources. getUrl appends it
		// directly after the keyword, so it starts with a space.
		TEXT_TO_SEARCH = " in "+getResources().getString(R.string.city_name);

		setContentView(R.layout.city_guide_layout);

		// ACTION_BAR SETUP
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// Setting Ad Banner
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);

		// Setting Interstial Ad
		interstitial = new InterstitialAd(getBaseContext());
		interstitial.setAdUnitId(getResources().getString(R.string.interstitial_id));
		interstitial.loadAd(request);
		
		// Loading category keywords
		keywords = getResources().getStringArray(R.array.keywords);

		// in city guide page grid layout used
		grid = (GridView) findViewById(R.id.staggeredGridView);
		// addItems must run before the adapter is built, since the adapter keeps the items list it
		// receives.
		addItems();
		adapter = new CityGuideAdapter(this, items);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
	}
	
	//Grid listing items
	private void addItems() {
		// The order of these 24 drawables is the grid order and must match the keywords string
		// array, since getUrl looks up keywords by grid position 0 to 23.
		items = new ArrayList<Integer>();
		items.add(R.drawable.airport);
		items.add(R.drawable.bus_stand);
		items.add(R.drawable.taxi_stand);
		items.add(R.drawable.railway_station);
		items.add(R.drawable.cafe);
		items.add(R.drawable.restaurant);
		items.add(R.drawable.bank);
		items.add(R.drawable.atm);
		items.add(R.drawable.school);
		items.add(R.drawable.university);
		items.add(R.drawable.library);
		items.add(R.drawable.book_store);
		items.add(R.drawable.hospital);
		items.add(R.drawable.dentist);
		items.add(R.drawable.doctor);
		items.add(R.drawable.pharmacy);
		items.add(R.drawable.beauty_salon);
		items.add(R.drawable.theatre);
		items.add(R.drawable.park);
		items.add(R.drawable.attaraction);
		items.add(R.drawable.museum);
		items.add(R.drawable.zoo);
		items.add(R.drawable.hotel);
		items.add(R.drawable.carrental);
	}

	// On ITEM onClick
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// HomeActivity reads the "url" extra in its onCreate and loads results from it.
		Intent i = new Intent(this, HomeActivity.class);
		i.putExtra("url", getUrl(position));
		i.putExtra("title", "Addis Ababa city guide");
		startActivity(i);
	}

	/**
	 * Joins keyword and suffix, so a keyword "bank" with city name "X" gives "bank in X", then
	 * lets UrlHandler turn that into the search URL. A position past the end of keywords throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getUrl(int position) {
		String textToSearch = keywords[position] + TEXT_TO_SEARCH;
		return UrlHandler.buildUrlForCityGuide(textToSearch);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each menu branch below replaces this intent, and the one chosen is started after the
		// switch.
		Intent i = new Intent();
		switch (item.getItemId()) {

		case R.id.facebook:
			i = new Intent(this, WebViewActivity.class);
			i.putExtra("url", "" + getResources().getString(R.string.fb_page_url));
			break;

		case R.id.twitter:
			i = new Intent(this, WebViewActivity.class);
			i.putExtra("url", "" + getResources().getString(R.string.twitter_profile_url));
			break;
		case R.id.about_us:
			// Inten To start about us Activity
			i = new Intent(this, AboutUs_Activity.class);
			break;
		case R.id.more_apps:
			// Open the developer's store page
			i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
			break;
		default:
			break;
		}
		startActivity(i);
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The rate dialog is created first, and the interstitial is shown only if it has finished
		// loading; super.onKeyDown then does the usual back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyAlertDialogs dialogs = new MyAlertDialogs(this);
			dialogs.getRateMyAppDialog();
			if(interstitial.isLoaded())
			{
				interstitial.show();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
