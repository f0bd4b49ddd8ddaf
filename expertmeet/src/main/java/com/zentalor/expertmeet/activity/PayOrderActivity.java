/*
 * Pays for an order that arrives as the serialized "orderData" extra, either from the account
 * balance or through an external payment page. initUI registers the four payment rows with the
 * inherited mapMoenyType and initRadioButtons and shows the order number and amount. getRemoteData
 * then loads the balance into balance. On submit the inherited moneyPurchaseType picks the path: 4
 * goes to payWithBalance, while 1 and 2 build a JSON payment request whose answer is handed to a
 * payment activity started with request code 10007. Both paths end in paySuccessFinish, which
 * opens the order list and closes this screen.
 */
package com.zentalor.expertmeet.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.activity.mine.MyOrderActivity;
import com.zentalor.expertmeet.activity.user.RadioBtnOrderActivity;
import com.zentalor.expertmeet.api.APIManager;
import com.zentalor.expertmeet.api.APIManagerEvent;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.component.OrderProgressView;
import com.zentalor.expertmeet.helper.UserHelper;
import com.zentalor.expertmeet.model.APIResult;
import com.zentalor.expertmeet.model.PayOrderData;
import com.zentalor.expertmeet.model.PayRequestInfo;
import com.zentalor.expertmeet.util.Util;
import com.google.gson.Gson;

import org.obvazo.event.ICallBack;
import org.obvazo.utils.GetViewUtils;

public class PayOrderActivity extends RadioBtnOrderActivity {
    protected Views v;
    protected PayOrderData payOrderData;
    /**
     * Balance as the server's string; null until the balance request answers, then parsed with
     * Float.valueOf in payWithBalance.
     */
    protected String balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        // fillData, called from initUI, reads this object without a check, so the extra must be
        // present.
        payOrderData = (PayOrderData) getIntent().getSerializableExtra("orderData");
        initUI();
        getRemoteData();
    }

    protected void initUI() {
        Header header = new Header((RelativeLayout) findViewById(R.id.headerContainer));
        header.setViewMode(Header.PAY_ORDER_MODE);
        header.AddEventListener("header_btn_back_click", new ICallBack() {
            @Override
            public void CallBackFunction(Object o) {
                PayOrderActivity.this.finish();
            }
        });
        v = GetViewUtils.CreateViewByHolder(getWindow(), Views.class, R.id.class, new GetViewUtils.FilterView() {
            @Override
            public void dealView(View v) {
                if (v instanceof TextView) {
                    Util.SetFont((TextView) v);
                }
            }
        });

        // Each payment row is paired with its radio button in the inherited map before
        // initRadioButtons runs.
        mapMoenyType.put((LinearLayout) findViewById(R.id.llTaobao), (RadioButton) findViewById(R.id.rbTaobao));
        mapMoenyType.put((LinearLayout) findViewById(R.id.llWeixin), (RadioButton) findViewById(R.id.rbWeixin));
        mapMoenyType.put((LinearLayout) findViewById(R.id.llBank), (RadioButton) findViewById(R.id.rbBank));
        mapMoenyType.put((LinearLayout) findViewById(R.id.llBalance), (RadioButton) findViewById(R.id.rbBalance));
        initRadioButtons();

        v.btnSubmit.setOnClickListener(onBtnSubmitClick);
        v.opv.setProgress(2);

        // Filled from the intent extra alone, so the order number and amount show before any
        // network answer.
        fillData();
    }

    protected void getRemoteData() {
        APIManager apiManager = getAPIManager("get_balanace_complete", new ICallBack<APIManagerEvent<APIResult<String>>>() {

            @Override
            public void CallBackFunction(APIManagerEvent<APIResult<String>> apiResultAPIManagerEvent) {
                v.tvBalance.setText(apiResultAPIManagerEvent.data.getData() + "元");
                // Shown with the currency suffix but stored raw, so the stored value can be parsed
                // as a number.
                balance = apiResultAPIManagerEvent.data.getData();
            }
        });
        apiManager.GetMemberBalance(UserHelper.getUserInfo().getMid());
    }

    protected void fillData() {
        v.tvOrderNum.setText(payOrderData.getOid());
        v.tvMoney.setText(payOrderData.getAmount() + "元");
    }

    protected View.OnClickListener onBtnSubmitClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // -1 means no method has been chosen; any value without a case does nothing.
            switch (moneyPurchaseType) {
                case -1: {
                    showToast("请选择支付方式");
                    break;
                }

                case 1: {
                    //淘宝支付
                    getPayResult("alipay");
                    break;
                }

                case 2: {
                    //微信支付
                    getPayResult("wx");
                    break;
                }

                case 4: {
                    payWithBalance();
                    break;
                }
            }
        }
    };

    protected void payWithBalance() {

        // The null check stops Float.valueOf from getting null, which would throw. Example:
        // balance "30.00" and amount "45" give 30.0 < 45.0, so the insufficient-balance toast
        // shows and no request is sent.
        if (balance == null) {
            showToast("请等待余额加载完成");
        } else if (Float.valueOf(balance) < Float.valueOf(payOrderData.getAmount())) {
            showToast("余额不足,请充值后支付或使用其他支付方式");
        } else {
            APIManager apiManager = getAPIManager("pay_balance_complete", new ICallBack() {
                @Override
                public void CallBackFunction(Object o) {
                    paySuccessFinish();
                }
            });
            // The member, goods and order ids all come from the passed order, not from the
            // logged-in user.
            apiManager.OrderPay(payOrderData.getMid(), payOrderData.getGid(), payOrderData.getOid());
        }
    }

    protected void getPayResult(String payWay) {

        // The event's data is the raw payment string, passed unchanged to gotoPayPage.
        APIManager apiManager = getAPIManager("get_pay_info", new ICallBack<APIManagerEvent<String>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<String> stringAPIManagerEvent) {

                gotoPayPage(stringAPIManagerEvent.data);
            }
        });

        // The amount becomes whole hundredths as a string, e.g. "12.5" → 12.5 × 100 = 1250 →
        // "1250"; the cast drops any fraction left over.
        PayRequestInfo payRequestData = new PayRequestInfo(
                payWay,
                "" + (int) (Float.valueOf(payOrderData.getAmount()) * 100),
                payOrderData.getOid(),
                "DD",
                UserHelper.getUserInfo().getMid(),
                UserHelper.getToken());

        // Gson turns the request object's fields into the JSON string that GetPayInfo sends.
        String requestInfo = new Gson().toJson(payRequestData);

        apiManager.GetPayInfo(requestInfo);
    }

    protected void gotoPayPage(String payInfo) {
        Intent intent = new Intent();
        String packageName = getPackageName();
        // The target class name is built from this app's own package name plus
        // ".wxapi.WXPayEntryActivity", so that activity must exist inside this package.
        ComponentName componentName = new ComponentName(packageName,
                packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", payInfo);
        // Request code 10007 is the one onActivityResult waits for; changing it here means
        // changing it there too.
        startActivityForResult(intent, 10007);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10007: {
                // On RESULT_OK the extras are read without a null check, so the payment activity
                // must return an intent with extras.
                if (resultCode == RESULT_OK) {

                    String result = data.getExtras().getString("pay_result");
                    String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                    // Comparing from the literal sends a null or any other pay_result to the else
                    // branch, which shows errorMsg.
                    if ("success".equals(result)) {
                        paySuccessFinish();
                    } else {
                        showToast(errorMsg);
                    }

                } else if (resultCode == RESULT_CANCELED) {
                    showToast("用户取消支付");
                }
            }
            // This break ends case 10007; other request codes fall to the empty default.
            break;
            default: {

            }
        }
    }

    /**
     * Shows a success dialog; only its positive button moves on, so dismissing it another way
     * leaves the user on this screen.
     */
    protected void paySuccessFinish() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this).setTitle("提示").setMessage("支付成功");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(PayOrderActivity.this, MyOrderActivity.class);
                startActivity(intent);
                // The result is set before finish so the activity that started this one gets
                // RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public class Views {
        protected OrderProgressView opv;
        protected TextView tvOrderNum;
        protected TextView tvMoney;
        protected TextView tvTaobaoDes;
        protected TextView tvWXDes;
        protected TextView tvBalance;
        protected TextView tvTitleTaobao;
        protected TextView tvTitleWX;
        protected TextView tvTitleBalance;
        protected TextView tvTitleOtherWay;
        protected Button btnSubmit;
        protected TextView tvTitleAmount;
        protected TextView tvTitleOrderNumber;
        protected TextView tvTitleUseBalance;
    }
}
