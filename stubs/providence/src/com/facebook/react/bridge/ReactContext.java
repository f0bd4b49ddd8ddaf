// Stand-in for React Native's ReactContext. It knows the host's current activity and, as no
// JavaScript runs here, keeps every device event that native code emits to JavaScript, in order,
// where a run reads it (getDeviceEvents()).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {

    private volatile Activity mCurrentActivity;
    private final List<DeviceEvent> mDeviceEvents = new ArrayList<>();

    private final DeviceEventManagerModule.RCTDeviceEventEmitter mEventEmitter = new DeviceEventManagerModule.RCTDeviceEventEmitter() {
        @Override
        public void emit(String eventName, Object data) {
            synchronized (mDeviceEvents) {
                mDeviceEvents.add(new DeviceEvent(eventName, data));
            }
        }
    };

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public void onHostDestroy(Activity activity) {
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    /** The one JavaScript module native code calls here: RCTDeviceEventEmitter. */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(mEventEmitter);
    }

    public List<DeviceEvent> getDeviceEvents() {
        synchronized (mDeviceEvents) {
            return new ArrayList<>(mDeviceEvents);
        }
    }

    /** One event emitted to JavaScript: its name and its data. */
    public static class DeviceEvent {
        public final String name;
        public final Object data;

        DeviceEvent(String name, Object data) {
            this.name = name;
            this.data = data;
        }
    }
}
