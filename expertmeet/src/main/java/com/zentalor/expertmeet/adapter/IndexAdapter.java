/*
 * Binds IndexItem entries to rows of the index list, each showing a cover image, a sex icon, name,
 * title, résumé and fan count; rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.zentalor.expertmeet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.base.BaseListAdapter;
import com.zentalor.expertmeet.model.IndexItem;
import com.zentalor.expertmeet.util.Util;

import org.obvazo.utils.GetViewUtils;

public class IndexAdapter extends BaseListAdapter<IndexItem> {

	public IndexAdapter(Context context) {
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
			convertView = layoutInflater.inflate(R.layout.item_list_index, null);
			// The filter applies the app font through Util.SetFont to each TextView it is handed
			// and leaves other views untouched.
			holder = GetViewUtils.CreateViewByHolder(convertView, ViewHolder.class, R.id.class, new GetViewUtils.FilterView() {

				@Override
				public void dealView(View v) {
					if (v instanceof TextView) {
						Util.SetFont((TextView) v);
					}
				}
			});
		} else {
			// A recycled row is expected to carry the ViewHolder made when it was inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		IndexItem indexItem = listData.get(position);
		Util.SetImage(indexItem.getCoverURL(), holder.ivContent);
		// Sex 2 shows the female icon; 1, and any other value such as 0, shows the male icon.
		if (indexItem.getSex() == 1) {
			holder.ivSex.setImageResource(R.drawable.icon_male);
		} else if (indexItem.getSex() == 2) {
			holder.ivSex.setImageResource(R.drawable.icon_female);
		} else {
			holder.ivSex.setImageResource(R.drawable.icon_male);
		}
		holder.tvName.setText(indexItem.getByName());
		holder.tvJob.setText(indexItem.getTitles());
		holder.tvDes.setText(indexItem.getResume());
		// The empty-string prefix turns the fan count into text for setText.
		holder.tvCount.setText("" + indexItem.getFansNum());
		return convertView;
	}

	public class ViewHolder {
		public ImageView ivContent;
		public ImageView ivSex;
		public TextView tvName;
		public TextView tvJob;
		public TextView tvDes;
		public TextView tvCount;
	}
}
