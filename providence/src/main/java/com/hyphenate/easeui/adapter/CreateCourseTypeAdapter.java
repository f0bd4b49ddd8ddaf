/*
 * Shows each CreateCourseType as an item_create_course_type row with only its name. The id is not
 * displayed, and the context argument is not used.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.CreateCourseType;

import java.util.List;

/**
 * 课程分类列表
 */
public class CreateCourseTypeAdapter extends BaseQuickAdapter<CreateCourseType, BaseViewHolder> {

    public CreateCourseTypeAdapter(Context context, @Nullable List<CreateCourseType> data) {
        super(R.layout.item_create_course_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CreateCourseType item) {
        helper.setText(R.id.content, item.getName());
    }
}
