/*
 * Bridges user state from JavaScript, exposed as GRHUserHelper. Both login and update serialise
 * the incoming map to JSON and hand it to UserManager. They then read the stored user back and
 * push its nickname, lowercased uid and photo URL to HxUserUtils as an HXUser. A third method
 * posts JSLoadCompleteEvent on the default EventBus.
 */
package com.lorraro.providence.rn_modules;

import android.util.Log;

import cn.jpush.reactnativejpush.event.JSLoadCompleteEvent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.hyphenate.easeui.user.HXUser;
import com.hyphenate.easeui.user.HxUserUtils;
import com.lorraro.providence.biz.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserHelperModule extends ReactContextBaseJavaModule {
    public UserHelperModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void loginSuccessWithUserInfo(ReadableMap userInfo) {
        // toHashMap turns the ReadableMap into plain Java collections, which JSONObject then
        // serialises to a JSON string.
        Log.i("UserInfo", new JSONObject(userInfo.toHashMap()).toString());
        UserManager.getInstance().setUserInfo(getCurrentActivity(), new JSONObject(userInfo.toHashMap()).toString());
        HXUser user = new HXUser();
        // The user fields are read back from UserManager after storing, not from the incoming map,
        // so the store call must come first.
        user.setName(UserManager.getInstance().getUserInfo(getCurrentActivity()).getNickname());
        // The uid is lowercased, so two uids that differ only in case give the same id.
        user.setUid(UserManager.getInstance().getUserInfo(getCurrentActivity()).getUid().toLowerCase());
        user.setAvatar(UserManager.getInstance().getUserInfo(getCurrentActivity()).getPhotoUrl());
        HxUserUtils.getInstance().updateHxUser(getReactApplicationContext(), user);
    }

    @ReactMethod
    public void updateSuccessWithUserInfo(ReadableMap userInfo) {
        // This is the same as login except that it calls updateUserInfo and writes no log line.
        UserManager.getInstance().updateUserInfo(getCurrentActivity(), new JSONObject(userInfo.toHashMap()).toString());
        HXUser user = new HXUser();
        user.setName(UserManager.getInstance().getUserInfo(getCurrentActivity()).getNickname());
        user.setUid(UserManager.getInstance().getUserInfo(getCurrentActivity()).getUid().toLowerCase());
        user.setAvatar(UserManager.getInstance().getUserInfo(getCurrentActivity()).getPhotoUrl());
        HxUserUtils.getInstance().updateHxUser(getReactApplicationContext(), user);
    }

    @ReactMethod
    public void mainScreenHasShown() {
        Log.i("MainActivity", "mainScreenHasShown");
        // Only subscribers registered on EventBus.getDefault() receive this event.
        EventBus.getDefault().post(new JSLoadCompleteEvent());
    }

    @Override
    public String getName() {
        return "GRHUserHelper";
    }
}
