/*
 * Serves as the common base for the app's activities: onCreate hands this activity to the utility
 * library, points the image loader at the cache folder, initialises preferences and builds the
 * shared progress dialog, which the other helpers rely on. getAPIManager ties an APIManager's
 * request events to that dialog and to toasts, while the IEventDispatcher methods forward to a
 * private EventDispatcher. The rest supplies message dialogs, toasts, login checks, storage paths,
 * fragment result forwarding and lifecycle reporting to JPushInterface and MobclickAgent.
 */
package com.zentalor.expertmeet.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zentalor.expertmeet.activity.user.LoginActivity;
import com.zentalor.expertmeet.api.APIManager;
import com.zentalor.expertmeet.api.APIManagerEvent;
import com.zentalor.expertmeet.helper.UserHelper;
import com.zentalor.expertmeet.setting.Cfg;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import org.obvazo.event.Event;
import org.obvazo.event.EventDispatcher;
import org.obvazo.event.ICallBack;
import org.obvazo.event.IEventDispatcher;
import org.obvazo.utils.AsyncImageLoader;
import org.obvazo.utils.CoreUtils;
import org.obvazo.utils.DebugUtils;
import org.obvazo.utils.FileUtils;
import org.obvazo.utils.PreferencesUtils;

public class BaseActivity extends FragmentActivity implements IEventDispatcher {
    /**
     * Listeners added to the activity live here, apart from those on any APIManager it creates.
     */
    private EventDispatcher eventDispatcher = new EventDispatcher();
    protected ProgressDialog pDialog;
    /**
     * Shared positive-button listener for the two-argument showMsg; it routes clicks to
     * onMsgPositiveButtonClick so subclasses override that hook instead of passing their own
     * listener.
     */
    protected DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            onMsgPositiveButtonClick(dialogInterface, i);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreUtils.setContext(this);
        // The cache path is the folder from FileUtils plus "zentalor_client/imageCache/".
        AsyncImageLoader.setCachePath(getImageCacheDir());
        PreferencesUtils.initPreferences(this);
        // Must run before showProgressDialog or setProgressDialogCancelable, which use pDialog
        // without a null check; only hideProgressDialog tolerates it being null.
        initProgressDialog();
    }

    // ======================= View ============================
    protected void initProgressDialog(){
        pDialog = new ProgressDialog(this);
        pDialog.setIcon(null);
        pDialog.setIndeterminate(false);
        // Cancelable by default, so the back key can close the dialog while a request is still
        // running.
        pDialog.setCancelable(true);
    }

    public void setProgressDialogCancelable(boolean enabled){
        pDialog.setCancelable(enabled);
    }

    public void showProgressDialog(){
        showProgressDialog("加载中......", "正在玩命加载中,请稍候......");
    }

    public boolean checkAndLogin(){
        return checkAndLogin(10000);
    }

    /**
     * Returns true when a user is logged in; otherwise it starts LoginActivity for a result under
     * Code and returns false, so the caller stops and resumes in onActivityResult, e.g.
     * checkAndLogin(5) returns false and the login result arrives with requestCode 5.
     */
    public boolean checkAndLogin(int Code){
        boolean result = true;
        if (!UserHelper.isLogin()){
            result = false;
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivityForResult(loginIntent, Code);
        }
        return result;
    }

    public void showProgressDialog(String title, String msg){
        pDialog.setTitle(title);
        pDialog.setMessage(msg);
        try {
            // Showing a dialog on a finishing activity fails because its window is going away, so
            // that case is skipped and any other failure from show is logged instead of crashing.
            if (!isFinishing())
                pDialog.show();
        }catch (Exception e){
            DebugUtils.e(e.getMessage());
        }
    }

    public void hideProgressDialog(){
        if (pDialog != null)
            pDialog.dismiss();
    }

    // ======================= API ============================
    public APIManager getAPIManager(String tag, ICallBack callBack, final Boolean isShowProgressDialog){
        APIManager apiManager = new APIManager(tag, callBack);
        apiManager.AddEventListener(APIManagerEvent.REQUEST_START, new ICallBack() {
            @Override
            public void CallBackFunction(Object e) {
                if (isShowProgressDialog)
                    showProgressDialog();
            }
        });
        apiManager.AddEventListener(APIManagerEvent.ERROR, new ICallBack<APIManagerEvent>() {
            @Override
            public void CallBackFunction(APIManagerEvent e) {
                showToast(e.errorMsg);
                if (e.errorCode == Cfg.ERROR_TOKEN_EXPIRE){
                }
            }
        });
        // The hide listener is added only when this request showed the dialog, so a silent request
        // finishing does not close a dialog opened by another request.
        if (isShowProgressDialog)
            apiManager.AddEventListener(APIManagerEvent.REQUEST_COMPLETE, new ICallBack() {
                @Override
                public void CallBackFunction(Object e) {
                    hideProgressDialog();
                }
            });
        return apiManager;
    }

    public APIManager getAPIManager(String tag, ICallBack callBack){
        return getAPIManager(tag, callBack, true);
    }

    // ======================= UI ============================
    protected void showMsg(Context context, String title, String msg,
                           DialogInterface.OnClickListener _onClickEventLister) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setMessage(msg);
        dlg.setTitle(title);
        dlg.setPositiveButton("确认", _onClickEventLister);
        // Not cancelable, so the dialog closes only through its single positive button.
        dlg.setCancelable(false);
        dlg.create().show();
    }

    protected void showMsg(String title, String msg, DialogInterface.OnClickListener _onClickEventLister){
        showMsg(this, title, msg, _onClickEventLister);
    }

    public  void showMsg(String title, String msg){
        showMsg(this, title, msg, onClickListener);
    }

    /**
     * Empty hook run when the default showMsg dialog's button is pressed; subclasses override it
     * to react.
     */
    protected void onMsgPositiveButtonClick(DialogInterface dialog, int which){

    }

    public void showToast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * time is handed to Toast as its duration, so it should be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public void showToast(String msg, Integer time){
        Toast.makeText(this, msg, time).show();
    }

    // ======================= Event ============================
    @Override
    public void AddEventListener(String eventType, ICallBack callBack) {
        eventDispatcher.AddEventListener(eventType, callBack);
    }

    @Override
    public void RemoveEventListener(String eventType, ICallBack callBack) {
        eventDispatcher.RemoveEventListener(eventType, callBack);
    }

    @Override
    public boolean HasEventListener(String eventType) {
        return  eventDispatcher.HasEventListener(eventType);
    }

    @Override
    public void RemoveAllEventListener() {
        eventDispatcher.RemoveAllEventListener();
    }

    @Override
    public void DispatchEvent(Event event) {
        eventDispatcher.DispatchEvent(event);
    }

    // ======================= storage ============================
    public String getHomeDir(){
        // Each path is its suffix joined straight onto GetFolderPath's result with no separator
        // added, so that result must end in one.
        String sdCardPath = FileUtils.GetFolderPath(this);
        return sdCardPath + "zentalor_client/";
    }

    public String getImageCacheDir(){
        String sdCardPath = FileUtils.GetFolderPath(this);
        return sdCardPath + "zentalor_client/imageCache/";
    }

    public String getDataCacheDir(){
        String sdCardPath = FileUtils.GetFolderPath(this);
        return sdCardPath + "zentalor_client/dataCache/";
    }

    public String getLogoPath(){
        String sdCardPath = FileUtils.GetFolderPath(this);
        return sdCardPath + "zentalor_client/imageCache/logo.png";
    }

    // ======================= Resource ============================
    protected String getResString(int rID){
        return getResources().getString(rID);
    }

    protected Drawable getResDrawable(int rId){
        return getResources().getDrawable(rId);
    }

    /**
     * Hands an activity result to every fragment in the support fragment manager, skipping a null
     * list or null entries. All fragments receive every result, so each must check requestCode
     * itself; fragments see results only when an activity's onActivityResult calls this.
     */
    protected void dispatchFragmentResult(int requestCode, int resultCode, Intent data){
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null)
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
    }

    /**
     * These three helpers use fixed file names in the image cache, so each call gives the same Uri
     * and later writes replace earlier files; Uri.fromFile does not create the file.
     */
    protected Uri getTmpAvatarFileUri(){
        File file = new File(getImageCacheDir() + "avatar.jpg");
        return Uri.fromFile(file);
    }

    // Photo
    protected Uri getTmpRawImageUri(){
        File file = new File(getImageCacheDir() + "rawPhoto.jpg");
        return Uri.fromFile(file);
    }

    protected Uri getResultImageUri(){
        File file = new File(getImageCacheDir() + "resultPhoto.jpg");
        return Uri.fromFile(file);
    }

    // ======================= System ============================
    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are reported here for every subclass, so overrides must call super.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }
}
