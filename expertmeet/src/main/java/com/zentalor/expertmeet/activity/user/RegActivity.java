/*
 * Signs up a new user and then logs them in. The button handler reads the form, sends it with the
 * install channel through an APIManager, and the registration callback chains a login call. The
 * login callback stores the returned user data, sets the push alias to the user's id and closes
 * the screen with a result. The header's back button closes it with RESULT_CANCELED instead. The
 * click handler reads the Views holder, so initUI must have run from onCreate first.
 */
package com.zentalor.expertmeet.activity.user;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.api.APIManager;
import com.zentalor.expertmeet.api.APIManagerEvent;
import com.zentalor.expertmeet.base.BaseActivity;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.helper.UserHelper;
import com.zentalor.expertmeet.model.APIResult;
import com.zentalor.expertmeet.model.LoginData;
import com.zentalor.expertmeet.util.Util;

import org.obvazo.event.ICallBack;
import org.obvazo.utils.DebugUtils;
import org.obvazo.utils.GetViewUtils;

/**
 * Registration screen. After the server registers the account it logs in with the same phone and
 * password, and returns RESULT_OK to LoginActivity.
 */
public class RegActivity extends BaseActivity {

	/**
	 * Filled by GetViewUtils.CreateViewByHolder from the window's views, given R.id.class. Its
	 * fields are null until initUI has run.
	 */
	public class Views {
		protected EditText editCellPhone;
		protected EditText editPassword;
		protected EditText editNickName;
		protected EditText editCode;
		protected Button btnReg;
	}

	protected Views v;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		initUI();
	}

	protected void initUI() {
		Header header = new Header((RelativeLayout) findViewById(R.id.headerContainer));
		header.setViewMode(Header.REG_MODE);
		header.AddEventListener("header_btn_back_click", new ICallBack() {
			@Override
			public void CallBackFunction(Object e) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});

		v = GetViewUtils.CreateViewByHolder(getWindow(), Views.class, R.id.class);
		Util.SetFont(v.editCellPhone);
		Util.SetFont(v.editPassword);
		Util.SetFont(v.editNickName);
		Util.SetFont(v.editCode);
		Util.SetFont(v.btnReg);
		v.btnReg.setOnClickListener(onBtnRegClick);
	}

	protected View.OnClickListener onBtnRegClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Phone and password are captured as final locals at click time, so the later login
			// uses exactly the values sent for registration even if the fields change meanwhile.
			final String cellphone = v.editCellPhone.getText().toString();
			final String password = v.editPassword.getText().toString();
			// The "regist_complete" callback ignores its event and goes straight to login, so
			// registration supplies this screen with no data.
			APIManager apiManager = getAPIManager("regist_complete", new ICallBack() {
				@Override
				public void CallBackFunction(Object e) {
					login(cellphone, password);
				}
			});
			// The channel read from manifest metadata goes last; it is "" if the package lookup
			// fails.
			apiManager.Regist(cellphone, password, v.editNickName.getText().toString(),
					v.editCode.getText().toString(), getChannel());
		}
	};

	protected void login(String cellphone, String password) {
		APIManager apiManager = getAPIManager("login_complete", new ICallBack<APIManagerEvent<APIResult<LoginData>>>() {
			@Override
			public void CallBackFunction(APIManagerEvent<APIResult<LoginData>> event) {
				// getList() holds the user info; its mid becomes the push alias, so all logged-in
				// state is stored before the screen finishes.
				UserHelper.login(event.data.getData());
				JPushInterface.setAlias(RegActivity.this, event.data.getData().getList().getMid(), null);
				// The result is set before finish so the calling screen receives RESULT_OK.
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		apiManager.Login(cellphone, password);
	}

	// 渠道
	protected String getChannel() {
		// Starts as "" so that a failed package lookup returns an empty string rather than null.
		String channel = "";
		try {
			ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getString returns null when the UMENG_CHANNEL key is absent, so the result
			// can still be null.
			channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			// The lookup failure is only logged and the method goes on to return the default.
			DebugUtils.d(e);
		}
		return channel;
	}
}
