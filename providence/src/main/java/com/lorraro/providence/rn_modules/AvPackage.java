/*
 * Registers FmLiveModule as the single native module of this package with the React Native bridge,
 * and contributes no view managers and no JavaScript modules.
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

public class AvPackage implements ReactPackage {

    /**
     * Holds the module made by the latest createNativeModules call and stays null until the bridge
     * first asks for native modules.
     */
    public FmLiveModule avModule;

    @Override
    public List<NativeModule> createNativeModules(
            ReactApplicationContext reactContext) {
        avModule = new FmLiveModule(reactContext);
        List<NativeModule> modules = new ArrayList<>();
        modules.add(avModule);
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
