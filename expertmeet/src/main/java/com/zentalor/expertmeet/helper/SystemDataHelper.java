/*
 * Stores one SystemData record as Gson JSON in preferences and derives the download URL and
 * upgrade flags from it, re-parsing the stored string on every call.
 */
package com.zentalor.expertmeet.helper;

import com.zentalor.expertmeet.model.SystemData;
import com.google.gson.Gson;

import org.obvazo.utils.CoreUtils;
import org.obvazo.utils.PreferencesUtils;

public class SystemDataHelper {
	private static final String KEY_SYSTEM_DATA = "system_data";

	public static void setSystemData(SystemData data) {
		if (data != null) {
			Gson gson = new Gson();
			String jsonStr = gson.toJson(data);
			PreferencesUtils.setStringValue(KEY_SYSTEM_DATA, jsonStr);
		} else {
			// Null is stored as an empty string, which Gson reads back as null.
			PreferencesUtils.setStringValue(KEY_SYSTEM_DATA, "");
		}
	}

	public static SystemData getSystemData() {
		String json = PreferencesUtils.getStringValue(KEY_SYSTEM_DATA);
		Gson gson = new Gson();
		return gson.fromJson(json, SystemData.class);
	}

	public static String GetUpgradePath() {
		SystemData d = getSystemData();
		return d == null ? null : d.getDownloadURL();
	}

	public static boolean IsNeedUpgrade() {
		String curVersion = CoreUtils.GetVersionName();
		SystemData d = getSystemData();
		// Tests inequality, not order: a local "2.1" against a stored "2.0" also returns true.
		return d != null && !curVersion.equals(d.getVersion());
	}

	public static boolean IsForceUpgrade() {
		SystemData d = getSystemData();
		return d != null && d.getMustUpgrade() == 1;
	}
}
