/*
 * Lists the reviews of one item page by page on top of BaseListFragment. initViews stores gid from
 * the hosting activity's intent, and every later request reads that field, so a fetch that ran
 * before initViews would send a null gid. Pull down restarts through refreshGetData, pull up asks
 * for the page at pageIndex, and the callback hands the ReviewData result to
 * dealReceiveRemoteData.
 */
package com.zentalor.expertmeet.activity.fragment;

import android.view.View;

import com.zentalor.expertmeet.adapter.ReplyAdapter;
import com.zentalor.expertmeet.api.APIManager;
import com.zentalor.expertmeet.api.APIManagerEvent;
import com.zentalor.expertmeet.base.BaseListFragment;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.model.APIResult;
import com.zentalor.expertmeet.model.Review;
import com.zentalor.expertmeet.model.ReviewData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.obvazo.event.ICallBack;

/**
 * Paged reply list for the item whose gid comes from the hosting activity's intent.
 */
public class ReplyFragment extends
        BaseListFragment<ReplyAdapter, Review> {

    /**
     * Null when the intent has no gid extra; GetReviews then receives that null as is.
     */
    protected String gid;

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        if (header != null) {
            header.setViewMode(Header.REPLY_MODE);
        }
        gid = getActivity().getIntent().getStringExtra("gid");
        // Pull down reloads from the start and pull up loads the next page.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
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
    protected ReplyAdapter getAdapter() {
        return new ReplyAdapter(getActivity());
    }

    @Override
    protected void getRemoteData() {
        // The result arrives in the callback below rather than as a return value, so list updates
        // happen there.
        APIManager apiManager = getAPIManager("get_comment_list_complete",
                new ICallBack<APIManagerEvent<APIResult<ReviewData>>>() {

                    @Override
                    public void CallBackFunction(
                            APIManagerEvent<APIResult<ReviewData>> e) {
                        dealReceiveRemoteData(e.data.getData());
                    }
                });
        // The second argument is always 1 here; only gid and the page index vary between calls.
        apiManager.GetReviews(gid, 1, pageIndex);
    }

    @Override
    protected void onHeaderBtnBackClick() {
        super.onHeaderBtnBackClick();
        // Back closes the whole hosting activity, not only this fragment.
        getActivity().finish();
    }

}
