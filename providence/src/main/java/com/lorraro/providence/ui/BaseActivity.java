/*
 * Base activity for the app's screens, adding to the chat library's base activity a loading
 * dialog, short toasts and a single request for missing runtime permissions. Subclasses call
 * showLoading and dismissLoading in pairs around network work, and one dialog instance is reused
 * across those calls.
 */
package com.lorraro.providence.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.lorraro.providence.R;
import com.lorraro.providence.ui.widget.MProgressDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class BaseActivity extends EaseBaseActivity {

    /**
     * Created on the first showLoading call and kept for the activity's life, so repeated show and
     * dismiss cycles reuse one dialog.
     */
    private MProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 展示加载中
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new MProgressDialog(this);
        }
        // Each call shows the shared please-wait string, whether the dialog is new or reused.
        loadingDialog.show(R.string.please_wait, false);
    }

    /**
     * 隐藏加载中
     */
    public void dismissLoading() {
        // Does nothing when showLoading was never called, since no dialog exists yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示Toast
     */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    // 检查权限
    public void requestPermission() {
        // Collects only the permissions not yet granted, so when all four are already granted no
        // system prompt appears.
        List<String> mPermissionList = new ArrayList<>();
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.CAMERA);
            }
            // Asks for every missing permission in one system dialog; the answer comes back
            // through onRequestPermissionsResult, which ChatActivity forwards to its permissions
            // manager.
            if (mPermissionList.size() > 0) {
                ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[]{}), 0x00010000);
            }
        } catch (RuntimeException e) {
            // A runtime failure from the checks or the request is only printed, and the activity
            // keeps running.
            e.printStackTrace();
        }
    }
}
