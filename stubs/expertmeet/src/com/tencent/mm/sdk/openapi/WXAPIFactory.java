// Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi): the WeChat app is
// another program, absent here. Its IWXAPI says WeChat is not installed and records every sendReq
// in SENT_REQS instead of sending it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    /** Every request handed to sendReq, oldest first. */
    public static final List<SendMessageToWX.Req> SENT_REQS = new ArrayList<SendMessageToWX.Req>();

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                SENT_REQS.add(req);
                return false;
            }
        };
    }
}
