/*
 * Feeds a grid with one image per drawable resource id in the list given at construction, drawing
 * each cell from the grid_image_button layout. The constructor resolves a fixed palette of colour
 * resources once, and getView pairs each cell's image with a colour drawn at random from that
 * palette. Because the colour is drawn on every bind, the same cell may get a different background
 * each time it is rebound while scrolling.
 */
package com.sollalia.cityguide_addisababa.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sollalia.cityguide_addisababa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CityGuideAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Activity activity;
	/**
	 * Drawable resource ids, one per grid cell, in display order; the caller's list object itself
	 * is kept.
	 */
	List<Integer> itemlist;
	Random colorPosition;
	/**
	 * Resolved colour values, filled once by setBackgroundColor before any getView call can run.
	 */
	private List<Integer>  colorList;
	
	public CityGuideAdapter(Activity activity, List<Integer> items) {

		// viewInflator class
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.itemlist = items;
		
		colorPosition = new Random();
		// Must run in the constructor, since getView indexes colorList and would fail on a null
		// list.
		setBackgroundColor(activity);
	}

	@Override
	public int getCount() {
		return itemlist.size();
	}

	@Override
	public Object getItem(int position) {
		return itemlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when the grid offers one and inflates only when needed; the image
		// and colour are both reset below, so no stale values remain.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_image_button, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.scale_image_view);
		img.setImageDrawable(activity.getResources().getDrawable(itemlist.get(position)));
		// Any color of colorList may be picked.
		img.setBackgroundColor(colorList.get(colorPosition.nextInt(colorList.size())));
		return convertView;
	}
	/**
	 * Builds the palette of 19 colours read from the activity's resources; the name refers to the
	 * cell background palette, not to a colour set on any view here. With 19 entries, getView's
	 * nextInt(19) yields 0 to 18, so each colour is reachable.
	 */
	private void setBackgroundColor(Activity activity) {
		colorList = new ArrayList<Integer>();
		colorList.add(activity.getResources().getColor(R.color.indigo));
		colorList.add(activity.getResources().getColor(R.color.pink));
		colorList.add(activity.getResources().getColor(R.color.purple));
		colorList.add(activity.getResources().getColor(R.color.red));
		colorList.add(activity.getResources().getColor(R.color.lightpurple));
		colorList.add(activity.getResources().getColor(R.color.blue));
		colorList.add(activity.getResources().getColor(R.color.lightBlue));
		colorList.add(activity.getResources().getColor(R.color.cyan));
		colorList.add(activity.getResources().getColor(R.color.teal));
		colorList.add(activity.getResources().getColor(R.color.green));
		colorList.add(activity.getResources().getColor(R.color.lightGreen));
		colorList.add(activity.getResources().getColor(R.color.lime));
		colorList.add(activity.getResources().getColor(R.color.yellow));
		colorList.add(activity.getResources().getColor(R.color.amber));
		colorList.add(activity.getResources().getColor(R.color.orange));
		colorList.add(activity.getResources().getColor(R.color.deepOrange));
		colorList.add(activity.getResources().getColor(R.color.brown));
		colorList.add(activity.getResources().getColor(R.color.grey));
		colorList.add(activity.getResources().getColor(R.color.blueGrey));
	}
}
