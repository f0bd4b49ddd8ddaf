/*
 * Binds each QuickReply to an item_quick_reply row, showing its content and, only while edit mode
 * is on, the remove and edit icons. The flag is read at bind time, so one adapter serves both the
 * normal and the editing list.
 */
package com.lorraro.providence.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorraro.providence.R;
import com.lorraro.providence.model.QuickReply;

import java.util.List;

public class ReplyAdapter extends BaseQuickAdapter<QuickReply, BaseViewHolder> {

    private boolean isEdit = false;

    public ReplyAdapter(Context context, @Nullable List<QuickReply> data) {
        super(R.layout.item_quick_reply, data);
    }

    /**
     * Only stores the flag; rows already bound keep their old icon visibility until they are
     * rebound, for example after the caller refreshes the adapter.
     */
    public void setIsEdit(boolean value) {
        isEdit = value;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuickReply item) {
        helper.setText(R.id.txtContent, item.getContent());
        // Both branches set visibility explicitly because a recycled row keeps whatever state its
        // previous item left.
        if (isEdit) {
            helper.getView(R.id.imgRemove).setVisibility(View.VISIBLE);
            helper.getView(R.id.imgEdit).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.imgRemove).setVisibility(View.GONE);
            helper.getView(R.id.imgEdit).setVisibility(View.GONE);
        }
        // Registers both icons so taps on them reach the adapter's child-click listener rather
        // than the row's own click.
        helper.addOnClickListener(R.id.imgRemove).addOnClickListener(R.id.imgEdit);
    }
}
