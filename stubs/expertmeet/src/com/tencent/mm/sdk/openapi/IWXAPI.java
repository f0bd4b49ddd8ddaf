// Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi): the served opensdk lacks
// isWXAppSupportAPI. See WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(SendMessageToWX.Req req);
}
