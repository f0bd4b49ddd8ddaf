/*
 * Binds Review entries to reply rows: content, reviewer nickname, formatted creation time, the
 * reviewed item's name and a star rating taken from the review's MScore.
 */
package com.zentalor.expertmeet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.base.BaseListAdapter;
import com.zentalor.expertmeet.model.Review;
import com.zentalor.expertmeet.util.Util;

import org.obvazo.utils.GetViewUtils;

public class ReplyAdapter  extends BaseListAdapter<Review> {

	public ReplyAdapter(Context context) {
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
			convertView = layoutInflater.inflate(R.layout.item_list_reply, null);
			// On inflation each TextView in the row gets the app font through Util.SetFont; on
			// reuse the holder comes back from the row's tag.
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
		Review r = listData.get(position);
		holder.tvReplyContent1.setText(r.getContent());
		holder.tvReplyName1.setText(r.getNickName());
		// Util.GetTimeStr turns the raw creation time into display text, as the order and score
		// lists also do.
		holder.tvReplyTime1.setText(Util.GetTimeStr(r.getCreateTime()));
		holder.tvReplyTopic1.setText(r.getPName());
		holder.ratingShow.setRating(r.getMScore());
		return convertView;
	}

	/**
	 * Row views filled from the inflated layout by GetViewUtils.CreateViewByHolder with
	 * R.id.class.
	 */
	public class ViewHolder {
		public RatingBar ratingShow;
		public TextView tvReplyTopic1;
		public TextView tvReplyTime1;
		public TextView tvReplyName1;
		public TextView tvReplyContent1;
	}
}
