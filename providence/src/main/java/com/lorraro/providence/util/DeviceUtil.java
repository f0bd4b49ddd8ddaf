/*
 * Static helpers that parse time strings, convert dp to px, read the screen width and split a
 * countdown into two-digit parts.
 */
package com.lorraro.providence.util;

import android.content.Context;
import android.content.res.Resources;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceUtil {

    /**
     * 时间字符串（yyyy-MM-dd HH:mm:ss）转毫秒，无法解析时为 0
     */
    public static long getStringToDate(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static int dpToPxInt(Context context, int dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth() {
        // Reads the system resources, so no Context is needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * 剩余毫秒数拆成时、分、秒，各两位
     */
    public static List<String> setCountDownTimer(Context context, long millis) {
        // Works in whole seconds: 3725000 ms gives 3725 s, which splits into 01, 02 and 05. Hours
        // are not capped, so 100 hours gives "100".
        long seconds = millis / 1000;
        List<String> list = new ArrayList<>();
        list.add(String.format(Locale.CHINA, "%02d", seconds / 3600));
        list.add(String.format(Locale.CHINA, "%02d", seconds % 3600 / 60));
        list.add(String.format(Locale.CHINA, "%02d", seconds % 60));
        return list;
    }
}
