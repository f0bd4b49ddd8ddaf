package org.obvazo.http;

import static org.junit.Assert.*;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zentalor.expertmeet.AppRun;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvazo.event.ICallBack;
import org.obvazo.utils.CoreUtils;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks HttpsRequest's POST form encoding and event dispatch against a loopback echo server that
 * returns the request method, Content-Type header and body. Every request built by request()
 * records request_start, no_internet and request_complete events, and asserts that each one
 * arrives on the main looper. After the server is stopped, a second request must still report
 * request_start and then request_complete with a null result.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpsRequestTest {
	private HttpServer server;
	private String url;
	private final List<String> events = new ArrayList<String>();

	/** Answers every request with its method, content type and body. */
	@Before
	public void startEchoServer() throws Exception {
		CoreUtils.setContext(RuntimeEnvironment.getApplication());
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			// The \A delimiter makes the scanner return the whole body as one token; an empty body
			// gives no token, so "" is used instead.
			Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
			String body = in.hasNext() ? in.next() : "";
			byte[] out = (ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type") + "\n" + body).getBytes("UTF-8");
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		// The ?m=Api query stays in the URL, while the form fields travel in the POST body.
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/?m=Api";
	}

	@After
	public void stopEchoServer() {
		server.stop(0);
	}

	private HttpsRequest request() {
		HttpsRequest request = new HttpsRequest(url);
		request.setMethod("POST");
		for (String type : new String[] { "request_start", "no_internet", "request_complete" }) {
			request.AddEventListener(type, new ICallBack<HttpsEvent>() {
				@Override
				public void CallBackFunction(HttpsEvent e) {
					assertSame(Looper.getMainLooper(), Looper.myLooper());
					// Only request_complete carries the echoed result, appended after a colon.
					events.add(e.GetType() + (e.GetType().equals("request_complete") ? ":" + e.result : ""));
				}
			});
		}
		return request;
	}

	@Test
	public void formFieldsArePostedAndEveryRequestCompletesOnTheUiThread() throws Exception {
		HttpsRequest request = request();
		request.addParam("name", "高 人");
		// Expected encoding: "高 人" becomes UTF-8 percent bytes with the space as +, and the null
		// value is sent as the empty field "empty=".
		request.addParam("empty", null);
		request.Request();
		AppRun.idleUntil(() -> events.size() == 2);
		assertEquals("[request_start, request_complete:POST application/x-www-form-urlencoded; charset=UTF-8\n"
				+ "name=%E9%AB%98+%E4%BA%BA&empty=]", events.toString());
		// a request that fails still completes, with no body
		server.stop(0);
		// Nothing listens on the port any more, so this request's connection fails.
		request().Request();
		// The second request adds two events, at indexes 2 and 3.
		AppRun.idleUntil(() -> events.size() == 4);
		assertEquals("[request_start, request_complete:null]", events.subList(2, 4).toString());
	}
}
