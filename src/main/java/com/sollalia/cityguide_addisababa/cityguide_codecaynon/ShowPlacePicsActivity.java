/*
 * Shows a pager of a place's photos. onCreate sets up the layout, toolbar and ads, takes the photo
 * NodeList from PlaceDetailActivity.photoReferenceList, which must be set before launch, and
 * starts LoadPlacePictures. That task downloads each photo from a URL built from its reference,
 * scales it and publishes it. Each published bitmap is appended to finalPics, and the pager
 * adapter is rebuilt. The page listener is attached only when loading ends, so the indicator
 * follows swipes only from then on.
 */
package com.sollalia.cityguide_addisababa.cityguide_codecaynon;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sollalia.cityguide_addisababa.R;
import com.sollalia.cityguide_addisababa.adapter.PlacePicsAdapter;
import com.sollalia.cityguide_addisababa.java.Parser;
import com.sollalia.cityguide_addisababa.java.UrlHandler;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NodeList;

@SuppressWarnings("ALL")
public class ShowPlacePicsActivity extends ActionBarActivity implements ViewPager.OnPageChangeListener {

	private TextView pageIndicator;
	private ViewPager pager;
	public Display display;
	/**
	 * displayWidth bounds the target width in scaleImage; selectedPage holds the last selected
	 * page index.
	 */
	int selectedPage=0, displayWidth;
	private NodeList photoList;
	
	private PlacePicsAdapter adapter;
	List<Bitmap> finalPics;
	private InterstitialAd interstitial;
	private Toolbar mToolbar;
	private LoadPlacePictures loadPictures;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_place_pics);
		mToolbar=(Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        
		display=((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		AdView adView=(AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		adView.loadAd(adRequest);
		interstitial=new InterstitialAd(getBaseContext());
		interstitial.setAdUnitId(getResources().getString(R.string.interstitial_id));
		interstitial.loadAd(adRequest);
		this.photoList = PlaceDetailActivity.photoReferenceList;
		initialisevariable();
		setUpViews();
		loadPictures = new LoadPlacePictures();
		loadPictures.execute();
	}

	/**
	 * Cancelling lets the download loop stop at its next isCancelled check; the photo already
	 * being fetched still finishes.
	 */
	@Override
	protected void onDestroy() {
		// A load still running is stopped with its dialog, so neither outlives this screen.
		loadPictures.cancel(true);
		loadPictures.dialog.dismiss();
		super.onDestroy();
	}
	
	
	private void initialisevariable() {
		
		finalPics=new ArrayList<Bitmap>();
		photoList=PlaceDetailActivity.photoReferenceList;
		// The width in pixels is read once here; scaleImage uses it when its width is below 400.
		displayWidth=display.getWidth();
	}
	private void setUpViews() {
		
		setUpActionBar();
		
		pager=(ViewPager)findViewById(R.id.myfivepanelpager1);
		pageIndicator=(TextView)findViewById(R.id.page_status);
		
		// The total comes from the node list before any photo loads, so the indicator reads, for
		// example, "[ 1/5 ]" from the start.
		pageIndicator.setText("[ "+1+"/"+photoList.getLength()+" ]");			
		
	}
	private void setUpActionBar() {
		
		setTitle(getIntent().getStringExtra("title"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	public void attachListner() {
		
		pager.setOnPageChangeListener(this);
	}
	
	
	// decodes the stream and scales it to at most 400px wide, keeping the aspect ratio
	public Bitmap scaleImage(InputStream in) {
		
		BitmapFactory.Options opt=new BitmapFactory.Options();
		// With full decoding, outWidth and outHeight still receive the source size, which the
		// ratio below uses.
		opt.inJustDecodeBounds=false;
		Bitmap bmp=BitmapFactory.decodeStream(in,null,opt);
		float width=opt.outWidth;
		float height=opt.outHeight;
		int finalWidth;
		if(displayWidth>400)
			finalWidth=400;
		else 
			finalWidth=displayWidth;
					
		// The height keeps the aspect ratio. A 1600x1200 photo on a 1080-wide display gives
		// finalWidth 400 and finalHeight 400*(1200/1600)=300; on a 320-wide display it becomes
		// 320x240.
		float finalHeight=(finalWidth)*(height/width);
		
		return Bitmap.createScaledBitmap(bmp, finalWidth, (int) finalHeight, true);
		
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		
		
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int position) {
		selectedPage=position;
		// position is zero-based, so page 0 of 5 shows "[ 1/5 ]".
		pageIndicator.setText("[ "+(position+1)+"/"+photoList.getLength()+" ]");
		
	}
	
	
	public class LoadPlacePictures extends AsyncTask<Void, Bitmap, Void>{

		ProgressDialog dialog;
		
		@Override
		protected void onPreExecute() {

			dialog = new ProgressDialog(ShowPlacePicsActivity.this);
			dialog.setMessage("Loading..");
			dialog.setCancelable(false);
			dialog.show();
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			if(photoList.getLength()>=0){
				
				// isCancelled is checked on each round, so onDestroy's cancel stops the loop
				// before the next download.
				for (int i = 0; i < photoList.getLength() && !isCancelled(); i++) {
					// A failure anywhere in a photo's fetch is printed and skipped, so the pager
					// can hold fewer pages than the indicator's total.
					String photoReference=new Parser().getPhotoReference(photoList, i);
					String photoUrl=UrlHandler.buildUrlForPhotoDetails(photoReference);
					try{
						URL u=new URL(photoUrl);
						URLConnection connection=u.openConnection();
						InputStream stream=connection.getInputStream();
						try {
							Bitmap bmp=scaleImage(stream);
							// publishProgress hands the bitmap to onProgressUpdate on the main
							// thread, so pages appear one by one while the dialog is still
							// showing.
							publishProgress(bmp);
						} finally {
							// The stream is closed even when decoding or scaling throws.
							stream.close();
						}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				}
			return null;
		}

		@Override
		protected void onProgressUpdate(Bitmap... values) {
			
			for (Bitmap bitmap : values) {
				finalPics.add(bitmap);
			}
			
			// A fresh adapter over the whole growing list is set on each update, so the pager
			// shows every bitmap received so far.
			adapter=new PlacePicsAdapter(ShowPlacePicsActivity.this,finalPics);
			pager.setAdapter(adapter);
			
			super.onProgressUpdate(values);
		}
		
		@Override
		protected void onPostExecute(Void result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Attached only here, so swipes made during loading do not update the indicator.
			attachListner();
			Log.i("image_size", finalPics.size()+"");
			super.onPostExecute(result);
		}
	}
	
}
