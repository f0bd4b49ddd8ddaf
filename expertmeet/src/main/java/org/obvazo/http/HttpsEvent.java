/*
 * Event for HTTP request start, completion and no-connection notices, with status code and result
 * string as fields.
 */
package org.obvazo.http;

import org.obvazo.event.Event;

public class HttpsEvent extends Event {

	public static final String REQUEST_COMPLETE = "request_complete";
	public static final String REQUEST_START = "request_start";
	public static final String NO_INTERNET = "no_internet";

	public int statusCode;
	public String result;

	public HttpsEvent(String type) {
		super(type);
	}
}
