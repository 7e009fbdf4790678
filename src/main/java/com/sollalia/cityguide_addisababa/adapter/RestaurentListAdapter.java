/*
 * Renders search results as list rows: name, vicinity, star rating, a photo bitmap and an open or
 * closed label. Its item list is a public static field, so the list of the most recently
 * constructed adapter is also what HomeActivity clears and reads by position. Every add and clear
 * must be followed by notifyDataSetChanged for the list view to match. formateStatus maps the
 * stored operating-time text to the label shown, and calculateDistance measures from
 * HomeActivity's static present coordinates to a place.
 */
package com.sollalia.cityguide_addisababa.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sollalia.cityguide_addisababa.R;
import com.sollalia.cityguide_addisababa.cityguide_codecaynon.HomeActivity;
import com.sollalia.cityguide_addisababa.java.PrimaryDetailsListPoJo;

import java.text.DecimalFormat;
import java.util.List;

public class RestaurentListAdapter extends BaseAdapter {
	/**
	 * Static and shared across instances: each constructor call replaces it with the caller's
	 * list.
	 */
	public static List<PrimaryDetailsListPoJo> itemsList;
	Activity activity;
	LayoutInflater inflater;

	public RestaurentListAdapter(Activity activity,
			List<PrimaryDetailsListPoJo> restaurentPrimaryInfo) {
		this.activity = activity;
		itemsList = restaurentPrimaryInfo;
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * Appends without notifying; callers such as HomeActivity.addValues call notifyDataSetChanged
	 * afterwards.
	 */
	public void addItem(PrimaryDetailsListPoJo item) {
		itemsList.add(item);
	}

	@Override
	public int getCount() {

		return itemsList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.restaurent_listview_item, parent, false);
		}
		TextView res_title = (TextView) convertView.findViewById(R.id.res_title);
		TextView res_vicinity = (TextView) convertView.findViewById(R.id.res_vicinity);
		RatingBar res_rank = (RatingBar) convertView.findViewById(R.id.res_rank);
		TextView res_opennow = (TextView) convertView.findViewById(R.id.res_open);
		ImageView res_image = (ImageView) convertView.findViewById(R.id.res_image1);
		res_image.setImageBitmap(itemsList.get(position).getPhoto_reference());
		res_title.setText("" + itemsList.get(position).getName().trim());
		res_vicinity.setText("" + itemsList.get(position).getVicinity().trim());
		res_rank.setRating(itemsList.get(position).getRating());
		calculateDistance(Double.parseDouble("" + itemsList.get(position).getLat()), Double.parseDouble("" + itemsList.get(position).getLng()));
		// The label comes from formateStatus: "true" gives "Open Now" in the open colour, "false"
		// gives "Closed" in the closed colour, and any other text clears the label so a recycled
		// row shows nothing stale.
		if (formateStatus(itemsList.get(position).getOperating_time()).equals("Open Now")) {
			res_opennow.setText("Open Now");
			res_opennow.setTextColor(activity.getResources().getColor(R.color.query_state_open));
		} else if (formateStatus(itemsList.get(position).getOperating_time()).equals("Closed")) {
			res_opennow.setText("Closed");
			res_opennow.setTextColor(activity.getResources().getColor(R.color.query_state_close));
		} else {
			res_opennow.setText("");
		}
		// Each typeface is created from assets on every getView call and applied to its text view.
		res_title.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/RobotoCondensed-Bold.ttf"));
		res_vicinity.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf"));
		res_opennow.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/RobotoCondensed-Light.ttf"));
		return convertView;
	}

	/**
	 * Location.distanceBetween writes the distance in metres into result[0]; dividing by 1000
	 * gives kilometres and the "#.##" pattern keeps at most two decimals. Example: 1534.7 m
	 * becomes 1.5347, formatted as "1.53", returned as "~1.53km".
	 */
	public String calculateDistance(Double tolat, Double tolong) {
		double fromlat = HomeActivity.presentLat;
		double fromlong = HomeActivity.presentLng;
		double unfixeddistance;
		float result[] = { 0, 0, 0, 0 };
		String res;
		Location.distanceBetween(fromlat, fromlong, tolat, tolong, result);
		unfixeddistance = (double) result[0] / 1000;
		res = new DecimalFormat("#.##").format(unfixeddistance);
		return "~" + res + "km";
	}

	/**
	 * Matches exactly and case-sensitively: "true" gives "Open Now", "false" gives "Closed", and
	 * anything else, such as "" or "TRUE", gives an empty string.
	 */
	public static String formateStatus(String responce) {
		String status = "";
		if (responce.equals("true")) {
			status = "Open Now";
		} else if (responce.equals("false")) {
			status = "Closed";
		} else {
			status = "";
		}
		return status;
	}

}
