/*
 * Builds the discover list's rows in two layouts: items of type 1 become expert cards and items of
 * type 99 a banner carousel. Each builder reuses a recycled row only if its tag holds the matching
 * holder class, and otherwise inflates its own layout. The banner row takes its pages from
 * SystemDataHelper and adds one dot per page. The dots live in a field that the pager's page
 * listener updates through setDotIndex.
 */
package com.zentalor.expertmeet.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.base.BaseListAdapter;
import com.zentalor.expertmeet.component.PreventViewPager;
import com.zentalor.expertmeet.helper.SystemDataHelper;
import com.zentalor.expertmeet.model.DiscoverItem;
import com.zentalor.expertmeet.model.SystemData;
import com.zentalor.expertmeet.util.Util;

import java.util.ArrayList;

import org.obvazo.utils.GetViewUtils;

public class DiscoverAdapter extends BaseListAdapter<DiscoverItem> {

	/**
	 * Indicator dots of the banner row bound last; replaced on every banner bind and read by
	 * setDotIndex.
	 */
	protected ArrayList<ImageView> dots;

	public DiscoverAdapter(Context context) {
		super(context);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscoverItem d = listData.get(position);
		// Any type other than 1 or 99 returns convertView exactly as it was passed in.
		if (d.getType() == 1) {
			convertView = dealListItem(convertView, d);
		} else if (d.getType() == 99) {
			convertView = dealBannerView(convertView);
		}
		return convertView;
	}

	protected View dealListItem(View convertView, DiscoverItem d) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_list_discover,
					null);
			holder = GetViewUtils.CreateViewByHolder(convertView,
					ViewHolder.class, R.id.class, new GetViewUtils.FilterView() {

						@Override
						public void dealView(View v) {
							if (v instanceof TextView) {
								Util.SetFont((TextView) v);
							}
						}
					});
		} else {
			// The list mixes card and banner layouts, so a recycled row may be a banner row; only
			// a row tagged with this holder class is reused.
			if (convertView.getTag() instanceof ViewHolder) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = layoutInflater.inflate(
						R.layout.item_list_discover, null);
				holder = GetViewUtils.CreateViewByHolder(
						convertView, ViewHolder.class, R.id.class, new GetViewUtils.FilterView() {

							@Override
							public void dealView(View v) {
								if (v instanceof TextView) {
									Util.SetFont((TextView) v);
								}
							}
						});
			}
		}
		holder.tvTitle.setText(d.getPName());
		holder.tvDes.setText(d.getResume());
		holder.tvName.setText(d.getByName());
		// A fixed suffix follows the fan count, so 12 fans shows as 12人想见.
		holder.tvCount.setText(d.getFansNum() + "人想见");
		holder.tvJob.setText(d.getTitles());
		holder.ratingShow.setRating(d.getPScore());
		Util.SetRoundCornerBitmap(Util.GetImageUrl(d.getPhotoURL()),
				holder.ivAvatar);
		return convertView;
	}

	protected View dealBannerView(View convertView) {
		ViewADHolder ad;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.item_list_discover_ad, null);
			ad = GetViewUtils.CreateViewByHolder(convertView,
					ViewADHolder.class, R.id.class);
		} else {
			if (convertView.getTag() instanceof ViewADHolder) {
				ad = (ViewADHolder) convertView.getTag();
			} else {
				convertView = layoutInflater.inflate(
						R.layout.item_list_discover_ad, null);
				ad = GetViewUtils.CreateViewByHolder(
						convertView, ViewADHolder.class, R.id.class);
			}
		}
		SystemData sd = SystemDataHelper.getSystemData();
		// Until the site settings have arrived there are no banners to show.
		if (sd == null) {
			// Without settings, a freshly inflated row stays empty and a reused row keeps the
			// pages and dots from its earlier bind.
			return convertView;
		}
		ad.viewPager
				.setAdapter(new BBSListBannerPagerAdapter(sd.getBanner()));
		ad.viewPager.setScrollable(true);
		ad.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				setDotIndex(index);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// The shared field is replaced here, so from now on page changes from any banner pager
		// update this row's dots.
		dots = new ArrayList<ImageView>();
		ad.llDot.removeAllViews();
		for (int i = 0; i < sd.getBanner().size(); i++) {
			ImageView dot = new ImageView(context);
			dot.setBackgroundResource(R.drawable.news_dot_unselect);
			dots.add(dot);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			lp.leftMargin = 5;
			lp.rightMargin = 5;
			ad.llDot.addView(dot, lp);
		}
		// Only the first dot gets the selected image at bind time; the rest show just the
		// unselected background.
		if (!dots.isEmpty()) {
			dots.get(0).setImageDrawable(
					context.getResources().getDrawable(
							R.drawable.news_dot_select));
		}
		return convertView;
	}

	/**
	 * Lays the selected image over one dot and clears the image on every other dot; with three
	 * dots and idx 2, dots 0 and 1 are cleared and dot 2 is marked.
	 */
	protected void setDotIndex(int idx) {
		for (int i = 0; i < dots.size(); i++) {
			if (i == idx) {
				dots.get(i).setImageDrawable(
						context.getResources().getDrawable(
								R.drawable.news_dot_select));
			} else {
				dots.get(i).setImageDrawable(null);
			}
		}
	}

	public class ViewHolder {
		public ImageView ivAvatar;
		public TextView tvJob;
		public TextView tvTitle;
		public TextView tvDes;
		public TextView tvName;
		public TextView tvCount;
		public RatingBar ratingShow;
	}

	public class ViewADHolder {
		public PreventViewPager viewPager;
		public LinearLayout llDot;
	}
}
