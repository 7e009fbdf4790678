package com.sollalia.cityguide_addisababa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.ImageView;

import com.sollalia.cityguide_addisababa.cityguide_codecaynon.CityGuideActivity;
import com.sollalia.cityguide_addisababa.cityguide_codecaynon.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CityGuideActivityTest {

	@Test
	public void gridShowsTheCategoriesUnderTheToolbar() {
		CityGuideActivity activity = Robolectric.setupActivity(CityGuideActivity.class);
		assertNotNull(activity.getSupportActionBar());
		assertNotNull(activity.findViewById(R.id.adView));
		GridView grid = (GridView) activity.findViewById(R.id.staggeredGridView);
		assertEquals(24, grid.getAdapter().getCount());
		ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid);
		assertEquals(R.drawable.airport, shadowOf(cell.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tapOnACategoryOpensItsTextSearch() {
		CityGuideActivity activity = Robolectric.setupActivity(CityGuideActivity.class);
		GridView grid = (GridView) activity.findViewById(R.id.staggeredGridView);
		grid.performItemClick(null, 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(System.getProperty("places.base", "https://maps.googleapis.com/maps/api/place")
				+ "/textsearch/xml?query=airport+in+Addis+Ababa&key=YOUR_PLACES_API_KEY", started.getStringExtra("url"));
	}
}
