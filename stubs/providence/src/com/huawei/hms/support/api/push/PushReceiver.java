// Stand-in for Huawei HMS's PushReceiver (the push service cannot be had here): the base of the
// app's receiver, whose onToken no push service calls here.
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
    }
}
