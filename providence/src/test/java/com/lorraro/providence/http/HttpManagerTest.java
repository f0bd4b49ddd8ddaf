package com.lorraro.providence.http;

import static org.junit.Assert.assertEquals;

import com.lorraro.providence.AppRun;
import com.lorraro.providence.MainApplication;
import com.lorraro.providence.model.Empty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class HttpManagerTest extends AppRun {

    /** An unreachable server reaches onFail with the app's message (a refusal, with the server's: AvActivityTest). */
    @Test
    public void anUnreachableServerReachesOnFail() throws Exception {
        UrlConstants.HOST = "http://127.0.0.1:1/";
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
        idleUntil(() -> !fail.isEmpty());
        assertEquals("500 网络请求异常", fail.get(0));
    }
}
