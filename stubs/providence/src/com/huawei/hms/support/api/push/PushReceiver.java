// Stand-in for Huawei HMS's PushReceiver (the push service cannot be had here): a broadcast that
// carries a "device_token" extra reaches onToken.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {

    public void onToken(Context context, String token, Bundle extras) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("device_token")) {
            onToken(context, intent.getStringExtra("device_token"), intent.getExtras());
        }
    }
}
