/*
 * Adds HistoryChatModule to the React Native bridge as the only native module of this package. The
 * package has no view managers. The field keeps a reference to the module that was built, so Java
 * code holding the package can reach it after the bridge has set it up.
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

public class HistoryChatPackage implements ReactPackage {

    public HistoryChatModule historyChatModule;

    @Override
    public List<NativeModule> createNativeModules(
            ReactApplicationContext reactContext) {
        // historyChatModule keeps only the latest instance. It is overwritten whenever the bridge
        // rebuilds native modules, for example on reload.
        historyChatModule = new HistoryChatModule(reactContext);
        List<NativeModule> modules = new ArrayList<>();
        modules.add(historyChatModule);
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    /**
     * createJSModules returns an empty list, so no JavaScript modules are registered from this
     * package.
     */
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }
}
