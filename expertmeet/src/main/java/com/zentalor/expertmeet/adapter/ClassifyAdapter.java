/*
 * Binds Classify items from listData into grid cells inflated from item_gridview_classify. A
 * recycled cell reuses the holder from its tag. Each cell shows the category image loaded via
 * Util.SetImage, its TName and its Resume.
 */
package com.zentalor.expertmeet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.base.BaseListAdapter;
import com.zentalor.expertmeet.model.Classify;
import com.zentalor.expertmeet.util.Util;

import org.obvazo.utils.GetViewUtils;

/**
 * Grid of expert categories: image, name and description.
 */
public class ClassifyAdapter extends BaseListAdapter<Classify> {

	public ClassifyAdapter(Context context) {
		super(context);
	}

	@Override
	public Object getItem(int position) {
		// Null item and id 0 for all positions; callers must read listData instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_gridview_classify, null);
			holder = GetViewUtils.CreateViewByHolder(convertView, ViewHolder.class, R.id.class, new GetViewUtils.FilterView() {

				@Override
				public void dealView(View v) {
					if (v instanceof TextView) {
						Util.SetFont((TextView) v);
					}
				}
			});
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is overwritten on each bind, so a recycled cell shows only the current
		// category.
		Classify classify = listData.get(position);
		Util.SetImage(classify.getImageURL(), holder.image);
		holder.text.setText(classify.getTName());
		holder.tvDes.setText(classify.getResume());
		return convertView;
	}

	public class ViewHolder {
		public ImageView image;
		public TextView text;
		public TextView tvDes;
	}
}
