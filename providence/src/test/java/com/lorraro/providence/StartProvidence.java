package com.lorraro.providence;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactMethod;
import com.lorraro.providence.http.UrlConstants;
import com.lorraro.providence.rn_modules.UserHelperModule;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Providence's start: the replacement server, MainApplication, and the JavaScript host's part: the
 * registered packages' native modules, listed with their methods, and the main screen shown.
 */
public class StartProvidence extends AppRun {

    @Test
    public void start() {
        List<String> names = new ArrayList<>();
        for (NativeModule module : MainApplication.getApplication().getReactNativeHost().getNativeModules()) {
            List<String> methods = new ArrayList<>();
            for (Method method : module.getClass().getMethods()) {
                if (method.isAnnotationPresent(ReactMethod.class)) {
                    methods.add(method.getName());
                }
            }
            Collections.sort(methods);
            System.out.println(module.getName() + " " + methods);
            names.add(module.getName());
        }
        assertEquals("[FmLiveModule, EClassRoomModule, EClassHistoryChatModule, PayModule, RecordEClassModule, GRHUserHelper, JPushModule]",
                names.toString());

        AppRun.<UserHelperModule>module("GRHUserHelper").mainScreenHasShown();
        System.out.println("main screen shown; API server at " + UrlConstants.HOST);
    }
}
