/*
 * Binds each UserInfo to an item_user row: a Glide-loaded photo plus labelled nickname, mobile
 * number and UID lines, using the constructor's context for image loading.
 */
package com.lorraro.providence.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorraro.providence.R;
import com.lorraro.providence.model.UserInfo;

import java.util.List;

public class UserAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    private Context context;

    public UserAdapter(Context context, @Nullable List<UserInfo> data) {
        super(R.layout.item_user, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        // The photo URL is the stored path appended to a fixed host prefix.
        Glide.with(context).load("http://img.photohost.example" + item.getPhotoUrl()).into((ImageView) helper.getView(R.id.imgPhoto));
        // Labels are fixed Chinese prefixes joined to the raw values; a null value shows as the
        // text null.
        helper.setText(R.id.txtNickname, "昵称：" + item.getNickname());
        helper.setText(R.id.txtMobile, "电话：" + item.getMobile());
        helper.setText(R.id.txtUID, "UID：" + item.getUid());
    }
}
