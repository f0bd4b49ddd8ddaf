package org.obvazo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings in one SharedPreferences file; initPreferences must run first.
 */
public class PreferencesUtils {
	private static final String PREFS_NAME = "obvazo_preferences";
	private static final String KEY_FIRST_OPEN = "first_open";
	private static SharedPreferences preferences;

	public static void initPreferences(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void setStringValue(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	/**
	 * null when the key was never set.
	 */
	public static String getStringValue(String key) {
		return preferences.getString(key, null);
	}

	/**
	 * True only on the first call ever: the call itself records that the app has been opened.
	 */
	public static boolean IsFirstOpen() {
		boolean first = !preferences.contains(KEY_FIRST_OPEN);
		if (first) {
			preferences.edit().putBoolean(KEY_FIRST_OPEN, false).commit();
		}
		return first;
	}
}
