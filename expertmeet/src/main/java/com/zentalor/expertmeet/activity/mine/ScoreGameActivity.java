/*
 * Builds the score-game menu out of four tappable rows. Three rows only show a "coming soon"
 * toast. The My Score row requires login and opens ScoreListActivity along one of two paths. It
 * opens directly when checkAndLogin(10203) returns true, or later when request 10203 comes back
 * RESULT_OK in onActivityResult.
 */
package com.zentalor.expertmeet.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.activity.ballgame.ScoreListActivity;
import com.zentalor.expertmeet.base.BaseActivity;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.util.Util;

import org.obvazo.event.ICallBack;
import org.obvazo.utils.GetViewUtils;

/**
 * 积分游戏
 */
public class ScoreGameActivity extends BaseActivity {

    /**
     * Each row pairs a clickable LinearLayout with its label; only the layouts get listeners.
     */
    public class Views {
        protected LinearLayout llSelectBall;
        protected TextView tvSelectBall;

        protected LinearLayout llGameRecord;
        protected TextView tvGameRecord;

        protected LinearLayout llGameRule;
        protected TextView tvGameRule;

        protected LinearLayout llMyScore;
        protected TextView tvMyScore;
    }

    protected Views v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        initUI();
    }

    protected void initUI() {
        Header h = new Header((RelativeLayout) findViewById(R.id.headerContainer));
        h.setViewMode(Header.SCORE_MODE);
        h.AddEventListener("header_btn_back_click", new ICallBack() {

            @Override
            public void CallBackFunction(Object data) {
                finish();
            }
        });

        // Each TextView the filter receives gets Util.SetFont.
        v = GetViewUtils.CreateViewByHolder(getWindow(), Views.class, R.id.class, new GetViewUtils.FilterView() {

            @Override
            public void dealView(View view) {
                if (view instanceof TextView) {
                    Util.SetFont((TextView) view);
                }
            }
        });

        // These three rows are placeholders that only toast "coming soon" and navigate nowhere.
        v.llSelectBall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showToast("即将上线，敬请期待");
            }
        });

        v.llGameRecord.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showToast("即将上线，敬请期待");
            }
        });

        v.llGameRule.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showToast("即将上线，敬请期待");
            }
        });

        v.llMyScore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A true result opens the list right away. The same code 10203 is matched in
                // onActivityResult, where RESULT_OK opens it instead.
                if (checkAndLogin(10203)) {
                    gotoScoreListPage();
                }
            }
        });
    }

    /**
     * Both the direct path and the post-login path use this, so they reach the same screen; no
     * result is expected back.
     */
    protected void gotoScoreListPage() {
        Intent intent = new Intent(this, ScoreListActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 10203 is handled; any other result, or a non-OK 10203, leaves the menu as it is.
        switch (requestCode) {
            case 10203:
                if (resultCode == RESULT_OK) {
                    gotoScoreListPage();
                }
                break;
        }
    }
}
