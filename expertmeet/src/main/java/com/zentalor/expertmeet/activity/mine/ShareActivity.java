/*
 * Shows the share page: the header is put in share mode with a back button that closes the page,
 * the Views holder is filled from the window with the app font applied, and the share button opens
 * RecommendActivity, where the share and recommend actions live.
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
 * 分享
 */
public class ShareActivity extends BaseActivity {

    /**
     * Instances come only from GetViewUtils.CreateViewByHolder in initUI, which is given this
     * class and R.id.class, so v is null until initUI has run.
     */
    public class Views {
        protected TextView tvLine1;
        protected TextView tvLine2;
        protected TextView tvLine3;
        protected TextView tvLine7;
        protected TextView tvLine8;
        protected TextView tvLine9;
        protected TextView tvLine10;

        protected Button btnShare;                  // 分享
    }

    protected Views v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initUI, which finds headerContainer and the holder's
        // views in it.
        setContentView(R.layout.activity_share);
        initUI();
    }

    protected void initUI() {
        Header h = new Header((RelativeLayout) findViewById(R.id.headerContainer));
        h.setViewMode(Header.SHARE_MODE);
        // Back only finishes this page, returning to whatever opened it.
        h.AddEventListener("header_btn_back_click", new ICallBack() {

            @Override
            public void CallBackFunction(Object data) {
                finish();
            }
        });

        // The FilterView here hands every view straight to Util.SetFont as a TextView.
        v = GetViewUtils.CreateViewByHolder(getWindow(), Views.class, R.id.class, new GetViewUtils.FilterView() {

            @Override
            public void dealView(View view) {
                Util.SetFont((TextView) view);
            }
        });

        // RecommendActivity opens on top of this page with no result expected, so going back from
        // it returns here.
        v.btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShareActivity.this, RecommendActivity.class);
                startActivity(intent);
            }
        });
    }
}
