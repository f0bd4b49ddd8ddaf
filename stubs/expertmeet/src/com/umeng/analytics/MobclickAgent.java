// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent). The served
// com.umeng.umsdk:analytics 8.0.0 jar needs com.umeng.commonsdk classes that it neither holds nor
// declares: under Robolectric its onResume throws NoClassDefFoundError. Analytics reports go to
// an outside host, so nothing is collected here.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }
}
