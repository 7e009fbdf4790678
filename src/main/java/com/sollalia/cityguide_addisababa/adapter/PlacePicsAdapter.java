/*
 * Feeds a ViewPager one ImageView per bitmap in the given list. It creates each page's view on
 * demand and removes it when the pager drops that page. The ImageView itself serves as the key
 * object, which is why isViewFromObject compares by identity.
 */
package com.sollalia.cityguide_addisababa.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/** Pages the pictures it is given, one ImageView a page. */
public class PlacePicsAdapter extends PagerAdapter {
	private Context context;
	private List<Bitmap> pics;

	public PlacePicsAdapter(Context context, List<Bitmap> pics) {
		this.context = context;
		this.pics = pics;
	}

	@Override
	public int getCount() {
		// The size is read on every call, so a changed list shows only after notifyDataSetChanged.
		return pics.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setImageBitmap(pics.get(position));
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
