// Stand-in for the old WeChat SDK's SendMessageToWX (see openapi.WXAPIFactory).
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        /** 0 chat, 1 timeline. */
        public int scene;
    }
}
