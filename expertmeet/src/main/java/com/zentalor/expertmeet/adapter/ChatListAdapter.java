/*
 * Binds chat items from listData into recycled rows. A new row inflates item_list_chat and builds
 * a ViewHolder, applying the font to each TextView. A reused row takes the holder stored as its
 * tag. Each row's name, time, alignment, text, avatar and optional attached image are set from the
 * item, with defaults for a missing avatar or image.
 */
package com.zentalor.expertmeet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.base.BaseListAdapter;
import com.zentalor.expertmeet.model.ChatItem;
import com.zentalor.expertmeet.util.Util;

import org.obvazo.utils.GetViewUtils;

/**
 * Messages of an order's conversation; an expert's (IsMaster 2) name is marked, the current user's
 * own messages (IsPrimary 1) stand on the right.
 */
public class ChatListAdapter extends BaseListAdapter<ChatItem> {

	public ChatListAdapter(Context context) {
		super(context);
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId 0 for every position; rows read listData directly
		// instead.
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
			convertView = layoutInflater.inflate(R.layout.item_list_chat, null);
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
		ChatItem item = listData.get(position);
		// A nickname N becomes "N(高人)" when IsMaster is 2; any other value shows N alone.
		holder.tvName.setText(item.getIsMaster() == 2 ? item.getNickName() + "(高人)" : item.getNickName());
		// CreateTime is in seconds, which GetTimeStr turns into yyyy-MM-dd HH:mm:ss.
		holder.tvTime.setText(Util.GetTimeStr(item.getCreateTime()));
		holder.llMsg.setGravity(item.getIsPrimary() == 1 ? Gravity.RIGHT : Gravity.LEFT);
		holder.tvContent.setText(item.getContent());
		// Both branches set the view, so a recycled row never keeps the previous item's avatar or
		// image.
		if (TextUtils.isEmpty(item.getPhotoURL())) {
			holder.ivHead.setImageResource(R.drawable.avatar_default);
		} else {
			Util.SetImage(item.getPhotoURL(), holder.ivHead);
		}
		if (TextUtils.isEmpty(item.getImagesURL())) {
			holder.ivImage.setVisibility(View.GONE);
		} else {
			holder.ivImage.setVisibility(View.VISIBLE);
			Util.SetImage(item.getImagesURL(), holder.ivImage);
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView ivHead;
		public TextView tvName;
		public TextView tvTime;
		public TextView tvContent;
		public ImageView ivImage;
		public LinearLayout llMsg;
	}
}
