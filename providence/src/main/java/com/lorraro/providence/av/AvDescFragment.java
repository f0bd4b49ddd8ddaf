/*
 * Fills a details screen for one AvInfo item: a summary, the master's summary and name, an avatar,
 * and a horizontal row of labels. Glide loads the avatar from a fixed host prefix plus a stored
 * path. The factory stores the item in the argument bundle. onCreateView finds the views, attaches
 * an empty label adapter, reads the item and calls initData to fill everything in. The labels come
 * from one string split on the pipe character.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.widget.EaseImageView;
import com.lorraro.providence.R;
import com.lorraro.providence.model.AvInfo;

import java.util.Arrays;
import java.util.List;

public class AvDescFragment extends Fragment {

    private TextView mSummaryDesc;
    private TextView mMasterDesc;
    private EaseImageView mAvatar;
    private TextView mMasterName;
    private RecyclerView mRecyclerView;
    private MasterLableAdapter mAdapter;
    private View mView;
    private AvInfo mAvInfo;

    public static AvDescFragment newInstance(AvInfo avInfo) {
        Bundle args = new Bundle();
        args.putParcelable("avInfo",avInfo);
        AvDescFragment fragment = new AvDescFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_av_desc,container,false);
        mSummaryDesc = (TextView) mView.findViewById(R.id.summary_desc);
        mMasterDesc = (TextView) mView.findViewById(R.id.master_desc);
        mAvatar = (EaseImageView) mView.findViewById(R.id.avatar);
        mMasterName = (TextView) mView.findViewById(R.id.master_name);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no data so the list is attached before initData replaces its
        // contents.
        mAdapter = new MasterLableAdapter(getActivity(), null);
        mRecyclerView.setAdapter(mAdapter);
        // This is read before initData, which does nothing when the item is absent.
        mAvInfo = getArguments().getParcelable("avInfo");

        initData();

        return mView;
    }

    private void initData() {
        try {
            if (mAvInfo != null) {
                mSummaryDesc.setText(mAvInfo.getSummary());
                mMasterDesc.setText(mAvInfo.getMasterSummary());
                mMasterName.setText(mAvInfo.getByName());
                // The avatar URL is the host prefix joined directly to the stored path, with no
                // separator added between them.
                Glide.with(getActivity()).load("http://img.photocdn.example" + mAvInfo.getMasterHeaderUrl()).into(mAvatar);

                // If the title is null the adapter keeps its empty list, so no labels are shown.
                if (mAvInfo.getMasterTitle() != null){
                    // split takes a regex, so the pipe is escaped. "A|B|C" gives three labels, and
                    // a string with no pipe gives one label. String.split drops trailing empty
                    // strings, so "A|B|" gives two labels.
                    List<String> stringList = Arrays.asList(mAvInfo.getMasterTitle().split("\\|"));
                    // replaceData swaps the adapter's whole list, so any earlier labels are
                    // discarded.
                    mAdapter.replaceData(stringList);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public class MasterLableAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private Context mContext;

        public MasterLableAdapter(Context context, @Nullable List<String> data) {
            super(R.layout.item_av_master_lable, data);
            mContext = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Each label string is shown unchanged in the item's content text view.
            helper.setText(R.id.content, item);
        }
    }
}
