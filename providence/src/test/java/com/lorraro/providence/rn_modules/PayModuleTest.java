package com.lorraro.providence.rn_modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.lorraro.providence.AppRun;
import com.lorraro.providence.MainApplication;

import java.util.HashMap;
import java.util.Map;

import apiserver.ProvidenceServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayModuleTest {
    private ProvidenceServer server;
    private ReactApplicationContext host;
    private PayModule pay;

    @Before
    public void start() throws Exception {
        server = AppRun.startServer();
        host = AppRun.startHost();
        pay = AppRun.module("PayModule");
    }

    @After
    public void stop() throws Exception {
        AppRun.stop(server);
    }

    @Test
    public void alipayAnswersUnpaidToJavaScript() throws Exception {
        Map<String, Object> charge = new HashMap<>();
        charge.put("channel", "ali_app");
        charge.put("chargeString", "app_id=2016&biz_content={\"out_trade_no\":\"O1001\"}&sign=abc");
        pay.zentaLorPay(AppRun.map(charge));

        AppRun.idleUntil(() -> !host.getDeviceEvents().isEmpty());
        assertEquals("ZentalorPayNotification", host.getDeviceEvents().get(0).name);
        Map<String, Object> result = ((ReadableMap) host.getDeviceEvents().get(0).data).toHashMap();
        assertEquals("6001", result.get("resultStatus"));
        assertEquals("ali_app", result.get("channel"));
    }

    @Test
    public void wechatRequestIsNotSentWithoutTheApp() throws Exception {
        Map<String, Object> charge = new HashMap<>();
        charge.put("channel", "wx_app");
        charge.put("partnerid", "1900000109");
        charge.put("prepayid", "wx201410272009395522657a690389285100");
        charge.put("package", "Sign=WXPay");
        charge.put("noncestr", "5K8264ILTKCH16CQ2502SI8ZNMTM67VS");
        charge.put("timestamp", 1500000000.0);
        charge.put("sign", "C380BEC2BFD727A4B6845133519F3AD6");
        pay.zentaLorPay(AppRun.map(charge));

        AppRun.idleUntil(() -> true);
        assertNull(shadowOf(MainApplication.getApplication()).getNextStartedActivity());
        assertTrue(host.getDeviceEvents().isEmpty());
    }

    @Test
    public void otherChannelDoesNothing() throws Exception {
        Map<String, Object> charge = new HashMap<>();
        charge.put("channel", "upacp");
        pay.zentaLorPay(AppRun.map(charge));

        Thread.sleep(200);
        AppRun.idleUntil(() -> true);
        assertTrue(host.getDeviceEvents().isEmpty());
    }
}
