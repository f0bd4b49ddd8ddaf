/*
 * Shows the intro page for applying to become an expert and opens ApplyExpertActivity for a result
 * under request code 10100. When that activity returns RESULT_OK after a successful submission,
 * this page finishes as well, so going back skips it. Any other result leaves the page open.
 */
package com.zentalor.expertmeet.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.base.BaseActivity;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.util.Util;

import org.obvazo.event.ICallBack;
import org.obvazo.utils.GetViewUtils;

/**
 * 申请成为高人介绍页
 */
public class ApplyExpertInsActivity extends BaseActivity {
    /**
     * Widgets filled in initUI; only btnSubmit gets a listener, and the text views just receive
     * the font.
     */
    public class Views {
        protected TextView tvContent1;      // 内容1
        protected TextView tvContent2;      // 内容2
        protected TextView tvContent3;      // 内容3
        protected Button btnSubmit;         // 申请
    }

    protected Views v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_expert_instruction);
        initUI();
    }

    protected void initUI() {
        Header h = new Header((RelativeLayout) findViewById(R.id.headerContainer));
        h.setViewMode(Header.EXPERT_MODE);
        h.AddEventListener("header_btn_back_click", new ICallBack() {

            @Override
            public void CallBackFunction(Object data) {
                finish();
            }
        });

        // Each TextView the filter receives, including the Button, gets Util.SetFont.
        v = GetViewUtils.CreateViewByHolder(getWindow(), Views.class, R.id.class, new GetViewUtils.FilterView() {

            @Override
            public void dealView(View view) {
                if (view instanceof TextView) {
                    Util.SetFont((TextView) view);
                }
            }
        });

        v.btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplyExpertInsActivity.this, ApplyExpertActivity.class);
                // 10100 must match the case in onActivityResult, or a successful application would
                // leave this page open.
                startActivityForResult(intent, 10100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 10100 is handled; other request codes reach just the super call.
        switch (requestCode) {
            case 10100:
                if (resultCode == RESULT_OK) {
                    // 提交申请成功后关闭当前页
                    finish();
                }
                break;
        }
    }
}
