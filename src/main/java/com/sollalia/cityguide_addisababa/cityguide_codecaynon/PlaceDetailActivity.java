/*
 * Shows the details of one place. When a network is present, onCreate takes the rating and image
 * for the passed list position from RestaurentListAdapter's shared list, starts location tracking
 * into a FinalLocation, and runs LoadPlaceDetails to parse the "url" extra off the main thread.
 * The layout, toolbar, ads and views are set up only in onPostExecute, so every view field and
 * placedetails stay null until a result arrives. After that, the buttons dial, route in a maps app
 * or open the website, and the photo menu item hands the photo list to ShowPlacePicsActivity
 * through the static photoReferenceList. Location listeners and the no-location alert are kept in
 * fields so onDestroy can release them.
 */
package com.sollalia.cityguide_addisababa.cityguide_codecaynon;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sollalia.cityguide_addisababa.R;
import com.sollalia.cityguide_addisababa.adapter.RestaurentListAdapter;
import com.sollalia.cityguide_addisababa.adapter.ReviewListAdapter;
import com.sollalia.cityguide_addisababa.java.FinalLocation;
import com.sollalia.cityguide_addisababa.java.InternetConnection;
import com.sollalia.cityguide_addisababa.java.LocationMaganerHandler;
import com.sollalia.cityguide_addisababa.java.Parser;
import com.sollalia.cityguide_addisababa.java.PlaceDetailsPojo;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NodeList;

@SuppressWarnings("ALL")
public class PlaceDetailActivity extends ActionBarActivity implements
		View.OnClickListener {

	private TextView name, address, open;
	private TextView phone_no,ratingTitle,priceTitle,contactTitle;
	private ImageButton map, call, web,gplus;
	private RatingBar priceRating, rating;
	private ImageView iconImage;
	PlaceDetailsPojo placedetails;
	private Bitmap image;
	private float ratingValue;
	private ReviewListAdapter adapter;
	private ListView reviewListView;
	private FinalLocation location;
	/**
	 * Static hand-off to ShowPlacePicsActivity, which reads it in its onCreate; it is set just
	 * before that activity is started from the photo menu item.
	 */
	public static NodeList photoReferenceList = null;
	private Toolbar mToolbar;

	private InterstitialAd interstitial;
	private LoadPlaceDetails loadDetails;
	private AlertDialog noLocationAlert;
	/**
	 * Every LocationChangeListner adds itself here when constructed, so onDestroy can call
	 * removeUpdates on each one.
	 */
	private List<LocationListener> locationListeners = new ArrayList<LocationListener>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setProgressBarIndeterminateVisibility(true);

		// Without a network nothing is loaded and no layout is ever set, so only the toast
		// appears.
		if (InternetConnection.checkNetworkConnection(getBaseContext())) {
			// Must run before the task starts, because populateViews later reads the ratingValue
			// and image that this fills.
			getIntentValues();
			// The returned object may have no fix yet; registered listeners fill it in later.
			location = getCurrentLocation();
			loadDetails = new LoadPlaceDetails();
			loadDetails.execute(getIntent().getStringExtra("url"));
		} else {
			Toast.makeText(getBaseContext(), "Check Your Network Connection",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onDestroy() {
		// Leaving the screen stops the location updates, a load still running and the dialogs.
		LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		for (LocationListener listener : locationListeners) {
			locManager.removeUpdates(listener);
		}
		if (loadDetails != null) {
			loadDetails.cancel(true);
			loadDetails.dialog.dismiss();
		}
		if (noLocationAlert != null) {
			noLocationAlert.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Called from onPostExecute after setContentView, so these lookups find the detail layout's
	 * views; called any earlier, they would return null.
	 */
	private void setUpViews() {

		name = (TextView) findViewById(R.id.txt_place_title);
		address = (TextView) findViewById(R.id.txt_place_address);
		open = (TextView) findViewById(R.id.txt_place_open);
		reviewListView = (ListView) findViewById(R.id.review_listview);
		map = (ImageButton) findViewById(R.id.btn_placedetail_map);
		call = (ImageButton) findViewById(R.id.btn_placedetails_call);
		web = (ImageButton) findViewById(R.id.btn_placedetail_web);
		priceRating = (RatingBar) findViewById(R.id.detail_price_rank);
		rating = (RatingBar) findViewById(R.id.detail_rating);
		iconImage = (ImageView) findViewById(R.id.img_place_details);
		phone_no=(TextView)findViewById(R.id.detail_phone_no1);
		ratingTitle=(TextView)findViewById(R.id.textRatingTitle);
		priceTitle=(TextView)findViewById(R.id.textPriceTitle);
		contactTitle=(TextView)findViewById(R.id.textContactTitle);
		
		Typeface bold=Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Bold.ttf");
		Typeface regular=Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		Typeface light=Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Light.ttf");
		name.setTypeface(bold);
		address.setTypeface(regular);
		open.setTypeface(light);
		ratingTitle.setTypeface(light);
		priceTitle.setTypeface(light);
		contactTitle.setTypeface(light);
		addListeners();
		setUpActionBar();
	
		
	}

	private void getIntentValues() {

		// -1 marks a missing extra; ratingValue then stays 0 and image null, so the rating bar
		// shows no stars and the icon stays empty.
		int position = getIntent().getIntExtra("position", -1);
		if (position != -1) {
			ratingValue = RestaurentListAdapter.itemsList.get(position)
					.getRating();
			image = RestaurentListAdapter.itemsList.get(position).getPhoto_reference();

		}
	}

	private void addListeners() {

		map.setOnClickListener(this);
		call.setOnClickListener(this);
		web.setOnClickListener(this);

	}

	private void setUpActionBar() {

		// Enabling Up / Back navigation
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.btn_placedetails_call:
			
			// A null or empty phone number gives a toast instead; ACTION_DIAL only fills in the
			// number, and the user still has to press call.
			if(placedetails.getPhone()!=null&&!placedetails.getPhone().equals("")){
				i = new Intent(
						Intent.ACTION_DIAL,
						Uri.parse("tel:" + placedetails.getPhone()
								));
				startActivity(i);
			}
			else
				Toast.makeText(getBaseContext(),"Contact No. not Available",Toast.LENGTH_LONG).show();
		
		
			break;
		case R.id.btn_placedetail_map:
			// With a current fix, the URL asks for directions from it (saddr) to the place
			// (daddr), for example saddr=9.01,38.76&daddr=9.03,38.74, and setClassName sends it
			// directly to the Google Maps activity.
			if (location.getLocation() != null) {
				String uri = "http://maps.google.com/maps?" + "saddr="
						+ location.getLocation().getLatitude() + ","
						+ location.getLocation().getLongitude() + "&daddr="
						+ placedetails.getLat() + "," + placedetails.getLng();
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse(uri));
				intent.setClassName("com.google.android.apps.maps",
						"com.google.android.maps.MapsActivity");
				startActivity(intent);
				
			} else {

				// With no fix yet, a geo URI at 0,0 with a q query asks a map app to search for
				// the place's coordinates, labelled with its name in parentheses.
				Intent intent = new Intent(
						android.content.Intent.ACTION_VIEW,
						Uri.parse("geo:0,0?q=" + placedetails.getLat() + ","
								+ placedetails.getLng() + " (" + placedetails.getName()
								+ ")"));
				startActivity(intent);
				
			}
			break;

		case R.id.btn_placedetail_web:
			if(placedetails.getWebsite()==null||placedetails.getWebsite().equals("")){
				Toast.makeText(getBaseContext(),"Website not Available",Toast.LENGTH_LONG).show();
			}else{
				i = new Intent(Intent.ACTION_VIEW, Uri.parse(""+placedetails.getWebsite()));
				startActivity(i);
			}
			
			break;

		
		default:
			break;
		}
	}

	/**
	 * The banner and the interstitial are both loaded from the same AdRequest.
	 */
	private void setADView() {

		AdView adView=(AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		adView.loadAd(adRequest);
//	    interstitial	
		interstitial=new InterstitialAd(getBaseContext());
		interstitial.setAdUnitId(getResources().getString(R.string.interstitial_id));
		interstitial.loadAd(adRequest);
	}
	// function to set data on the layous
	private void populateViews(PlaceDetailsPojo result) {
		placedetails=result;
		name.setText(""+result.getName());
		address.setText(""+result.getAddress());
		// The formateStatus result chooses the style: red for "Closed", green for "Open Now", and
		// any other text hides the line.
		if(RestaurentListAdapter.formateStatus(result.getOpen()).equals("Closed")){
			open.setText("Closed");
			open.setTextColor(Color.RED);
		}
		else if(RestaurentListAdapter.formateStatus(result.getOpen()).equals("Open Now")){
			open.setText("Open Now");
			open.setTextColor(getResources().getColor(R.color.green));
		}
		else{
			open.setVisibility(View.GONE);
			
		}
		// The text is set again from the same status after the branch, so the branch decides only
		// colour and visibility.
		open.setText(""+RestaurentListAdapter.formateStatus(result.getOpen()));
		phone_no.setText(""+result.getPhone());
		// The price level goes straight into the rating bar as its star count.
		priceRating.setRating(result.getPriceLevel());
		rating.setRating(ratingValue);
		iconImage.setImageBitmap(image);
		// Reviews come from the parsed result, while the rating value and image came from the list
		// entry in getIntentValues.
		adapter=new ReviewListAdapter(this,result.getReview());
		reviewListView.setAdapter(adapter);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.place_details_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i;
		switch (item.getItemId()) {
		case android.R.id.home:
		    
			finish();
			break;

		case R.id.loadPic:
			
			// The photo list is passed on only if it holds at least one node; otherwise a toast is
			// shown.
			if(placedetails.getPhotoList()!=null&&placedetails.getPhotoList().getLength()>0){
				// Must be assigned before startActivity, since ShowPlacePicsActivity copies this
				// static field in its onCreate.
				photoReferenceList=placedetails.getPhotoList();
				i=new Intent(this,ShowPlacePicsActivity.class);
				i.putExtra("title", placedetails.getName());
				i.putExtra("subtitle", placedetails.getAddress());
				startActivity(i);
			}
			else
				Toast.makeText(getBaseContext(),"Image With the Location is not Available",Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	// asyn task to load details for the clicked place
	class LoadPlaceDetails extends AsyncTask<String, Void, PlaceDetailsPojo> {

		/**
		 * Created in onPreExecute on the main thread; onDestroy dismisses it through this field.
		 */
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(PlaceDetailActivity.this);
			dialog.setMessage("Loading..");
			// Not cancelable, so the user cannot close it with back while loading; only
			// onPostExecute or onDestroy closes it.
			dialog.setCancelable(false);
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected PlaceDetailsPojo doInBackground(String... params) {

			Parser parser = new Parser();
			// Runs on a worker thread; params[0] is the "url" extra passed to execute.
			return parser.getPlaceDetails(params[0]);

		}

		@Override
		protected void onPostExecute(PlaceDetailsPojo result) {

			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();

			}
			// Details that could not be loaded leave nothing to show.
			if (result == null) {
				Toast.makeText(getBaseContext(), "Details not Available", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			// The layout is set only here, after a successful load, so the toolbar, ads and views
			// exist only from this point, and setADView, setUpViews and populateViews rely on this
			// order.
			setContentView(R.layout.place_detail_layout);
			mToolbar=(Toolbar)findViewById(R.id.toolbar);
			setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
			setADView();
			setUpViews();
			populateViews(result);
		}
	}
	
	
	
	// retrieve user's current location using GPS and Network
	public FinalLocation getCurrentLocation() {
		
		// The returned FinalLocation is shared with every listener registered here.
		LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		List<String> providersList = locManager.getAllProviders();
		boolean gpsStatus = false;
		boolean networkStatus = false;
		// Only providers present on the device are checked for being enabled; a provider that is
		// absent keeps its status false.
		for (int i = 0; i < providersList.size(); i++) {
			if (providersList.get(i).equals(LocationManager.GPS_PROVIDER)) {
				gpsStatus = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			} else if (providersList.get(i).equals(LocationManager.NETWORK_PROVIDER)) {
				networkStatus = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			}
		}
		FinalLocation cLocation = new FinalLocation();
		// With both enabled, updates come from both at 0 ms and 0 m, so every change is delivered,
		// and the starting fix is the more accurate of the two last known locations.
		if (gpsStatus && networkStatus) {
			locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
					0L, 0.0F, new LocationChangeListner(cLocation));
			locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					0L, 0.0F, new LocationChangeListner(cLocation));
			Location gpsLoc = locManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			Location netLoc = locManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			Location betterLoc = getBestLocation(gpsLoc, netLoc);
			cLocation.setLocation(betterLoc);

		} else if (gpsStatus && !networkStatus) {
			locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					0L, 0.0F, new LocationChangeListner(cLocation));
			cLocation.setLocation(locManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER));
		} else if (!gpsStatus && networkStatus) {
			locManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 0L, 0.0F,
					new LocationChangeListner(cLocation));
			cLocation.setLocation(locManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
			// Only network location is on, so the user is asked to turn on GPS for a better fix.
			Toast.makeText(getBaseContext(),"Improve your location\nTurn your on GPS ",Toast.LENGTH_SHORT).show();
		} else if (!gpsStatus && !networkStatus) {
			LocationMaganerHandler netHandle = new LocationMaganerHandler(this);
			// The alert is kept in a field so onDestroy can dismiss it; no listener is registered,
			// and cLocation stays without a fix.
			noLocationAlert = netHandle.buildAlertMessageNoGps("");
		} else {
			Toast.makeText(getBaseContext(),"None is working",Toast.LENGTH_SHORT).show();
		}
		// Callers see later fixes through getLocation because listeners write into this same
		// object.
		return cLocation;
	}

	/**
	 * This method modify between gps location and network location ,return the
	 * one which accuracy is more
	 **/

	public Location getBestLocation(Location gpsLocation,
			Location networkLocation) {
		Location retLoc = null;
		try {
			// getAccuracy is a radius in metres, and smaller means more accurate: gps 8 against
			// network 40 returns gps, and a tie returns network.
			if (gpsLocation.getAccuracy() < networkLocation.getAccuracy()) {
				retLoc = gpsLocation;
			} else
				retLoc = networkLocation;
		} catch (Exception e) {
			// one or both providers have no location: the one there is, or null
			retLoc = gpsLocation != null ? gpsLocation : networkLocation;
		}

		return retLoc;

	}

	// Listner support class for location
	class LocationChangeListner implements LocationListener {
		FinalLocation finalLocationObject;

		public LocationChangeListner(FinalLocation cLocation) {
			this.finalLocationObject = cLocation;
			// Registers itself before being passed to requestLocationUpdates, so onDestroy reaches
			// every listener created.
			locationListeners.add(this);
		}

		@Override
		public void onLocationChanged(Location location) {

			// Each update overwrites the shared fix, whichever provider sent it, so the latest
			// arrival wins rather than the most accurate one.
			this.finalLocationObject.setLocation(location);
			Log.i("onLocationChange", "" + location.getProvider());
		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

	}
	

}
