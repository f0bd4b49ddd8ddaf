/*
 * Logs in through the inherited logIn helper, starts MasterInfoActivity and checks what it hands
 * to React Native: the main component name, three launch options read from the delegate's bundle,
 * and that the inherited host field reports this activity as current.
 */
package com.lorraro.providence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Bundle;

import com.lorraro.providence.AppRun;
import com.lorraro.providence.MainApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MasterInfoActivityTest extends AppRun {

    @Test
    public void startsComponentZhanbuWithTheMasterDetailOptions() {
        logIn("5B2D8E41");
        MasterInfoActivity activity = Robolectric.buildActivity(MasterInfoActivity.class,
                new Intent(MainApplication.getApplication(), MasterInfoActivity.class)).setup().get();
        assertEquals("zhanbu", activity.getReactActivityDelegate().getMainComponentName());
        Bundle options = activity.getReactActivityDelegate().getLaunchedOptions();
        assertEquals("C", options.getString("fromtag"));
        assertEquals("MasterDetail", options.getString("diyAction"));
        assertEquals("android传递的初始化参数", options.getString("data3"));
        // Compared by identity, so an equal but different activity instance would fail this check.
        assertSame(activity, host.getCurrentActivity());
    }
}
