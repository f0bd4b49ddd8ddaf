/*
 * Receives the push token from the Huawei HMS PushReceiver callback and only logs whether
 * registration succeeded. The token is neither stored nor passed on here.
 */
package com.lorraro.providence.im.receiver;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.hyphenate.util.EMLog;

public class HMSPushReceiver extends PushReceiver{
    private static final String TAG = "HMSPushReceiver";
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // A null token and an empty string both count as a failed registration.
        if(null!=token&&!token.equals("")){
            EMLog.d("HWHMSPush", "register huawei hms push token success token:" + token);
        } else {
            EMLog.e("HWHMSPush", "register huawei hms push token fail!");
        }
    }
}
