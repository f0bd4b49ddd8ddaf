/*
 * Builds one center-cropped ImageView per banner on demand, loads the banner's image path through
 * Util.SetImage, and removes the view on destroy. The ImageView itself is returned as the page key
 * and matched by identity in isViewFromObject.
 */
package com.zentalor.expertmeet.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zentalor.expertmeet.model.Banner;
import com.zentalor.expertmeet.util.Util;

import java.util.List;

/**
 * One image page per banner.
 */
public class BBSListBannerPagerAdapter extends PagerAdapter {
	protected List<Banner> banners;

	public BBSListBannerPagerAdapter(List<Banner> banners) {
		this.banners = banners;
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A fresh view is created on every instantiate, so nothing is cached between destroy and
		// re-create.
		ImageView iv = new ImageView(container.getContext());
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Util.SetImage(banners.get(position).getImageURL(), iv);
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
