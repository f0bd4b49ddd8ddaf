/*
 * Signs a user in with a cell phone number and password and reports the outcome to the caller
 * through the activity result. A login_complete event stores the LoginData via UserHelper,
 * registers the member's mid as the push alias, and finishes with RESULT_OK. The header back
 * button finishes with RESULT_CANCELED. The header's right button opens RegActivity for a result,
 * and a RESULT_OK from it is passed straight back, so a fresh registration also counts as signed
 * in.
 */
package com.zentalor.expertmeet.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class LoginActivity extends BaseActivity {
	
	protected EditText editCellPhone;
	protected EditText editPassword;
	protected Button btnLogin;
	
	protected TextView tvForgotPassword;
	
	/**
	 * Set in onCreate from the token_expire intent extra, and false when that extra is absent.
	 */
	protected boolean isTokenExpire = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		isTokenExpire = getIntent().getBooleanExtra("token_expire", false);
		initUI();
	}

	protected void initUI()
    {
		Header header = new Header((RelativeLayout)findViewById(R.id.headerContainer));
		header.setViewMode(Header.LOGIN_MODE);
		header.AddEventListener("header_btn_back_click", onHeaderBtnBackClick);
		header.AddEventListener("header_btn_right_click", onHeaderBtnRightClick);
		
		editCellPhone = (EditText)findViewById(R.id.editCellPhone);
		editPassword = (EditText)findViewById(R.id.editPassword);
		tvForgotPassword = (TextView)findViewById(R.id.txtForgotPassword);
		
		btnLogin = (Button)findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(onBtnLoginClick);
		
		Util.SetFont(editCellPhone);
		Util.SetFont(editPassword);
		Util.SetFont(tvForgotPassword);
		Util.SetFont(btnLogin);
    }
	
	protected ICallBack onHeaderBtnBackClick = new ICallBack(){
		@Override
		public void CallBackFunction(Object e) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	};
	
	protected ICallBack onHeaderBtnRightClick = new ICallBack(){
		@Override
		public void CallBackFunction(Object e) {
			Intent intent = new Intent(LoginActivity.this, RegActivity.class);
			// onActivityResult matches request code 10001 to pick up the registration outcome.
			startActivityForResult(intent, 10001);
		}
	};
	
	protected View.OnClickListener onBtnLoginClick = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
		  APIManager apiManager = getAPIManager("login_complete", new ICallBack<APIManagerEvent<APIResult<LoginData>>>() {
		      @Override
		      public void CallBackFunction(APIManagerEvent<APIResult<LoginData>> event) 
		      {
		    	  // The login data is stored first. The mid inside its list then becomes this
		    	  // device's JPush alias, and the null third argument means no alias callback is
		    	  // requested.
		    	  UserHelper.login(event.data.getData());
		    	  JPushInterface.setAlias(LoginActivity.this, event.data.getData().getList().getMid(), null);
		    	  setResult(Activity.RESULT_OK);
		    	  finish();
		      }
		  });
		  
		  apiManager.Login(editCellPhone.getText().toString(), editPassword.getText().toString());
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the registration request is handled. If registration is cancelled or returns
		// anything other than RESULT_OK, this screen stays open for a normal login.
		switch(requestCode){
		case 10001:
			if (resultCode == Activity.RESULT_OK){
				setResult(Activity.RESULT_OK);
				finish();
			}
			break;
		}
	}
}
