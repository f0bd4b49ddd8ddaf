package com.lorraro.providence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactMethod;
import com.lorraro.providence.rn_modules.UserHelperModule;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import apiserver.ProvidenceServer;
import cn.jpush.reactnativejpush.JPushModule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Providence's start: the replacement server, MainApplication, and the JavaScript host's part: the
 * registered packages' native modules, listed with their methods, and the main screen shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProvidence {
    private ProvidenceServer server;

    @Before
    public void startServer() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void stop() throws Exception {
        AppRun.stop(server);
    }

    @Test
    public void start() throws Exception {
        AppRun.startHost();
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
        assertTrue(AppRun.<JPushModule>module("JPushModule").isJSLoaded());
        System.out.println("main screen shown; API server at " + com.lorraro.providence.http.UrlConstants.HOST);
    }
}
