/*
 * A WebView subclass that adds nothing; its constructor takes layout-inflation attributes.
 */
package com.lorraro.providence.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 页面展示用的 WebView
 */
public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
