/*
 * Binds each CourseInfo into an item_course_list row showing its title and its course count
 * followed by 节. The context argument is not used.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.CourseInfo;

import java.util.List;

/**
 * 选择课程列表：课程名和已有小节数
 */
public class CourseListAdapter extends BaseQuickAdapter<CourseInfo, BaseViewHolder> {

    public CourseListAdapter(Context context, @Nullable List<CourseInfo> data) {
        super(R.layout.item_course_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseInfo item) {
        helper.setText(R.id.title, item.getTitle());
        // Example: a course count of 3 is shown as "3节".
        helper.setText(R.id.count, item.getCourseNum() + "节");
    }
}
