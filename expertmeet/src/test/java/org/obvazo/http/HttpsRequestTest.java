package org.obvazo.http;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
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
			Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
			String body = in.hasNext() ? in.next() : "";
			byte[] out = (ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type") + "\n" + body).getBytes("UTF-8");
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/?m=Api";
	}

	@After
	public void stopEchoServer() {
		server.stop(0);
	}

	private HttpsRequest request(String target) {
		HttpsRequest request = new HttpsRequest(target);
		request.setMethod("POST");
		for (String type : new String[] { "request_start", "no_internet", "request_complete" }) {
			request.AddEventListener(type, new ICallBack<HttpsEvent>() {
				@Override
				public void CallBackFunction(HttpsEvent e) {
					assertSame(Looper.getMainLooper(), Looper.myLooper());
					events.add(e.GetType() + (e.GetType().equals("request_complete") ? ":" + e.result : ""));
				}
			});
		}
		return request;
	}

	private void idleUntilComplete() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (events.size() < 2 && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void formFieldsArePostedAndTheBodyComesBackOnTheUiThread() throws Exception {
		HttpsRequest request = request(url);
		request.addParam("name", "高 人");
		request.addParam("empty", null);
		request.Request();
		idleUntilComplete();
		assertEquals("request_start", events.get(0));
		assertEquals("request_complete:POST application/x-www-form-urlencoded; charset=UTF-8\n"
				+ "name=%E9%AB%98+%E4%BA%BA&empty=", events.get(1));
	}

	@Test
	public void aFileMakesTheRequestMultipartAndARawBodyIsSentAsIs() throws Exception {
		File file = File.createTempFile("photo", ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("JPEGDATA".getBytes("UTF-8"));
		}
		HttpsRequest multipart = request(url);
		multipart.addParam("mid", "7");
		multipart.addFileParam("photourl", file.getPath());
		multipart.Request();
		idleUntilComplete();
		String echoed = events.get(1);
		assertTrue(echoed, echoed.startsWith("request_complete:POST multipart/form-data; boundary="));
		assertTrue(echoed, echoed.contains("name=\"mid\"\r\n\r\n7\r\n"));
		assertTrue(echoed, echoed.contains("name=\"photourl\"; filename=\"" + file.getName() + "\""));
		assertTrue(echoed, echoed.contains("JPEGDATA"));

		events.clear();
		HttpsRequest raw = request(url);
		raw.setContentType("application/json");
		raw.setPostContent("{\"amount\":\"5000\"}");
		raw.Request();
		idleUntilComplete();
		assertEquals("request_complete:POST application/json\n{\"amount\":\"5000\"}", events.get(1));
	}

	@Test
	public void aFailedRequestStillCompletesWithNoBody() throws Exception {
		server.stop(0);
		request(url).Request();
		idleUntilComplete();
		assertEquals("[request_start, request_complete:null]", events.toString());
	}

	@Test
	public void withoutANetworkOnlyNoInternetFires() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		request(url).Request();
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[no_internet]", events.toString());
	}

	@Test
	public void getEncodeUrlAppendsEncodedPairsToTheQuery() {
		ArrayList<org.apache.http.message.BasicNameValuePair> pairs = new ArrayList<>();
		pairs.add(new org.apache.http.message.BasicNameValuePair("a", "get list&x"));
		assertEquals("http://h/?m=Api&a=get+list%26x", HttpsRequest.GetEncodeUrl("http://h/?m=Api", pairs));
		assertEquals("http://h/?a=get+list%26x", HttpsRequest.GetEncodeUrl("http://h/", pairs));
	}
}
