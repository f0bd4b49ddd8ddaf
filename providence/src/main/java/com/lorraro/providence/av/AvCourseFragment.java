/*
 * Shows a vertical list of images for one AvInfo item. Glide loads each image from a URL made of a
 * fixed host prefix plus one path string from the item's description list. The factory stores the
 * item in the argument bundle. onCreateView inflates the layout, sets up the RecyclerView, reads
 * the item back and calls initData, which binds the list to the inner adapter. No adapter is
 * created when the item is absent.
 */
package com.lorraro.providence.av;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorraro.providence.R;
import com.lorraro.providence.model.AvInfo;

import java.util.List;

public class AvCourseFragment extends Fragment {
    private View mView;
    private RecyclerView mRecyclerView;
    private PhotoAdapter mAdapter;
    private AvInfo mAvInfo;

    /**
     * The item travels through setArguments under the key "avInfo", so it is kept when the
     * fragment is recreated. onCreateView reads the same key, so the two must match.
     */
    public static AvCourseFragment newInstance(AvInfo avInfo) {
        Bundle args = new Bundle();
        args.putParcelable("avInfo",avInfo);
        AvCourseFragment fragment = new AvCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_av_course, container, false);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // This must run before initData, which reads mAvInfo. getArguments() is null if the
        // fragment was built without newInstance.
        mAvInfo = getArguments().getParcelable("avInfo");
        initData();

        return mView;
    }

    /**
     * When mAvInfo is null, no adapter is set and the list stays empty.
     */
    private void initData() {
        try {
            if (mAvInfo != null) {
                mAdapter = new PhotoAdapter(getActivity(),mAvInfo.getDescription());
                mRecyclerView.setAdapter(mAdapter);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Each string in the description list is one image path. convert appends it straight to the
     * host prefix, so "/a.jpg" yields the prefix followed by "/a.jpg".
     */
    class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private Context mContext;

        public PhotoAdapter(Context context,@Nullable List<String> data) {
            super(R.layout.item_av_course, data);
            mContext = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            Glide.with(mContext).load("http://img.photocdn.example" + item).into((ImageView) helper.getView(R.id.pic));
        }
    }
}
