/*
 * Lists push notifications stored as PushInfo records, one item_notifycation_info row each,
 * showing title and time.
 */
package com.lorraro.providence.ui.adapter;

import android.support.annotation.Nullable;

import cn.jpush.reactnativejpush.dao.PushInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorraro.providence.R;

import java.util.List;

public class SysNotificationAdapter extends BaseQuickAdapter<PushInfo, BaseViewHolder> {

    public SysNotificationAdapter(@Nullable List<PushInfo> data) {
        super(R.layout.item_notifycation_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PushInfo item) {
        // The read-status marker shows only for items not yet read, so marking an item read needs
        // its row rebound to hide the marker.
        helper.setVisible(R.id.imgReadStatus, !item.isReaded());
        helper.setText(R.id.txtTitle, item.getTitle());
        helper.setText(R.id.txtTime, item.getTime());
    }
}
