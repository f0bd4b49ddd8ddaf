/*
 * Binds MyOrderListItem entries to order rows, showing the expert's name and rounded avatar, the
 * item name, amount, creation time and a status label. The label's text, colour and icon all come
 * from Util lookups on the same status value.
 */
package com.zentalor.expertmeet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.base.BaseListAdapter;
import com.zentalor.expertmeet.model.MyOrderListItem;
import com.zentalor.expertmeet.util.Util;

import org.obvazo.utils.GetViewUtils;

public class MyOrderAdapter extends BaseListAdapter<MyOrderListItem> {

	public MyOrderAdapter(Context context) {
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
			convertView = layoutInflater
					.inflate(R.layout.item_list_my_order, null);
			// Inflation runs every TextView in the row through Util.SetFont; a recycled row
			// instead reads back the holder stored in its tag.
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
			holder = (ViewHolder) convertView.getTag();
		}
		MyOrderListItem item = listData.get(position);
		holder.tvExpertName.setText(item.getByName());
		// The photo path goes through Util.GetImageUrl before the rounded-corner load into the
		// avatar.
		Util.SetRoundCornerBitmap(Util.GetImageUrl(item.getPhotoURL()),
				holder.ivHead);
		holder.tvName.setText(item.getPName());
		holder.tvOrderState.setText(Util
				.GetOrderStatusByType(item.getStatus()));
		holder.tvOrderState.setTextColor(Util.GetOrderColor(item.getStatus()));
		// setCompoundDrawables draws with each drawable's existing bounds, so the icon from
		// GetOrderStateIcon shows only if its bounds are already set.
		holder.tvOrderState.setCompoundDrawables(
				Util.GetOrderStateIcon(item.getStatus()), null, null, null);
		holder.tvOrderTime.setText(Util.GetTimeStr(item.getCreateTime()));
		holder.tvMoney.setText(item.getAmount());
		return convertView;
	}

	public class ViewHolder {
		public ImageView ivHead;
		public TextView tvMoney;
		public TextView tvOrderState;
		public TextView tvExpertName;
		public TextView tvName;
		public TextView tvOrderTime;
	}
}
