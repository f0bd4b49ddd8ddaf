/*
 * Shows the logged-in member's credit records page by page on top of BaseListFragment.
 * getRemoteData sends the member id with pageIndex, and its callback hands the ScoreListData
 * payload to dealReceiveRemoteData. Pull down restarts through refreshGetData, pull up repeats
 * getRemoteData at the current page, and back finishes the hosting activity.
 */
package com.zentalor.expertmeet.activity.fragment;

import android.view.View;

import com.zentalor.expertmeet.adapter.ScoreListAdapter;
import com.zentalor.expertmeet.api.APIManager;
import com.zentalor.expertmeet.api.APIManagerEvent;
import com.zentalor.expertmeet.base.BaseListFragment;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.helper.UserHelper;
import com.zentalor.expertmeet.model.APIResult;
import com.zentalor.expertmeet.model.ScoreListData;
import com.zentalor.expertmeet.model.ScoreListItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.obvazo.event.ICallBack;

/**
 * Paged score history of the logged-in member.
 */
public class ScoreListFragment extends
        BaseListFragment<ScoreListAdapter, ScoreListItem> {

    /**
     * A new adapter is built on each call, bound to the hosting activity.
     */
    @Override
    protected ScoreListAdapter getAdapter() {
        return new ScoreListAdapter(getActivity());
    }

    @Override
    protected void getRemoteData() {
        APIManager apiManager = getAPIManager("get_score_list_complete",
                new ICallBack<APIManagerEvent<APIResult<ScoreListData>>>() {

                    @Override
                    public void CallBackFunction(
                            APIManagerEvent<APIResult<ScoreListData>> e) {
                        // Only the payload inside the APIResult reaches the base class.
                        dealReceiveRemoteData(e.data.getData());
                    }
                });
        // Reads the member id from UserHelper directly, so this must only run after login.
        apiManager.GetMemberCredit(UserHelper.getUserInfo().getMid(), pageIndex);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        if (header != null) {
            // The refresh mode of refreshListView is not set here, so the pull directions stay as
            // the base class leaves them.
            header.setViewMode(Header.SCORE_LIST_MODE);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Pull down reloads the list from the start.
        refreshGetData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Pull up requests the page at the current pageIndex.
        getRemoteData();
    }

    @Override
    protected void onHeaderBtnBackClick() {
        super.onHeaderBtnBackClick();
        // Back closes the whole hosting activity, not only this list.
        getActivity().finish();
    }

}
