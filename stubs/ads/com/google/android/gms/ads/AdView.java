/*
 * Stand-in for the Google Mobile Ads banner view: an ad service is not rebuilt here. It takes
 * its place in a layout and accepts requests, and no ad is ever served.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	/**
	 * Ad size and unit id attributes go unread; the library requires both.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
