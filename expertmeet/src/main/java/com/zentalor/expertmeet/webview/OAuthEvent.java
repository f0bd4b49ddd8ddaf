/*
 * Event for an OAuth result, carrying the returned authorization code in a public field.
 */
package com.zentalor.expertmeet.webview;

public class OAuthEvent extends WebViewEvent {
	public static final String SINA_OAUTH = "sina_oauth";

	public OAuthEvent(String type) {
		super(type);
	}

	public String code;
}
