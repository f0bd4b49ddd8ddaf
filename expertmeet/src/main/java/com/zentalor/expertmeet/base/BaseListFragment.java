/*
 * Shows a paged list in a pull-to-refresh view filled by a subclass adapter. After the view is
 * created it either refills the adapter from saved state or starts the first request through the
 * subclass's getRemoteData. dealReceiveRemoteData takes each page's result, appends it, updates
 * the adapter, and sets which pull directions stay open and the next pageIndex. Item click and
 * refresh listeners are attached on each resume, and the rows and page index are saved with the
 * instance state.
 */
package com.zentalor.expertmeet.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.model.BaseList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T extends BaseListAdapter, S> extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    protected T adapter;
    protected List<S> listData;
    protected PullToRefreshListView refreshListView;
    /**
     * The 1-based page to fetch next; it advances only after a page arrives and more pages remain.
     */
    protected int pageIndex = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pull_list,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        adapter = getAdapter();
        setListAdapter(adapter);
        if (savedInstanceState != null) {
            // A restored list skips the request and only refills the adapter. pageIndex is
            // restored with it, so the next pull continues after the pages already loaded.
            listData = (List<S>) savedInstanceState.getSerializable("listData");
            pageIndex = savedInstanceState.getInt("pageIndex", 1);
        }
        // A restored but empty list is not null, so it makes no request and leaves the view in the
        // PULL_FROM_END mode set by initViews.
        if (listData == null) {
            listData = new ArrayList<S>();
            getRemoteData();
        } else {
            adapter.setListData(listData);
        }
    }

    protected void initViews(View view){
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.rlistview);
        // Only pulling from the end is enabled until the first page decides the mode.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    @Override
    public void onResume() {
        super.onResume();
        setListListener();
    }

    protected void setListAdapter(BaseAdapter adapter) {
        refreshListView.setAdapter(adapter);
    }

    protected void setListListener(){
        this.refreshListView.setOnItemClickListener(this);
        this.refreshListView.setOnRefreshListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Both pull hooks are empty, so a subclass must override them for a pull to load anything, and
     * the view stays refreshing until onRefreshComplete is called.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    protected abstract T getAdapter();

    /**
     * Clears before fetching so page 1 is not appended after the old rows; the adapter shares this
     * list and is redrawn when the new data arrives.
     */
    protected void refreshGetData(){
        listData.clear();
        pageIndex = 1;
        getRemoteData();
    }

    protected abstract void getRemoteData();

    /**
     * A null result or a null list ends the refresh and turns pulling off entirely. Only a real
     * list appends and re-enables it.
     */
    protected void dealReceiveRemoteData(BaseList rListData){
        if (rListData == null){
            onDataEmpty();
            refreshListView.onRefreshComplete();
            refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else if (rListData.getList() == null){
            onListEmpty();
            refreshListView.onRefreshComplete();
            refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        else{
            listData.addAll(rListData.getList());
            adapter.setListData(listData);
            refreshListView.onRefreshComplete();
            // Example: pages 3 with pageIndex 1 gives BOTH and pageIndex 2, then 3; at 3 the last
            // page is in, so only pull-down stays open. A result with 0 pages goes straight to
            // PULL_FROM_START.
            if (rListData.getPages() <= pageIndex) {
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                pageIndex++;
            }
        }
    }

    /**
     * Both empty cases only toast; subclasses may override these to show their own empty state.
     */
    protected void onDataEmpty(){
        showToast("暂无数据");
    }

    protected void onListEmpty(){
        showToast("列表暂无数据");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast holds for the ArrayList this class creates, and saving succeeds only if the S
        // rows are serializable.
        outState.putSerializable("listData", (Serializable) listData);
        outState.putInt("pageIndex", pageIndex);
    }
}
