/*
 * Shows favourites as a paged list, using the same IndexAdapter and IndexItem as the index list.
 * initViews enables pulling from both ends and sets the favourite header mode. getRemoteData asks
 * for the page at pageIndex for the mid in UserHelper's user info and hands the IndexData to
 * dealReceiveRemoteData. Pull-down goes through refreshGetData, pull-up fetches at the current
 * pageIndex, and a tap opens DetailInfoActivity with the item's gid.
 */
package com.zentalor.expertmeet.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zentalor.expertmeet.activity.DetailInfoActivity;
import com.zentalor.expertmeet.adapter.IndexAdapter;
import com.zentalor.expertmeet.api.APIManager;
import com.zentalor.expertmeet.api.APIManagerEvent;
import com.zentalor.expertmeet.base.BaseListFragment;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.helper.UserHelper;
import com.zentalor.expertmeet.model.APIResult;
import com.zentalor.expertmeet.model.IndexData;
import com.zentalor.expertmeet.model.IndexItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.obvazo.event.ICallBack;

public class FavouriteListFragment extends BaseListFragment<IndexAdapter, IndexItem> {

    @Override
    protected void initViews(View inflateView) {
        super.initViews(inflateView);

        // BOTH lets the user pull down to reload and pull up to run getRemoteData again, through
        // the two handlers below.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        if (header != null) {
            header.setViewMode(Header.FAVOURITE_MODE);
        }

    }

    @Override
    protected IndexAdapter getAdapter() {
        return new IndexAdapter(getActivity());
    }

    @Override
    protected void onHeaderBtnBackClick() {
        super.onHeaderBtnBackClick();
        // The back button closes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    protected void getRemoteData() {
        APIManager api = getAPIManager("get_favourite_list_complete",
                new ICallBack<APIManagerEvent<APIResult<IndexData>>>() {
                    @Override
                    public void CallBackFunction(APIManagerEvent<APIResult<IndexData>> data) {
                        dealReceiveRemoteData(data.data.getData());
                    }
                });

        api.GetFavouriteList(UserHelper.getUserInfo().getMid(), pageIndex);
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
        // position counts the list's pull-to-refresh header row, so position 1 is the first
        // favourite, at index 0.
        IndexItem item = listData.get(position - 1);

        Intent intent = new Intent(getActivity(), DetailInfoActivity.class);
        intent.putExtra("gid", item.getGid());
        startActivity(intent);
    }

}
