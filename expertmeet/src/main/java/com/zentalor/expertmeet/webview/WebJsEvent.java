/*
 * Event raised by WebJSInterface; the type decides which fields are filled: reply fields,
 * shareData or msg.
 */
package com.zentalor.expertmeet.webview;

import org.obvazo.event.Event;

public class WebJsEvent extends Event {
	public static final String JS_REPLY_CLICK = "js_reply_click";
	public static final String JS_SHOW_MSG = "js_show_msg";
	public static final String JS_SHARE_CLICK = "js_share_click";

	public WebJsEvent(String type) {
		super(type);
	}

	public boolean isReply;
	public String tid;
	public String replyid;
	public String msg;
	public String shareData;
}
