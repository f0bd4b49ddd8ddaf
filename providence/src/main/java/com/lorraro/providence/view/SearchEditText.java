/*
 * An EditText subclass that adds nothing; its constructor takes layout-inflation attributes.
 */
package com.lorraro.providence.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索输入框
 */
public class SearchEditText extends EditText {

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
