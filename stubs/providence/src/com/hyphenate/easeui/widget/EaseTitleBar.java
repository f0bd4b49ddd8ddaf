// Stand-in for the EaseUI kit's EaseTitleBar: a bar with a "返回" (back) button on the left and the
// title in the middle, built in code.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EaseTitleBar extends RelativeLayout {

    private final TextView mLeftLayout;
    private final TextView mTitleView;

    public EaseTitleBar(Context context) {
        this(context, null);
    }

    /**
     * Here attrs only reaches the RelativeLayout and the title bar is built in code, while the
     * EaseUI class inflates its own layout and reads its title-bar attributes from attrs.
     */
    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setBackgroundColor(0xFF37474F);
        setMinimumHeight(4 * padding);

        mLeftLayout = new TextView(context);
        mLeftLayout.setText("返回");
        mLeftLayout.setTextColor(Color.WHITE);
        mLeftLayout.setGravity(Gravity.CENTER);
        mLeftLayout.setPadding(padding, padding, padding, padding);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFF78909C));
        background.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        mLeftLayout.setBackground(background);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mLeftLayout, leftParams);

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleView, titleParams);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        mLeftLayout.setOnClickListener(listener);
    }
}
