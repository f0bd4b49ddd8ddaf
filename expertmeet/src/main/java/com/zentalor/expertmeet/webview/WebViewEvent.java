/*
 * Event from PWebView: progress for PROGRESS_CHANGED, url and favicon for PAGE_LOAD_START, url for
 * PAGE_LOAD_FINISHED; webView always set.
 */
package com.zentalor.expertmeet.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

import org.obvazo.event.Event;

public class WebViewEvent extends Event {
	public static final String PROGRESS_CHANGED = "progress_changed";
	public static final String PAGE_LOAD_START = "page_load_start";
	public static final String PAGE_LOAD_FINISHED = "page_load_finished";

	public WebViewEvent(String type) {
		super(type);
	}

	public WebView webView;
	public int progress;
	public Bitmap favicon;
	public String url;
}
