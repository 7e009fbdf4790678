/*
 * Shows one page of place search results for the URL passed in the "url" extra and lets the user
 * page forward and back. refreshList empties the adapter's shared static list and, when the
 * network is up, starts LoadRestaurentResult. That task's background step parses the page, records
 * the next-page token and publishes each place, which the UI thread appends to the adapter. Paging
 * keeps only the current URL, one previous URL and the latest token. Tapping a row opens
 * PlaceDetailActivity with a details URL built from that row's reference.
 */
package com.sollalia.cityguide_addisababa.cityguide_codecaynon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sollalia.cityguide_addisababa.R;
import com.sollalia.cityguide_addisababa.adapter.RestaurentListAdapter;
import com.sollalia.cityguide_addisababa.java.InternetConnection;
import com.sollalia.cityguide_addisababa.java.Parser;
import com.sollalia.cityguide_addisababa.java.PrimaryDetailsListPoJo;
import com.sollalia.cityguide_addisababa.java.ResultPagePair;
import com.sollalia.cityguide_addisababa.java.UrlHandler;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NodeList;

public class HomeActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {
	/**
	 * Public static coordinates of the present location, read by
	 * RestaurentListAdapter.calculateDistance.
	 */
	public static double presentLat;
	public static double presentLng;
	public static String presentLocationAddress;
	private ListView restaurentListView;
	public List<PrimaryDetailsListPoJo> restaurentPrimaryInfo;
	private RestaurentListAdapter adapter;
	private Toolbar mToolbar;
	/**
	 * URL of the page now shown; the next action moves it into previous_page_url before advancing.
	 */
	private String base_url = null;
	/**
	 * Set by each load from the parsed response; null or empty means there is no further page.
	 */
	private String next_page_token = null;
	/**
	 * Only one step back is kept: after going back this still holds the same URL, so pressing
	 * previous again reloads that page.
	 */
	private String previous_page_url = null;
	private InterstitialAd interstitial;
	private LoadRestaurentResult loadResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_layout);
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
		setUpActionBar();
		// setUpViews must run before refreshList, which clears RestaurentListAdapter.itemsList and
		// notifies the adapter created there.
		setUpViews();
		String incomingurl = getIntent().getStringExtra("url");
		base_url = incomingurl;
		Log.i("incoming_url", "" + incomingurl);
		refreshList(incomingurl);
	}

	public void setUpViews() {
		restaurentPrimaryInfo = new ArrayList<PrimaryDetailsListPoJo>();
		restaurentListView = (ListView) findViewById(R.id.restaurent_list);
		adapter = new RestaurentListAdapter(this, restaurentPrimaryInfo);
		restaurentListView.setAdapter(adapter);
		restaurentListView.setOnItemClickListener(this);
	}

	public void setUpActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
	}

	/**
	 * Called on the UI thread from onProgressUpdate; notifying after each item lets rows appear as
	 * they are parsed.
	 */
	public void addValues(PrimaryDetailsListPoJo... value) {
		for (PrimaryDetailsListPoJo primaryDetailsListPoJo : value) {
			adapter.addItem(primaryDetailsListPoJo);
			adapter.notifyDataSetChanged();
		}
	}

	public void refreshList(String url) {
		// Clears the shared static list, which is the same list object as restaurentPrimaryInfo
		// because this activity's adapter was built with it.
		RestaurentListAdapter.itemsList.clear();
		adapter.notifyDataSetChanged();
		// Without a connection the list stays empty and no task starts, so loadResult keeps any
		// earlier task.
		if (InternetConnection.checkNetworkConnection(getBaseContext())) {
			loadResult = new LoadRestaurentResult();
			loadResult.execute(url);
		} else {
			Toast.makeText(getBaseContext(),
					"Check Your Network Connection", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		// A load still running is stopped with its dialog, so neither outlives this screen.
		if (loadResult != null) {
			loadResult.cancel(true);
			loadResult.dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home_screen_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.previous:
			if (previous_page_url != null) {
				base_url = previous_page_url;
				refreshList(previous_page_url);
			}
			break;
		case R.id.next:
			// An empty token is treated the same as no next page.
			if (next_page_token != null && (!next_page_token.equals(""))) {
				// base_url is saved before being replaced so previous can return to it.
				previous_page_url = base_url;
				base_url = UrlHandler
						.buildNextPageResultUrl(next_page_token);
				Log.i("base_url", "" + base_url);
				refreshList(base_url);
			} else {
				Toast.makeText(getBaseContext(),
						"No more results available", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent fire = new Intent(this, PlaceDetailActivity.class);
		
		// Reads the shared static list, which holds the rows shown in this list view.
		String reference = RestaurentListAdapter.itemsList.get(position)
				.getReference();
		fire.putExtra("position", position);
		fire.putExtra("url",
				UrlHandler
						.buildUrlForPlaceDetails(reference));
		startActivity(fire);
	}

	/**
	 * Runs one page load: onPreExecute shows a progress dialog on the UI thread, doInBackground
	 * fetches and parses off it, onProgressUpdate hands each parsed place back to the UI thread,
	 * and onPostExecute closes the dialog.
	 */
	class LoadRestaurentResult extends
	AsyncTask<String, PrimaryDetailsListPoJo, String> {
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(HomeActivity.this);
			dialog.setMessage("Loading..");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			Parser myParser = new Parser();
			ResultPagePair resultPair = myParser
					.getResponceNodeList(params[0]);
			NodeList list = resultPair.getItem();
			// Read later on the UI thread by the next menu item to build the following page's URL.
			next_page_token = resultPair
					.getNextPageToken();
			String status = null;
			// A null NodeList leaves status null, which onPostExecute treats as no results.
			if (list != null) {
				for (int i = 0; i < list.getLength(); i++) {
					PrimaryDetailsListPoJo item = myParser
							.getResult(list, i);
					publishProgress(item);
				}
				status = "OK";
			}

			return status;
		}

		@Override
		protected void onProgressUpdate(PrimaryDetailsListPoJo... values) {
			addValues(values);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// A null result means the parse gave no node list: the user is told, and the activity
			// closes, returning to the previous screen.
			if (result == null) {
				dialog.dismiss();
				Toast.makeText(
						getBaseContext(),
						"No Search Result Found.",
						Toast.LENGTH_SHORT).show();
				finish();
			}

		}
	}
}
