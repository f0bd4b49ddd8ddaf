/*
 * Lets the user change their password by reading the current password and the new one, typed
 * twice, from three text fields and sending them with the user's mid through ModifyPassword.
 * initUI binds a Views holder to the layout, sets the fonts and hooks up the submit button. The
 * click handler only checks that the two new entries match. The change_password_complete callback
 * then shows a success toast and closes the screen.
 */
package com.zentalor.expertmeet.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.api.APIManager;
import com.zentalor.expertmeet.api.APIManagerEvent;
import com.zentalor.expertmeet.base.BaseActivity;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.helper.UserHelper;
import com.zentalor.expertmeet.model.APIResult;
import com.zentalor.expertmeet.util.Util;

import org.obvazo.event.ICallBack;
import org.obvazo.utils.GetViewUtils;

public class ChangePasswordActivity extends BaseActivity {
	
	public class Views{
		protected EditText editNowPassword;
		
		protected EditText editNewPassword;
		
		protected EditText editNewPassword2;
		
		protected Button btnSubmit;
	}
	
	protected Views views;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		initUI();
	}

	protected void initUI()
    {
		Header header = new Header((RelativeLayout)findViewById(R.id.headerContainer));
		header.setViewMode(Header.CHANGE_PASSWORD_MODE);
		header.AddEventListener("header_btn_back_click", onHeaderBtnBackClick);
		
		// views are bound to the holder's fields by their R.id names
		views = GetViewUtils.CreateViewByHolder(getWindow(), Views.class, R.id.class);
		Util.SetFont(views.editNewPassword);
		Util.SetFont(views.editNewPassword2);
		Util.SetFont(views.editNowPassword);
		Util.SetFont(views.btnSubmit);
		views.btnSubmit.setOnClickListener(onBtnSubmitClick);
    }
	
	protected View.OnClickListener onBtnSubmitClick = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			String nowPwd = views.editNowPassword.getText().toString();
			String newPwd1 = views.editNewPassword.getText().toString();
			String newPwd2 = views.editNewPassword2.getText().toString();
			
			// Only the two new entries are compared here, so empty fields or an unchanged password
			// still pass through to the request, and both copies are sent.
			if (!newPwd1.equals(newPwd2))
			{
				showToast("两次密码必须一致");
				return;
			}
			
	        // This callback is registered before ModifyPassword is called. It never inspects the
	        // event's APIResult, so any completion delivered under this name is shown as a
	        // success.
	        APIManager apiManager = getAPIManager("change_password_complete", new ICallBack<APIManagerEvent<APIResult>>() {
	            @Override
	            public void CallBackFunction(APIManagerEvent<APIResult> event) 
	            {
	            	showToast("密码修改成功");
	            	finish();
	            }
	        });
	        
	        apiManager.ModifyPassword(UserHelper.getUserInfo().getMid(), nowPwd, newPwd1, newPwd2);
		}
	};
	
	/**
	 * The header back button just finishes the screen without setting a result.
	 */
	protected ICallBack onHeaderBtnBackClick = new ICallBack(){
		@Override
		public void CallBackFunction(Object e) {
			finish();
		}
	};
}
