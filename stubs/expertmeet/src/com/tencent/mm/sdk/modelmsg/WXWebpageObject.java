// Stand-in for the old WeChat SDK's WXWebpageObject (see openapi.WXAPIFactory).
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
