/*
 * Application entry that, as the process starts, initialises DBHelper, JPush, CoreUtils' context
 * and PreferencesUtils with this application before any activity runs.
 */
package com.zentalor.expertmeet;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.zentalor.expertmeet.helper.DBHelper;

import org.obvazo.utils.CoreUtils;
import org.obvazo.utils.PreferencesUtils;

public class ExpertApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        DBHelper.Init(this);
        JPushInterface.init(this);
        CoreUtils.setContext(this);
        PreferencesUtils.initPreferences(this);
    }
}
