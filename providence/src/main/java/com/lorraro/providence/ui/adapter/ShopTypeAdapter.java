/*
 * Binds each ShopTypeInfo category to an item_shop_type row, where the item's check flag picks
 * both the background drawable and the text colour so the chosen category stands out. The held
 * context supplies the colour resources.
 */
package com.lorraro.providence.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorraro.providence.R;
import com.lorraro.providence.model.ShopTypeInfo;

import java.util.List;

public class ShopTypeAdapter extends BaseQuickAdapter<ShopTypeInfo, BaseViewHolder> {

    private Context mContext;

    public ShopTypeAdapter(Context context, @Nullable List<ShopTypeInfo> data) {
        super(R.layout.item_shop_type, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopTypeInfo item) {
        // Background and colour are set on every bind, in both states, so a recycled row never
        // keeps a selected look from a previous item.
        helper.setBackgroundRes(R.id.content, item.isCheck() ? R.drawable.shop_type_background_select : R.drawable.shop_type_background);
        helper.setTextColor(R.id.content, item.isCheck() ? mContext.getResources().getColor(R.color.google_red) : mContext.getResources().getColor(R.color.black_deep));
        helper.setText(R.id.content, item.getCatname());
    }

    /**
     * Same rounding as the shop list's helper: 10 dp at density 2 gives 20.5, truncated to 20.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
