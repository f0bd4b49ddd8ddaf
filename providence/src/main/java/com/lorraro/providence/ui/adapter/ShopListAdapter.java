/*
 * Binds each ShopInfo to an item_shop row: a Glide-loaded thumbnail, the name, and the price with
 * a yuan sign prefix. The constructor's context is held for Glide's requests.
 */
package com.lorraro.providence.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorraro.providence.R;
import com.lorraro.providence.model.ShopInfo;

import java.util.List;

public class ShopListAdapter extends BaseQuickAdapter<ShopInfo, BaseViewHolder> {

    private Context mContext;

    public ShopListAdapter(Context context, @Nullable List<ShopInfo> data) {
        super(R.layout.item_shop, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopInfo item) {
        // The thumb value is appended to a fixed host prefix, so it must be a path that continues
        // where that prefix ends.
        Glide.with(mContext).load("http://img.photohost.example" + item.getThumb()).into((ImageView) helper.getView(R.id.shop_pic));
        helper.setText(R.id.shop_name, item.getName());
        helper.setText(R.id.shop_price, "¥" + item.getPrice());
    }

    /**
     * Converts density-independent pixels to pixels; adding 0.5 before truncating rounds to
     * nearest for positive values, e.g. 15 dp at density 1.5 gives 22.5 + 0.5 = 23.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
