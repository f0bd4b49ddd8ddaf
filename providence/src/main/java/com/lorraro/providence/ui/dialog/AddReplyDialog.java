/*
 * Non-cancelable dialog for writing a quick reply: the text field feeds a QuickReply that is
 * handed to the registered listener together with whether Save or Send was tapped. Passing an
 * existing reply through setReply edits it in place; otherwise a new one is created on the first
 * save. Close only dismisses; Save and Send leave dismissal to the listener.
 */
package com.lorraro.providence.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.lorraro.providence.R;
import com.lorraro.providence.model.QuickReply;

public class AddReplyDialog extends Dialog {

    public interface MyClickListener {
        void onClick(QuickReply info, boolean isSend);
    }

    private QuickReply reply;
    private EditText etxtContent;
    private AddReplyDialog.MyClickListener clickListener;

    public AddReplyDialog(@NonNull Fragment fragment) {
        super(fragment.getContext(), R.style.CustomDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setContentView(R.layout.dialog_reply);
        this.initView();
    }

    private void initView() {
        etxtContent = (EditText) findViewById(R.id.etxtContent);

        findViewById(R.id.imgClose).setOnClickListener(v -> dismiss());
        findViewById(R.id.btnSave).setOnClickListener(v -> save(false));
        findViewById(R.id.btnSend).setOnClickListener(v -> save(true));
    }

    /**
     * Needs the dialog created first, since the text field is looked up in onCreate.
     */
    public void setReply(QuickReply reply){
        this.reply = reply;
        etxtContent.setText(reply.getContent());
    }

    public void setMyClickListener(AddReplyDialog.MyClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The listener must be set before Save or Send is tapped. Keeping the same reply object means
     * repeated saves update one instance rather than creating several.
     */
    private void save(boolean isSend) {
        if (this.reply == null) {
            this.reply = new QuickReply();
        }

        this.reply.setContent(etxtContent.getText().toString());
        clickListener.onClick(this.reply, isSend);
    }
}
