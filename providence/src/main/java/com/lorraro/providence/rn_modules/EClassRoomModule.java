/*
 * Exposes to JavaScript, as EClassRoomModule, one method that opens VodPlayerActivity and passes
 * it the given string under the extra key "action_key_cid".
 */
package com.lorraro.providence.rn_modules;

import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.lorraro.providence.av.VodPlayerActivity;

public class EClassRoomModule extends ReactContextBaseJavaModule {
    public EClassRoomModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void showEClassRoom(String urlPath) {
        Log.i("Robinlane", "==== " + urlPath);
        Intent intent = new Intent(getReactApplicationContext(), VodPlayerActivity.class);
        intent.putExtra("action_key_cid", urlPath);
        // The context here is the application context, not an Activity, and Android needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(intent);
    }

    @Override
    public String getName() {
        return "EClassRoomModule";
    }
}
