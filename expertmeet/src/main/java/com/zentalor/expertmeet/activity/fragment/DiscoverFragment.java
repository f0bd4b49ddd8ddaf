/*
 * Shows a paged discover list on the shared list base class. getRemoteData requests the page at
 * pageIndex and passes the result to dealReceiveRemoteData. Pull-down calls refreshGetData, and
 * pull-up fetches again at the current pageIndex. Tapping an entry opens DetailInfoActivity with
 * its gid.
 */
package com.zentalor.expertmeet.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.zentalor.expertmeet.activity.DetailInfoActivity;
import com.zentalor.expertmeet.adapter.DiscoverAdapter;
import com.zentalor.expertmeet.api.APIManager;
import com.zentalor.expertmeet.api.APIManagerEvent;
import com.zentalor.expertmeet.base.BaseListFragment;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.model.APIResult;
import com.zentalor.expertmeet.model.DiscoverData;
import com.zentalor.expertmeet.model.DiscoverItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.obvazo.event.ICallBack;

public class DiscoverFragment extends BaseListFragment<DiscoverAdapter, DiscoverItem> {

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	protected DiscoverAdapter getAdapter() {
		return new DiscoverAdapter(getActivity());
	}

	@Override
	protected void getRemoteData() {
		APIManager api = getAPIManager("get_discover_list_complete",
				new ICallBack<APIManagerEvent<APIResult<DiscoverData>>>() {
					@Override
					public void CallBackFunction(APIManagerEvent<APIResult<DiscoverData>> data) {
						// The event carries an APIResult whose getData gives the DiscoverData page
						// that is handed to the base class.
						dealReceiveRemoteData(data.data.getData());
					}
				});

		api.GetDiscoverList(pageIndex);
	}

	/**
	 * The header mode is set after the base setup, and only when header is non-null.
	 */
	@Override
	protected void initViews(View inflateView) {
		super.initViews(inflateView);
		if (header != null) {
			header.setViewMode(Header.DISCOVER_MODE);
		}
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

		// the pull-to-refresh header occupies the first list position
		DiscoverItem item = listData.get(position - 1);

		// With the header row at position 0, tapping the first item gives position 1 and so reads
		// listData index 0. Only the gid is passed to the detail screen.
		Intent intent = new Intent(getActivity(), DetailInfoActivity.class);
		intent.putExtra("gid", item.getGid());
		startActivity(intent);
	}
}
