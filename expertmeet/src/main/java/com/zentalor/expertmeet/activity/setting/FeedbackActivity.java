/*
 * Collects free-text feedback and sends it, with the logged-in user's mid, through the API
 * manager, then closes the screen once the send_feedback_complete event comes back. onCreate
 * inflates the layout and then calls initUI, which wires the header back button, the text box and
 * the submit button. The submit listener rejects empty text with a toast before any request is
 * made.
 */
package com.zentalor.expertmeet.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.api.APIManager;
import com.zentalor.expertmeet.base.BaseActivity;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.helper.UserHelper;
import com.zentalor.expertmeet.util.Util;

import org.obvazo.event.ICallBack;

public class FeedbackActivity extends BaseActivity {
	
	protected EditText editContent;
	protected Button btnSubmit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		initUI();
	}

	protected void initUI()
    {
		Header header = new Header((RelativeLayout)findViewById(R.id.headerContainer));
		header.setViewMode(Header.FEEDBACK_MODE);
		header.AddEventListener("header_btn_back_click", new ICallBack(){
			@Override
			public void CallBackFunction(Object e) {
				finish();
			}
		});
		
		editContent = (EditText)findViewById(R.id.editContent);
		
		btnSubmit = (Button)findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(onBtnSubmitClick);
		
		Util.SetFont(editContent);
		Util.SetFont(btnSubmit);
    }
	
	protected View.OnClickListener onBtnSubmitClick = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// TextUtils.isEmpty only catches zero-length text, so text made only of spaces still
			// gets sent.
			if (TextUtils.isEmpty(editContent.getText().toString()))
			{
				showToast("反馈意见内容为空");
				return;
			}
			
	        // The completion callback is registered under this event name before the request below
	        // is sent. When that event fires, the callback clears the text box and finishes the
	        // activity.
	        APIManager apiManager = getAPIManager("send_feedback_complete", new ICallBack() {
	            @Override
	            public void CallBackFunction(Object e) 
	            {
	            	showToast("您的宝贵意见已提交");
	            	editContent.setText("");
	            	finish();
	            }
	        });
	        
	        apiManager.SendFeedback(UserHelper.getUserInfo().getMid(), editContent.getText().toString());
		}
	};
}
