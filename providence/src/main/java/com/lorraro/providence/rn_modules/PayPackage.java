/*
 * Adds PayModule to the React Native bridge as its only native module and registers no view
 * managers or JavaScript modules.
 */
package com.lorraro.providence.rn_modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PayPackage implements ReactPackage {

    /**
     * Set on each createNativeModules call and null until the first one.
     */
    public PayModule payModule;


    @Override
    public List<NativeModule> createNativeModules(
            ReactApplicationContext reactContext) {
        payModule = new PayModule(reactContext);
        List<NativeModule> modules = new ArrayList<>();
        modules.add(payModule);
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }
}
