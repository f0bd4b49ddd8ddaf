/*
 * Binds ScoreListItem entries to score history rows, showing the credit amount, its description
 * and the formatted creation time, and recycles rows through a ViewHolder in the view's tag.
 */
package com.zentalor.expertmeet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.base.BaseListAdapter;
import com.zentalor.expertmeet.model.ScoreListItem;
import com.zentalor.expertmeet.util.Util;

import org.obvazo.utils.GetViewUtils;

public class ScoreListAdapter extends BaseListAdapter<ScoreListItem> {

	public ScoreListAdapter(Context context) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_list_score, null);
			holder = GetViewUtils.CreateViewByHolder(convertView, ViewHolder.class, R.id.class, new GetViewUtils.FilterView() {

				@Override
				public void dealView(View v) {
					Util.SetFont((TextView) v);
				}
			});
		} else {
			// Reuse reads the holder back from the tag rather than searching the row's views
			// again.
			holder = (ViewHolder) convertView.getTag();
		}
		ScoreListItem item = listData.get(position);
		holder.tvAmount.setText(item.getCredit());
		holder.tvDes.setText(item.getDescription());
		holder.tvTime.setText(Util.GetTimeStr(item.getCreateTime()));
		return convertView;
	}

	/**
	 * Row views filled by GetViewUtils.CreateViewByHolder with R.id.class; getView sets tvAmount,
	 * tvDes and tvTime and leaves tvTitleScore as the layout defines it.
	 */
	public class ViewHolder {
		public TextView tvTitleScore;
		public TextView tvAmount;
		public TextView tvDes;
		public TextView tvTime;
	}
}
