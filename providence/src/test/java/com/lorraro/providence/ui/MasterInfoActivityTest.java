package com.lorraro.providence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.lorraro.providence.AppRun;
import com.lorraro.providence.MainApplication;
import com.lorraro.providence.rn_modules.UserHelperModule;

import apiserver.ProvidenceServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MasterInfoActivityTest {
    private ProvidenceServer server;
    private ReactApplicationContext host;

    @Before
    public void start() throws Exception {
        server = AppRun.startServer();
        host = AppRun.startHost();
        AppRun.<UserHelperModule>module("GRHUserHelper").loginSuccessWithUserInfo(AppRun.map(AppRun.user(server, "5B2D8E41")));
    }

    @After
    public void stop() throws Exception {
        AppRun.stop(server);
    }

    @Test
    public void startsComponentZhanbuWithTheMasterDetailOptions() {
        MasterInfoActivity activity = Robolectric.buildActivity(MasterInfoActivity.class,
                new Intent(MainApplication.getApplication(), MasterInfoActivity.class)).setup().get();
        assertEquals("zhanbu", activity.getReactActivityDelegate().getMainComponentName());
        Bundle options = activity.getReactActivityDelegate().getLaunchedOptions();
        assertEquals("C", options.getString("fromtag"));
        assertEquals("MasterDetail", options.getString("diyAction"));
        assertEquals("android传递的初始化参数", options.getString("data3"));
        assertSame(activity, host.getCurrentActivity());
    }
}
