// Stand-in for the Alipay SDK's PayTask (a billing service: its pay screen never runs here). It
// answers unpaid: resultStatus "6001", the code of a payment the payer did not finish.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        return result;
    }
}
