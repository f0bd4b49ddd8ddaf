/*
 * Registers EClassRoomModule, the classroom video module, as the only native module of this
 * package, with no view managers and no JavaScript modules.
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

public class VodPackage implements ReactPackage {

    /**
     * Refers to the EClassRoomModule instance, despite the field name, and is overwritten on each
     * createNativeModules call.
     */
    public EClassRoomModule vodModule;
    @Override
    public List<NativeModule> createNativeModules(
            ReactApplicationContext reactContext) {
        vodModule =  new EClassRoomModule(reactContext);
        List<NativeModule> modules = new ArrayList<>();
        modules.add(vodModule);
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
