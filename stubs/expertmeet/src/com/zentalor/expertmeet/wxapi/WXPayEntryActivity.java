// Stand-in for the Ping++ payment activity (billing): no payment channel can be reached here, so
// the charge it is handed (extra EXTRA_CHARGE) ends unpaid. It answers as Ping++ does: RESULT_OK
// with "pay_result" and "error_msg".
package com.zentalor.expertmeet.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {

    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", "fail");
        result.putExtra("error_msg", "支付未完成");
        setResult(RESULT_OK, result);
        finish();
    }
}
