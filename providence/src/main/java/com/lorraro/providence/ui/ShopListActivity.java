/*
 * Lists shop goods with a category strip, a keyword field, pull-to-refresh and paging on scroll.
 * loadTypeData fills the categories once. loadData starts again from page 1 with the current
 * keyword and checked category, and loadMore fetches the next page when the list is scrolled to
 * the bottom. page, mData, mShopListData and isLoadingMore are shared by these calls and their
 * callbacks. Choosing a category clears the keyword, and submitting a keyword clears the category
 * checks; both reload. Tapping a goods item posts its ShopInfo on EventBus and closes the screen.
 */
package com.lorraro.providence.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorraro.providence.R;
import com.lorraro.providence.http.HttpManager;
import com.lorraro.providence.http.RequestCallback;
import com.lorraro.providence.http.ResponseResult;
import com.lorraro.providence.model.ShopInfo;
import com.lorraro.providence.model.ShopListInfo;
import com.lorraro.providence.model.ShopTypeInfo;
import com.lorraro.providence.ui.adapter.ShopListAdapter;
import com.lorraro.providence.ui.adapter.ShopTypeAdapter;
import com.lorraro.providence.view.SearchEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ShopListActivity extends BaseActivity {
    private RecyclerView recyViewType;
    protected SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ShopListAdapter mAdapter;
    /**
     * Last goodsList response; its page count decides whether a bottom scroll may load more.
     */
    private ShopListInfo mShopListData = new ShopListInfo();
    /**
     * Every page fetched so far for the current query, in order; cleared by loadData, and item
     * clicks index into it.
     */
    private List<ShopInfo> mData = new ArrayList<>();
    private ShopTypeAdapter mShopTypeAdapter ;
    /**
     * Categories from the server; the check flag marks the selected one.
     */
    private List<ShopTypeInfo> mShopTypeData = new ArrayList<>();
    private ImageView close ;
    private SearchEditText search;
    /**
     * One-based number of the last page requested.
     */
    private int page = 1 ;
    /**
     * True while a next page is on its way, so further scroll events wait for it.
     */
    private boolean isLoadingMore;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        recyViewType = (RecyclerView) findViewById(R.id.recyViewType);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        recyclerView = (RecyclerView) findViewById(R.id.recyView);
        close = (ImageView) findViewById(R.id.search_close);
        search = (SearchEditText) findViewById(R.id.search);
        search.clearFocus();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; filled through replaceData when responses arrive.
        mAdapter = new ShopListAdapter(this, null);
        recyViewType.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        mShopTypeAdapter = new ShopTypeAdapter(this,null);
        recyclerView.setAdapter(mAdapter);
        recyViewType.setAdapter(mShopTypeAdapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from page 1 with the current keyword and category.
                loadData();
            }
        });
        // Both requests start together; if goods arrive first, the first load is sent with an
        // empty cateid because no category is checked yet.
        loadTypeData();
        loadData();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more only while the last response reports more pages than the current one
                // and no next page is on its way. For example, pages=3 and page=2 loads page 3.
                if(isSlideToBottom(recyclerView) && mShopListData != null && !isLoadingMore
                        && mShopListData.getPages() > page){
                    loadMore();
                }
            }
        });

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the IME send action or an Enter key; event can be null for IME
                // actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A keyword search drops the category filter so it covers every category.
                    if (mShopTypeData != null){
                        for (int i = 0; i < mShopTypeData.size(); i++) {
                            mShopTypeData.get(i).setCheck(false);
                        }
                        mShopTypeAdapter.replaceData(mShopTypeData);
                    }
                    loadData();
                    // Returning true consumes the action.
                    return true;
                }
                return false;
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position matches mData because the adapter is always given mData.
                EventBus.getDefault().post(mData.get(position));
                finish();
            }
        });

        mShopTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Only the tapped category stays checked, the keyword is cleared, and the list
                    // reloads from page 1.
                    if (mShopTypeData != null){
                        for (int i = 0; i < mShopTypeData.size(); i++) {
                            mShopTypeData.get(i).setCheck(false);
                        }
                        mShopTypeData.get(position).setCheck(true);
                        mShopTypeAdapter.replaceData(mShopTypeData);
                        search.setText("");
                        loadData();
                    }
                }catch (Exception e){
                }
            }
        });
    }
    /**
     * Treats the list as at the bottom when visible extent plus offset reaches the full range,
     * e.g. 800 + 1200 >= 2000. A list shorter than the screen has offset 0 and extent equal to
     * range, so it also counts.
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }
    private void loadTypeData(){
        Map<String,Object> map = new HashMap<>();
        // At creation the field is still empty, so the categories are requested with an empty
        // keyword.
        map.put("keyword",search.getText().toString());
        HttpManager.getInstance(this).get("Shop", "Goods", "categoryList", map, new RequestCallback<List<ShopTypeInfo>>() {
            @Override
            public void onSuccess(List<ShopTypeInfo> shopListInfo) {
                // Appends, so calling it again would add the categories a second time.
                mShopTypeData.addAll(shopListInfo);
                mShopTypeAdapter.replaceData(mShopTypeData);
            }

            @Override
            public void onFail(int code, ResponseResult result) {

            }
        });
    }
    private void loadData(){
        // Resetting page and clearing mData before the request makes this response replace, not
        // extend, the list.
        page = 1 ;
        mData.clear();
        Map<String,Object> map = new HashMap<>();
        map.put("p",page);
        map.put("keyword",search.getText().toString());
        // If several categories were checked, the last one wins; with none, an empty cateid is
        // sent.
        String typeId = "";
        if (mShopTypeData != null){
            for (int i = 0; i < mShopTypeData.size(); i++) {
                if (mShopTypeData.get(i).isCheck()){
                    typeId = mShopTypeData.get(i).getScid();
                }
            }
        }
        map.put("cateid",typeId);
        // Dismissed in both callbacks, which also stop the refresh spinner started by a pull.
        showLoading();
        HttpManager.getInstance(this).get("Shop", "Goods", "goodsList", map, new RequestCallback<ShopListInfo>() {
            @Override
            public void onSuccess(ShopListInfo shopListInfo) {
                mShopListData = shopListInfo;
                // Fills the list cleared at the start of this method.
                mData.addAll(shopListInfo.getList());
                dismissLoading();
                mAdapter.replaceData(mData);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(int code, ResponseResult result) {
                Log.i("Xxxxxxx失败：==",result.getErrorMsg()+"====="+result.getCode()+"===="+result.getData());
                dismissLoading();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
    private void loadMore(){
        // Set before the request so further scroll events do not start another page.
        isLoadingMore = true;
        // Advanced before the request, so the new value is the page being asked for.
        page = page + 1 ;
        showLoading();
        Map<String,Object> map = new HashMap<>();
        map.put("p",page);
        map.put("keyword",search.getText().toString());
        String typeId = "";
        if (mShopTypeData != null){
            for (int i = 0; i < mShopTypeData.size(); i++) {
                if (mShopTypeData.get(i).isCheck()){
                    typeId = mShopTypeData.get(i).getScid();
                }
            }
        }
        map.put("cateid",typeId);
        HttpManager.getInstance(this).get("Shop", "Goods", "goodsList", map, new RequestCallback<ShopListInfo>() {
            @Override
            public void onSuccess(ShopListInfo shopListInfo) {
                isLoadingMore = false;
                mShopListData = shopListInfo;
                // Appends after the pages already shown.
                mData.addAll(shopListInfo.getList());
                dismissLoading();
                mAdapter.replaceData(mData);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(int code, ResponseResult result) {
                isLoadingMore = false;
                // The failed page is asked for again by the next scroll.
                page = page - 1 ;
                dismissLoading();
                swipeRefreshLayout.setRefreshing(false);

            }
        });
    }
}
