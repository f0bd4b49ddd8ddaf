/*
 * Shows the paged expert list on the shared list base class, with IndexAdapter rows. initViews
 * enables pulling from both ends. initUI is called from onViewCreated after the base class's
 * version and sets the index header mode. getRemoteData calls GetExpertList for the page at
 * pageIndex and passes the IndexData to dealReceiveRemoteData. Pull-down goes through
 * refreshGetData, pull-up fetches again at the current pageIndex, and a tap opens
 * DetailInfoActivity with the item's gid.
 */
package com.zentalor.expertmeet.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.zentalor.expertmeet.activity.DetailInfoActivity;
import com.zentalor.expertmeet.adapter.IndexAdapter;
import com.zentalor.expertmeet.api.APIManager;
import com.zentalor.expertmeet.api.APIManagerEvent;
import com.zentalor.expertmeet.base.BaseListFragment;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.model.APIResult;
import com.zentalor.expertmeet.model.IndexData;
import com.zentalor.expertmeet.model.IndexItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.obvazo.event.ICallBack;

public class IndexFragment extends BaseListFragment<IndexAdapter, IndexItem> {

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initUI(view);
	}

	@Override
	protected IndexAdapter getAdapter() {
		return new IndexAdapter(getActivity());
	}

	@Override
	protected void getRemoteData() {
		// The completion event's APIResult is unwrapped to IndexData, the same type
		// FavouriteListFragment loads.
		APIManager api = getAPIManager("get_index_list_complete",
				new ICallBack<APIManagerEvent<APIResult<IndexData>>>() {
					@Override
					public void CallBackFunction(APIManagerEvent<APIResult<IndexData>> data) {
						dealReceiveRemoteData(data.data.getData());
					}
				});

		api.GetExpertList(pageIndex);
	}

	protected void initUI(View v) {
		if (header != null) {
			header.setViewMode(Header.INDEX_MODE);
		}
	}

	@Override
	protected void initViews(View inflateView) {
		super.initViews(inflateView);

		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		super.onPullDownToRefresh(refreshView);
		refreshGetData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		super.onPullUpToRefresh(refreshView);
		getRemoteData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// Subtracting one skips the pull-to-refresh header row, so position 1 reads listData index
		// 0.
		IndexItem item = listData.get(position - 1);

		Intent intent = new Intent(getActivity(), DetailInfoActivity.class);
		intent.putExtra("gid", item.getGid());
		startActivity(intent);
	}

}
