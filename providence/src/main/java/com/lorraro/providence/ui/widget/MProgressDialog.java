/*
 * Shows the loading dialog in one call, with a message from a string resource and a chosen
 * cancelable flag.
 */
package com.lorraro.providence.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class MProgressDialog extends ProgressDialog {

    public MProgressDialog(Context context) {
        super(context);
    }

    public void show(int messageRes, boolean cancelable) {
        setMessage(getContext().getString(messageRes));
        setCancelable(cancelable);
        show();
    }
}
