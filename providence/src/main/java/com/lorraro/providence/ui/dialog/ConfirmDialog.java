/*
 * Non-cancelable two-button confirmation dialog. Cancel dismisses on its own, while OK is
 * forwarded to the MyClickListener set beforehand, which decides whether to dismiss. Setting the
 * title, the OK label and hiding Cancel act on views of the inflated layout, so they are used
 * after the dialog has been created, typically after show().
 */
package com.lorraro.providence.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorraro.providence.R;

public class ConfirmDialog extends Dialog {
    private MyClickListener clickListener;
    private TextView txtTitle;

    public ConfirmDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
    }

    public void setOnClickListener(MyClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setContentView(R.layout.dialog_confirm);

        txtTitle = (TextView)findViewById(R.id.txtTitle);
        findViewById(R.id.txtCancel).setOnClickListener(v -> {dismiss();});
        // Passes the OK view itself, so a listener can tell which view was tapped.
        findViewById(R.id.txtOk).setOnClickListener(v -> {clickListener.onClick(findViewById(R.id.txtOk));});
    }

    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    /**
     * Hides the divider too, leaving OK as the sole button.
     */
    public void hideNegativeBtn() {
        findViewById(R.id.txtCancel).setVisibility(View.GONE);
        findViewById(R.id.view_vertical_divider).setVisibility(View.GONE);
    }

    public void setOkTxt(String ok) {
        ((TextView)findViewById(R.id.txtOk)).setText(ok);
    }
}
