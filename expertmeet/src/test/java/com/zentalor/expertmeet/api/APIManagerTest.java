/*
 * Drives APIManager's GetExpertList against a loopback HTTP server whose single handler answers
 * every path with the string last put in body, and records each event the manager dispatches. Each
 * check reduces a run to the list of event types plus the first event's errorCode and errorMsg.
 * This lets a success, empty data, an unparsable body and a server refusal each be compared as one
 * string. The server is started and Cfg.API_HOST pointed at it before every test. The offline test
 * expects the request to stop before it is started.
 */
package com.zentalor.expertmeet.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;
import com.zentalor.expertmeet.AppRun;
import com.zentalor.expertmeet.setting.Cfg;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvazo.event.ICallBack;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** APIManager's checks of the server's answers, against a server that answers a set body. */
@RunWith(RobolectricTestRunner.class)
public class APIManagerTest {
    private HttpServer server;
    private String body;
    private final List<APIManagerEvent> events = new ArrayList<APIManagerEvent>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back after start.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            byte[] out = body.getBytes("UTF-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // Cfg.API_HOST is static, so every APIManager created after this line talks to this test's
        // server.
        Cfg.API_HOST = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** GetExpertList answered with the body: the event types, then the first event's code and message. */
    private String expertList(String answer) throws Exception {
        body = answer;
        // events is shared by every call in a test; clearing it keeps one answer's events out of
        // the next comparison.
        events.clear();
        ICallBack record = new ICallBack<APIManagerEvent>() {
            @Override
            public void CallBackFunction(APIManagerEvent e) {
                events.add(e);
            }
        };
        // The same recorder listens for the success type given to the constructor, for "error" and
        // for "request_complete", so their relative order lands in events.
        APIManager api = new APIManager("get_index_list_complete", record);
        api.AddEventListener("error", record);
        api.AddEventListener("request_complete", record);
        api.GetExpertList(1);
        // Waits until the last recorded event is request_complete, which the tests expect after
        // both success and error.
        AppRun.idleUntil(() -> !events.isEmpty() && events.get(events.size() - 1).GetType().equals("request_complete"));
        List<String> types = new ArrayList<String>();
        for (APIManagerEvent e : events) {
            types.add(e.GetType());
        }
        // Example: a successful list gives "[get_index_list_complete, request_complete] 0 null",
        // because the success event carries no error code or message.
        return types + " " + events.get(0).errorCode + " " + events.get(0).errorMsg;
    }

    @Test
    public void onlyASuccessWithDataIsDispatchedAsItsType() throws Exception {
        // Result 1 with a data object is a success, result 1 with null data becomes ERROR_EMPTY,
        // and a body that is not JSON becomes ERROR_UNKNOW.
        assertEquals("[get_index_list_complete, request_complete] 0 null",
                expertList("{\"result\":1,\"msg\":\"\",\"data\":{\"list\":[],\"pages\":1}}"));
        assertEquals("[error, request_complete] " + APIManager.ERROR_EMPTY + " 加载失败!",
                expertList("{\"result\":1,\"msg\":\"\",\"data\":null}"));
        assertEquals("[error, request_complete] " + APIManager.ERROR_UNKNOW + " 数据解析错误!001", expertList("<html>502</html>"));
    }

    @Test
    public void aRefusalKeepsTheServersCodeAndMessage() throws Exception {
        // Any result other than 1 is reported as an error carrying the server's own result as its
        // code and its msg, whether or not data is present.
        assertEquals("[error, request_complete] 3 密码错误", expertList("{\"result\":3,\"msg\":\"密码错误\"}"));
        assertEquals("[error, request_complete] 2 登录已过期", expertList("{\"result\":2,\"msg\":\"登录已过期\",\"data\":null}"));
    }

    @Test
    public void withoutANetworkOnlyAnErrorFires() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the manager is expected to dispatch only error and never
        // request_start.
        shadowOf(cm).setActiveNetworkInfo(null);
        body = "{}";
        APIManager api = new APIManager("error", new ICallBack<APIManagerEvent>() {
            @Override
            public void CallBackFunction(APIManagerEvent e) {
                events.add(e);
            }
        });
        api.AddEventListener("request_start", new ICallBack() {
            @Override
            public void CallBackFunction(Object e) {
                fail("no request was made");
            }
        });
        api.GetExpertList(1);
        AppRun.idleUntil(() -> true);
        assertEquals(1, events.size());
        assertEquals("请连接网络!", events.get(0).errorMsg);
    }
}
