/*
 * Each call to createNativeModules builds a new list holding one new module, bound to the React
 * context the bridge passes in.
 */
package com.lorraro.providence.rn_modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers UserHelperModule ("GRHUserHelper") with the React Native bridge and contributes no view
 * managers.
 */
public class UserHelperPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(
            ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new UserHelperModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The shared empty list is immutable, so callers cannot add managers to it.
        return Collections.emptyList();
    }
}
