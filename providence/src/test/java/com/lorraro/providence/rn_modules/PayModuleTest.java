/*
 * Calls PayModule.zentaLorPay with charge maps, as JavaScript would, and watches the device events
 * sent to the JavaScript host and the activities started. An ali_app charge ends in one
 * ZentalorPayNotification event carrying the result status and the charge's channel. A wx_app
 * charge and an upacp charge both end with no activity started and no event.
 */
package com.lorraro.providence.rn_modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.lorraro.providence.AppRun;
import com.lorraro.providence.MainApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PayModuleTest extends AppRun {

    @Test
    public void alipayAnswersUnpaidToJavaScript() throws Exception {
        Map<String, Object> charge = new HashMap<>();
        charge.put("channel", "ali_app");
        charge.put("chargeString", "app_id=2016&biz_content={\"out_trade_no\":\"O1001\"}&sign=abc");
        AppRun.<PayModule>module("PayModule").zentaLorPay(map(charge));

        idleUntil(() -> !host.getDeviceEvents().isEmpty());
        assertEquals("ZentalorPayNotification", host.getDeviceEvents().get(0).name);
        Map<String, Object> result = ((ReadableMap) host.getDeviceEvents().get(0).data).toHashMap();
        // The event map holds the status the payment returned and echoes the charge's channel, so
        // JavaScript can match the answer to its charge.
        assertEquals("6001", result.get("resultStatus"));
        assertEquals("ali_app", result.get("channel"));
    }

    @Test
    public void wechatWithoutTheAppAndOtherChannelsAnswerNothing() throws Exception {
        Map<String, Object> charge = new HashMap<>();
        charge.put("channel", "wx_app");
        charge.put("partnerid", "1900000109");
        charge.put("prepayid", "wx201410272009395522657a690389285100");
        charge.put("package", "Sign=WXPay");
        charge.put("noncestr", "5K8264ILTKCH16CQ2502SI8ZNMTM67VS");
        // The timestamp is a double, since numbers in a map from JavaScript are doubles.
        charge.put("timestamp", 1500000000.0);
        charge.put("sign", "C380BEC2BFD727A4B6845133519F3AD6");
        AppRun.<PayModule>module("PayModule").zentaLorPay(map(charge));
        // another channel: nothing of the charge is read past its channel, so no payment starts
        List<String> read = new ArrayList<>();
        // This map records each key read through getString, so the assertion below shows which
        // fields the module looked at.
        AppRun.<PayModule>module("PayModule").zentaLorPay(new WritableNativeMap(Collections.singletonMap("channel", "upacp")) {
            @Override
            public String getString(String name) {
                read.add(name);
                return super.getString(name);
            }
        });
        // Channel is read twice and no other key is read, so the upacp charge is turned away on
        // its channel alone.
        assertEquals("[channel, channel]", read.toString());

        idleUntil(() -> true);
        // Neither charge started an activity or sent an event back to JavaScript.
        assertNull(shadowOf(MainApplication.getApplication()).getNextStartedActivity());
        assertTrue(host.getDeviceEvents().isEmpty());
    }
}
