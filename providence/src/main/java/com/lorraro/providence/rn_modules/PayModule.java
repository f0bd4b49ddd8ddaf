/*
 * Starts a payment from JavaScript through Alipay or WeChat, chosen by the charge's "channel"
 * field. The Alipay path runs the blocking pay call on a new thread and then sends the result back
 * as a device event named "ZentalorPayNotification". The WeChat path only sends the request to the
 * WeChat SDK and emits nothing itself.
 */
package com.lorraro.providence.rn_modules;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayModule extends ReactContextBaseJavaModule {

    private static final String PAY_TYPE_WECHAT = "wx_app";
    private static final String PAY_TYPE_ALI = "ali_app";

    public PayModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @ReactMethod
    public void zentaLorPay(ReadableMap charge) {
        // When the channel matches neither "ali_app" nor "wx_app", neither branch runs and no
        // event is sent.
        if (charge.getString("channel").equals(PAY_TYPE_ALI)) {
            // For Alipay only the prepared order string is forwarded. The WeChat branch instead
            // needs the whole map for its signed fields.
            payByAli(charge.getString("chargeString"));
        } else if (charge.getString("channel").equals(PAY_TYPE_WECHAT)) {
            payByWechat(charge);
        }
    }

    //微信支付
    private void payByWechat(ReadableMap extra_param) {
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = extra_param.getString("partnerid");
        req.prepayId = extra_param.getString("prepayid");
        req.packageValue = extra_param.getString("package");
        req.nonceStr = extra_param.getString("noncestr");
        // JavaScript numbers cross the bridge as doubles, so the value is truncated to int and
        // then turned into text. For example, 1500000000.0 becomes "1500000000". Values above
        // Integer.MAX_VALUE saturate to that maximum.
        req.timeStamp = String.valueOf((int) extra_param.getDouble("timestamp"));
        req.sign = extra_param.getString("sign");
        IWXAPI api = WXAPIFactory.createWXAPI(getCurrentActivity(), "YOUR_WECHAT_APP_ID");
        // Nothing is emitted on this path, and this method reports no payment result.
        api.sendReq(req);
    }

    //支付宝支付
    private void payByAli(final String orderString) {
        // PayTask.payV2 blocks until the Alipay flow returns, so it runs on its own thread and not
        // on the thread that called the bridge method.
        Thread payThread = new Thread() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getCurrentActivity());
                Map<String, String> result = alipay.payV2(orderString, true);
                notifyRnPayResult(PAY_TYPE_ALI, result);
            }

        };
        payThread.start();
    }

    /**
     * 将支付的结果回调给RN
     *
     * @param type   支付渠道（ali_app 或 wx_app）
     * @param result 返回的结果
     **/
    public void notifyRnPayResult(String type, Map result) {
        // Adds the channel to the result map itself, so the emitted event carries the Alipay
        // result keys plus "channel".
        result.put("channel", type);
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("ZentalorPayNotification", Arguments.makeNativeMap(result));
    }

    @Override
    public String getName() {
        return "PayModule";
    }
}
