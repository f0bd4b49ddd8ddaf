/*
 * Exposes to JavaScript, as RecordEClassModule, one method that takes no arguments and opens
 * RecordActivity with no extras.
 */
package com.lorraro.providence.rn_modules;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.lorraro.providence.record.RecordActivity;

public class RecordEClassModule extends ReactContextBaseJavaModule {
    public RecordEClassModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void recordEClassVideo() {
        Intent intent = new Intent(getReactApplicationContext(), RecordActivity.class);
        // This is needed because the activity is started from the application context, not from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(intent);
    }

    @Override
    public String getName() {
        return "RecordEClassModule";
    }
}
