/*
 * Exposes one method to JavaScript that opens HistoryActivity and passes the given id under the
 * extra key "doid".
 */
package com.lorraro.providence.rn_modules;

import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.lorraro.providence.im.history.HistoryActivity;

public class HistoryChatModule extends ReactContextBaseJavaModule {
    public HistoryChatModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void showEHistoryChat(String doid) {
        Log.i("Robinlane", "==== " + doid);
        Intent intent = new Intent(getReactApplicationContext(), HistoryActivity.class);
        intent.putExtra("doid", doid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(intent);
    }

    @Override
    public String getName() {
        // JavaScript must look this module up as EClassHistoryChatModule, the value returned here,
        // not by the class name HistoryChatModule.
        return "EClassHistoryChatModule";
    }
}
