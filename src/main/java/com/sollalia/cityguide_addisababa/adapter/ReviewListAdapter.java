/*
 * Shows place reviews as list rows of author name, review text and star rating, one row per
 * ReviewPojo in the list given at construction. getView reuses a recycled row when offered and
 * rewrites all three views, so no values from a previous review survive on it.
 */
package com.sollalia.cityguide_addisababa.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sollalia.cityguide_addisababa.R;
import com.sollalia.cityguide_addisababa.java.ReviewPojo;

import java.util.List;

public class ReviewListAdapter extends BaseAdapter {
	private List<ReviewPojo> itemList;
	LayoutInflater inflater;
	Context context;

	public ReviewListAdapter(Context context, List<ReviewPojo> reviewList) {
		itemList = reviewList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated against parent with attachToRoot false, so the row takes its layout params from
		// parent while the list view attaches it itself.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.review_list_item, parent,
					false);

		}
		TextView authorname = (TextView) convertView
				.findViewById(R.id.txt_review_authorname);
		TextView review = (TextView) convertView
				.findViewById(R.id.txt_review_reviewdes);
		RatingBar authorrating = (RatingBar) convertView
				.findViewById(R.id.rating_review_rating);
		// Typefaces are created from assets on every bind.
		authorname.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/RobotoCondensed-Bold.ttf"));
		review.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/Roboto-Regular.ttf"));
		// Concatenating with "" turns a null name or review into the text "null" rather than
		// passing null to setText.
		authorname.setText("" + itemList.get(position).getAuthorname());
		review.setText("" + itemList.get(position).getAutherReview());
		authorrating.setRating(itemList.get(position).getAuthorrating());
		return convertView;
	}

}
