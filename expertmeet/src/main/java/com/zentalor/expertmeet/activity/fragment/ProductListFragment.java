/*
 * Shows a paged pull-to-refresh list of discover items filtered by the tid and tagid extras of the
 * hosting activity's intent, with the intent's title in the header. getRemoteData sends pageIndex,
 * tid and tagid and passes the result to the base class's dealReceiveRemoteData. Pull-down reloads
 * through refreshGetData, pull-up requests again with the current pageIndex, and tapping a row
 * opens DetailInfoActivity with that item's gid.
 */
package com.zentalor.expertmeet.activity.fragment;

import android.content.Intent;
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

public class ProductListFragment extends
        BaseListFragment<DiscoverAdapter, DiscoverItem> {

    protected String tid;
    protected String tagid;
    protected String title;

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        if (header != null) {
            header.setViewMode(Header.CLASSIFY_TYPE_MODE);
        }
        // Read after super.initViews; a missing extra is null and is sent to GetDiscoverList as it
        // is.
        tid = getActivity().getIntent().getStringExtra("tid");
        tagid = getActivity().getIntent().getStringExtra("tagid");
        title = getActivity().getIntent().getStringExtra("title");
        header.setTitle(title);
    }

    @Override
    protected void onHeaderBtnBackClick() {
        super.onHeaderBtnBackClick();
        getActivity().finish();
    }

    @Override
    protected DiscoverAdapter getAdapter() {
        return new DiscoverAdapter(getActivity());
    }

    @Override
    protected void getRemoteData() {
        APIManager apiManager = getAPIManager("get_discover_list_complete",
                new ICallBack<APIManagerEvent<APIResult<DiscoverData>>>() {

                    @Override
                    public void CallBackFunction(
                            APIManagerEvent<APIResult<DiscoverData>> e) {
                        dealReceiveRemoteData(e.data.getData());
                    }
                });
        // The argument order is page, then tid, then tagid.
        apiManager.GetDiscoverList(pageIndex, tid, tagid);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        getRemoteData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        refreshGetData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        super.onItemClick(parent, view, position, id);
        // Position 0 is the pull-to-refresh list's header row, so row n maps to listData index
        // n-1.
        DiscoverItem item = listData.get(position - 1);
        Intent intent = new Intent(getActivity(), DetailInfoActivity.class);
        intent.putExtra("gid", item.getGid());
        startActivity(intent);
    }
}
