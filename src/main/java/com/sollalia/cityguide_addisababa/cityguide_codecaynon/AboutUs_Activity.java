/*
 * Builds its whole screen in code: one TextView showing the about_us_text string, padded 32 pixels
 * on every side, set as the content view without a layout file.
 */
package com.sollalia.cityguide_addisababa.cityguide_codecaynon;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

import com.sollalia.cityguide_addisababa.R;

/** Shows the app's about text. */
public class AboutUs_Activity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setPadding(32, 32, 32, 32);
		text.setText(R.string.about_us_text);
		setContentView(text);
	}
}
