/*
 * Recharge screen: the checked amount button's tag sets moneyType, and the base-class payment rows
 * set moneyPurchaseType. The recharge button checks both, picks a channel string, sends a
 * Gson-serialized PayRequestInfo through GetPayInfo and passes the returned string to this
 * package's WXPayEntryActivity as the charge extra. The outcome comes back under request 10007,
 * and only a "success" pay_result, confirmed in a dialog, returns RESULT_OK.
 */
package com.zentalor.expertmeet.activity.user;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.api.APIManager;
import com.zentalor.expertmeet.api.APIManagerEvent;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.helper.UserHelper;
import com.zentalor.expertmeet.model.PayRequestInfo;
import com.zentalor.expertmeet.util.Util;
import com.google.gson.Gson;

import org.obvazo.event.ICallBack;
import org.obvazo.utils.GetViewUtils;

public class RechargeActivity extends RadioBtnOrderActivity {
	protected RadioGroup rgMoney;
	/**
	 * Tag of the checked amount button, -1 until one is checked; Util.GetMoneyAmountByMoneyType
	 * turns it into the amount that is sent.
	 */
	protected int moneyType = -1;
	
	// Fields are bound to views by name via R.id
	public class Views {
		protected TextView tvTitleRecharge;
		protected TextView tvTitleType;
		protected TextView tvTaobaoTitle;
		protected TextView tvTaobaoDes;
		protected TextView tvWXTitle;
		protected TextView tvWXDes;
		protected RadioButton rbMoney50;
		protected RadioButton rbMoney100;
		protected RadioButton rbMoney500;
		protected RadioButton rbMoney1000;
		protected Button btnRecharge;
	}
	
	protected Views v;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		initUI();
	}

	protected void initUI() {
		Header header = new Header((RelativeLayout)findViewById(R.id.headerContainer));
		header.setViewMode(Header.RECHARGE_MODE);
		header.AddEventListener("header_btn_back_click", onHeaderBtnBackClick);
		
		rgMoney = (RadioGroup) findViewById(R.id.rgMoney);
		rgMoney.setOnCheckedChangeListener(onRgMoneyCheckedChange);
		
		// Rows must be in the map before initRadioButtons wires them, and the LinkedHashMap keeps
		// their insertion order.
		mapMoenyType.put((LinearLayout) findViewById(R.id.llTaobao), (RadioButton) findViewById(R.id.rbTaobao));
		mapMoenyType.put((LinearLayout) findViewById(R.id.llWeixin), (RadioButton) findViewById(R.id.rbWeixin));
		mapMoenyType.put((LinearLayout) findViewById(R.id.llBank), (RadioButton) findViewById(R.id.rbBank));
		
		initRadioButtons();
		
		v = GetViewUtils.CreateViewByHolder(getWindow(), Views.class, R.id.class, new GetViewUtils.FilterView() {

			@Override
			public void dealView(View v) {
				if (v instanceof TextView) {
					Util.SetFont((TextView) v);
				}
			}
		});
		v.btnRecharge.setOnClickListener(onBtnRechargeClick);
	}

	protected void getPayResult(String type) {
		APIManager apiManager = getAPIManager("get_pay_info", new ICallBack<APIManagerEvent<String>>() {

			@Override
			public void CallBackFunction(APIManagerEvent<String> e) {
				gotoPayPage(e.data);
			}

		});
		// Built from the channel, the amount for moneyType, and the member id and token from
		// UserHelper.
		PayRequestInfo payRequestInfo = new PayRequestInfo(type, Util.GetMoneyAmountByMoneyType(moneyType), "11111", "CZ",
				UserHelper.getUserInfo().getMid(), UserHelper.getToken());
		apiManager.GetPayInfo(new Gson().toJson(payRequestInfo));
	}

	protected void gotoPayPage(String data) {
		Intent intent = new Intent();
		String packageName = getPackageName();
		// The target class name is the app's own package name plus .wxapi.WXPayEntryActivity, so
		// that activity must exist under this package.
		ComponentName componentName = new ComponentName(packageName, packageName
				+ ".wxapi.WXPayEntryActivity");
		intent.setComponent(componentName);
		intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
		startActivityForResult(intent, 10007);
	}

	/**
	 * Checks the amount before the payment method, so with neither chosen only the amount toast
	 * shows.
	 */
	protected boolean check() {
		boolean result = false;
		if (moneyType == -1) {
			showToast("请选择充值金额");
		} else if (moneyPurchaseType == -1) {
			showToast("请选择支付方式");
		} else {
			result = true;
		}
		return result;
	}

	protected View.OnClickListener onBtnRechargeClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (check()) {
				// Type 1 maps to "alipay" and type 2 to "wx"; any other type passes check but
				// sends nothing.
				switch (moneyPurchaseType) {
					case 1:
						getPayResult("alipay");
						break;
					case 2:
						getPayResult("wx");
						break;
				}
			}
		}
	};

	protected ICallBack onHeaderBtnBackClick = new ICallBack() {

		@Override
		public void CallBackFunction(Object e) {
			finish();
		}
	};

	protected RadioGroup.OnCheckedChangeListener onRgMoneyCheckedChange = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			RadioButton rb = (RadioButton) findViewById(checkedId);
			// The checked button's tag must parse as an integer.
			moneyType = Integer.valueOf(rb.getTag().toString());
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 10007:
				if (resultCode == RESULT_OK) {
					// An OK result must carry extras, and any pay_result other than "success" is
					// shown as a toast exactly as returned.
					String result = data.getExtras().getString("pay_result");
					if ("success".equals(result)) {
						paySuccessFinish();
					} else { 
						showToast(result);
					}
				} else if (resultCode == RESULT_CANCELED) {
					showToast("用户取消支付");
				}
				break;
		}
	}

	protected void paySuccessFinish() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("支付成功");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// RESULT_OK is set and the screen closes only when the dialog's button is pressed.
				RechargeActivity.this.setResult(RESULT_OK);
				RechargeActivity.this.finish();
			}
		});
		builder.create().show();
	}
}
