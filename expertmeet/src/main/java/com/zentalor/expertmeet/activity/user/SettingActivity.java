/*
 * Settings screen with two actions, both wired in initUI. A feedback row starts FeedbackActivity.
 * A logout button clears the stored user through UserHelper, resets the push alias to a fixed
 * unregistered value, and finishes with RESULT_OK. The header back button finishes without setting
 * a result, so the caller receives Android's default RESULT_CANCELED.
 */
package com.zentalor.expertmeet.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.activity.setting.FeedbackActivity;
import com.zentalor.expertmeet.base.BaseActivity;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.helper.UserHelper;
import com.zentalor.expertmeet.util.Util;

import org.obvazo.event.ICallBack;
import org.obvazo.utils.GetViewUtils;

/**
 * Settings: opens the feedback screen, and logs out. Logging out returns RESULT_OK so that the Mine
 * tab shows the logged-out state.
 */
public class SettingActivity extends BaseActivity {

	public class Views {
		protected LinearLayout llFeedback;
		protected TextView tvFeedback;
		protected Button btnLogout;
	}

	protected Views v;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initUI();
	}

	protected void initUI() {
		Header header = new Header((RelativeLayout) findViewById(R.id.headerContainer));
		header.setViewMode(Header.SETTING_MODE);
		header.AddEventListener("header_btn_back_click", new ICallBack() {
			@Override
			public void CallBackFunction(Object e) {
				finish();
			}
		});

		// Binds the holder fields from the window by view id; the listeners below depend on this
		// having run.
		v = GetViewUtils.CreateViewByHolder(getWindow(), Views.class, R.id.class);
		Util.SetFont(v.tvFeedback);
		Util.SetFont(v.btnLogout);
		v.llFeedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Feedback opens on top without finishing this screen, so going back returns here.
				startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
			}
		});
		v.btnLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Local user state is cleared first, then the push alias is reset and the result
				// is set.
				UserHelper.logout();
				// 推送Alias设回未注册用户, as on the first start
				JPushInterface.setAlias(SettingActivity.this, "UnregistUser", null);
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}
}
