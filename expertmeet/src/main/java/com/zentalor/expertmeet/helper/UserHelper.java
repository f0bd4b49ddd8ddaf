/*
 * Holds the login session as two preference entries, a raw token and the Gson JSON of UserInfo;
 * login writes both from LoginData and logout blanks both.
 */
package com.zentalor.expertmeet.helper;

import android.text.TextUtils;

import com.zentalor.expertmeet.model.LoginData;
import com.zentalor.expertmeet.model.UserInfo;
import com.google.gson.Gson;

import org.obvazo.utils.PreferencesUtils;

public class UserHelper {
	private static final String KEY_TOKEN = "token";
	private static final String KEY_USERINFO = "userinfo";

	public static void setToken(String value) {
		PreferencesUtils.setStringValue(KEY_TOKEN, value);
	}

	public static String getToken() {
		return PreferencesUtils.getStringValue(KEY_TOKEN);
	}

	public static void setUserInfo(UserInfo userInfo) {
		if (userInfo != null) {
			Gson gson = new Gson();
			String jsonStr = gson.toJson(userInfo);
			PreferencesUtils.setStringValue(KEY_USERINFO, jsonStr);
		} else {
			PreferencesUtils.setStringValue(KEY_USERINFO, "");
		}
	}

	public static UserInfo getUserInfo() {
		String json = PreferencesUtils.getStringValue(KEY_USERINFO);
		// An empty entry yields a fresh UserInfo instead of null, so callers get an object even
		// when logged out.
		if (TextUtils.isEmpty(json)) {
			return new UserInfo();
		} else {
			Gson gson = new Gson();
			return gson.fromJson(json, UserInfo.class);
		}
	}

	/**
	 * Checks the raw JSON string rather than getUserInfo, which returns an empty object, not null,
	 * for a blank entry.
	 */
	public static boolean isLogin() {
		return (TextUtils.isEmpty(getToken()) == false)
				&& (TextUtils.isEmpty(PreferencesUtils.getStringValue(KEY_USERINFO)) == false);
	}

	public static void login(LoginData loginData) {
		setToken(loginData.getToken());
		setUserInfo(loginData.getList());
	}

	public static void logout() {
		setToken("");
		setUserInfo(null);
	}
}
