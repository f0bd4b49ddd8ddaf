// Stand-in for the Tencent QQ SDK (com.tencent.tauth.Tencent): the QQ app is another program, absent
// here. Each share is recorded in SHARES and answered as when QQ is not installed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Tencent {

    /** Every Bundle handed to shareToQQ, oldest first. */
    public static final List<Bundle> SHARES = new ArrayList<Bundle>();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        SHARES.add(params);
        listener.onError(new UiError("未安装QQ"));
    }
}
