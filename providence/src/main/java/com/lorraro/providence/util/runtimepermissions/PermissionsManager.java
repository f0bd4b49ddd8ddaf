/*
 * Keeps one lazily created instance. Its notifyPermissionsChange only logs whether each requested
 * permission was granted or denied.
 */
package com.lorraro.providence.util.runtimepermissions;

import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 运行时权限申请结果的分发（目前没有等待结果的操作，只记录结果）
 */
public class PermissionsManager {

    private static final String TAG = "PermissionsManager";
    private static PermissionsManager mInstance = null;

    public static PermissionsManager getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionsManager();
        }
        return mInstance;
    }

    /**
     * 权限申请结果回来时调用
     */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        // The arrays are paired by index, so results needs at least as many entries as permissions
        // or the loop throws.
        for (int i = 0; i < permissions.length; i++) {
            Log.d(TAG, permissions[i] + (results[i] == PackageManager.PERMISSION_GRANTED ? " granted" : " denied"));
        }
    }
}
