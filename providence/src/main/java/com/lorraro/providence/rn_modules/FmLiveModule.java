/*
 * Exposes to JavaScript, as FmLiveModule, one method that opens AvActivity and passes it the given
 * string under the extra key "cid".
 */
package com.lorraro.providence.rn_modules;

import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.lorraro.providence.av.AvActivity;

public class FmLiveModule extends ReactContextBaseJavaModule {
    public FmLiveModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void showLive(String urlPath) {
        Log.i("Robinlane", "==== " + urlPath);
        Intent intent = new Intent(getReactApplicationContext(), AvActivity.class);
        intent.putExtra("cid", urlPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(intent);
    }

    @Override
    public String getName() {
        return "FmLiveModule";
    }
}
