package com.lorraro.providence.http;

import static org.junit.Assert.assertEquals;

import com.lorraro.providence.AppRun;
import com.lorraro.providence.MainApplication;
import com.lorraro.providence.model.Empty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import apiserver.ProvidenceServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private ProvidenceServer server;

    @Before
    public void start() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void stop() throws Exception {
        AppRun.stop(server);
    }

    /** A refusal (no user) and an unreachable server both reach onFail, with the server's or the app's message. */
    @Test
    public void failuresReachOnFail() throws Exception {
        assertEquals("403 登录已失效，请重新登录", qiniuToken());
        UrlConstants.HOST = "http://127.0.0.1:1/";
        assertEquals("500 网络请求异常", qiniuToken());
    }

    private String qiniuToken() throws Exception {
        List<String> fail = new ArrayList<>();
        HttpManager.getInstance(MainApplication.getApplication()).get("Divine", "College", "qiniuToken", new HashMap<>(), new RequestCallback<Empty>() {
            @Override
            public void onSuccess(Empty obj) {
                fail.add("success");
            }

            @Override
            public void onFail(int code, ResponseResult result) {
                fail.add(code + " " + result.getErrorMsg());
            }
        });
        AppRun.idleUntil(() -> !fail.isEmpty());
        return fail.get(0);
    }
}
