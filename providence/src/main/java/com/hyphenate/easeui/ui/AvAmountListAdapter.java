/*
 * Renders each reward amount as a tappable cell showing the amount after a ¥ sign, with the item's
 * check flag switching both text colour and background between selected and plain styles. The
 * caller changes the flags and refreshes the adapter.
 */
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.AvAmountInfo;

import java.util.List;

public class AvAmountListAdapter extends BaseQuickAdapter<AvAmountInfo, BaseViewHolder> {

    /**
     * Used in convert to resolve colour resources, so it must not be null.
     */
    private Context mContext;

    public AvAmountListAdapter(Context context, @Nullable List<AvAmountInfo> data) {
        super(R.layout.item_av_amount_list, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AvAmountInfo item) {

        helper.setText(R.id.content,"¥" + item.getContent());
        helper.setTextColor(R.id.content,mContext.getResources().getColor(item.isCheck()? R.color.white : R.color.av_amount_select));
        helper.setBackgroundRes(R.id.content,item.isCheck()? R.drawable.av_reward_amount_background_select: R.drawable.av_reward_amount_background);

    }
}
