package com.lorraro.providence.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lorraro.providence.AppRun;
import com.lorraro.providence.MainApplication;
import com.lorraro.providence.model.Empty;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import org.junit.Test;

public class HttpManagerTest extends AppRun {

    /** An unreachable server reaches onFail with the app's message (a refusal, with the server's: AvActivityTest). */
    @Test
    public void anUnreachableServerReachesOnFail() throws Exception {
        UrlConstants.HOST = "http://127.0.0.1:1/";
        assertEquals("500 网络请求异常", qiniuToken());
    }

    /** So does an empty answer: the server's file path answers an unknown name with no body. */
    @Test
    public void anEmptyAnswerReachesOnFail() throws Exception {
        UrlConstants.HOST = UrlConstants.HOST + "media/";
        assertEquals("500 网络请求异常", qiniuToken());
    }

    /** A download the server refuses leaves no file behind, so a later call downloads it again. */
    @Test
    public void aRefusedDownloadLeavesNoFile() throws Exception {
        HttpManager manager = HttpManager.getInstance(MainApplication.getApplication());
        File target = new File(MainApplication.getApplication().getCacheDir(), "palm.jpg");
        manager.downLoadFile("palm.jpg", UrlConstants.HOST + "media/palm.jpg", target.getPath());
        Field client = HttpManager.class.getDeclaredField("client");
        client.setAccessible(true);
        idleUntil(() -> ((OkHttpClient) client.get(manager)).dispatcher().runningCallsCount() == 0);
        assertFalse(target.exists());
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
        idleUntil(() -> !fail.isEmpty());
        return fail.get(0);
    }
}
