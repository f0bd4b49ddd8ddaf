/*
 * Bridge object exposed to page JavaScript. Each @JavascriptInterface method turns a script call
 * into an event and dispatches it through the inherited EventDispatcher, so native code listens on
 * this object and not on the web view. The loading calls send plain Event objects, while reply,
 * share and showMsg send a WebJsEvent with their arguments copied into fields.
 */
package com.zentalor.expertmeet.webview;

import android.webkit.JavascriptInterface;

import org.obvazo.event.Event;
import org.obvazo.event.EventDispatcher;

public class WebJSInterface extends EventDispatcher {
	public static final String LOADING_START = "loading_start";
	public static final String LOADING_COMPLETE = "loading_complete";
	private PWebView webView;

	public WebJSInterface(PWebView webView) {
		this.webView = webView;
	}

	/**
	 * WebView runs bridge methods on its JavaScript thread rather than the UI thread, so listeners
	 * that touch views must post back to the UI thread.
	 */
	@JavascriptInterface
	public void startLoading() {
		Event evt = new Event(LOADING_START);
		DispatchEvent(evt);
	}

	@JavascriptInterface
	public void completeLoad() {
		Event evt = new Event(LOADING_COMPLETE);
		DispatchEvent(evt);
	}

	@JavascriptInterface
	public void reply(String isReply, int tid, int replyid) {
		WebJsEvent webJsEvent = new WebJsEvent(WebJsEvent.JS_REPLY_CLICK);
		webJsEvent.isReply = "0".equals(isReply) ? false : true;
		webJsEvent.tid = String.valueOf(tid);
		webJsEvent.replyid = String.valueOf(replyid);
		DispatchEvent(webJsEvent);
	}

	@JavascriptInterface
	public void share(String data) {
		WebJsEvent webJsEvent = new WebJsEvent(WebJsEvent.JS_SHARE_CLICK);
		webJsEvent.shareData = data;
		DispatchEvent(webJsEvent);
	}

	@JavascriptInterface
	public void showMsg(String msg) {
		WebJsEvent webJsEvent = new WebJsEvent(WebJsEvent.JS_SHOW_MSG);
		webJsEvent.msg = msg;
		DispatchEvent(webJsEvent);
	}
}
