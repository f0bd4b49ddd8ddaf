/*
 * Holds the fixed app credentials, app name and version sent with requests, and caches the session
 * token and user id in static fields backed by shared preferences. The getters read preferences
 * only while the cached field is empty. The setters update both the field and the stored
 * preference, so both copies stay equal for the life of the process.
 */
package com.lorraro.providence.http;

import android.content.Context;
import android.text.TextUtils;

import com.lorraro.providence.util.PreferencesUtils;

public class HttpCfg {
    
    public static final String SECRET = "YOUR_APP_SECRET";
    public static final String APP = "zhanbu";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String VERSION = "6.00";
    
    private static String token;
    private static String uid;
    
    public static String getToken(Context context) {
        // A preference that was never set yields an empty string, so every later call reads
        // preferences again until a value is stored.
        if (TextUtils.isEmpty(token)) {
            token = PreferencesUtils.getString(context, "token", "");
        }
        return token;
    }
    
    public static void setToken(Context context,String token) {
        HttpCfg.token = token;
        PreferencesUtils.putString(context, "token", token);
    }
    
    public static String getUid(Context context) {
        if (TextUtils.isEmpty(uid)) {
            uid = PreferencesUtils.getString(context, "uid", "");
        }
        return uid;
    }
    
    public static void setUid(Context context,String uid) {
        HttpCfg.uid = uid;
        PreferencesUtils.putString(context, "uid", uid);
    }
    
    

}
