// Stand-in for React Native's ReactNativeHost. The JavaScript host cannot run here; this one does
// only the native side of its start: one ReactApplicationContext, and every listed package's native
// modules built in it once, in the order of getPackages().
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public abstract class ReactNativeHost {

    private final Application mApplication;
    private ReactApplicationContext mReactContext;
    private final List<NativeModule> mNativeModules = new ArrayList<>();

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    protected abstract List<ReactPackage> getPackages();

    public synchronized ReactApplicationContext getReactContext() {
        if (mReactContext == null) {
            mReactContext = new ReactApplicationContext(mApplication);
            for (ReactPackage reactPackage : getPackages()) {
                mNativeModules.addAll(reactPackage.createNativeModules(mReactContext));
            }
        }
        return mReactContext;
    }

    /** The native modules the host would expose to JavaScript, each under its getName(). */
    public synchronized List<NativeModule> getNativeModules() {
        getReactContext();
        return new ArrayList<>(mNativeModules);
    }
}
