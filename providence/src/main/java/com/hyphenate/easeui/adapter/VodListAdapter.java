/*
 * Shows each directory entry of a VodInfo as an item_vod_list row with its title and a
 * minutes:seconds duration.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.VodInfo;

import java.util.List;

/**
 * 课程目录：小节标题和时长（AVTime 为秒）
 */
public class VodListAdapter extends BaseQuickAdapter<VodInfo.DirectoryBean, BaseViewHolder> {

    public VodListAdapter(Context context, @Nullable List<VodInfo.DirectoryBean> data) {
        super(R.layout.item_vod_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VodInfo.DirectoryBean item) {
        helper.setText(R.id.title, item.getTitle());
        // AVTime is split into minutes and seconds; for example 125 becomes "02:05", and 3725
        // becomes "62:05" because minutes are not folded into hours.
        helper.setText(R.id.time, String.format("%02d:%02d", item.getAVTime() / 60, item.getAVTime() % 60));
    }
}
