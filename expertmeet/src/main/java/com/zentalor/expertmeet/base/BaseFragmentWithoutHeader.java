/*
 * Gives fragments the host activity's helpers for API managers, toasts, storage paths and login
 * checks by casting getActivity() to BaseActivity, and keeps its own event dispatcher. The host
 * must be a BaseActivity and the fragment attached: otherwise the cast fails, or getActivity() is
 * null and the call throws.
 */
package com.zentalor.expertmeet.base;

import android.support.v4.app.Fragment;

import com.zentalor.expertmeet.api.APIManager;

import org.obvazo.event.Event;
import org.obvazo.event.EventDispatcher;
import org.obvazo.event.ICallBack;
import org.obvazo.event.IEventDispatcher;

public class BaseFragmentWithoutHeader extends Fragment implements IEventDispatcher {
    /**
     * Events dispatched on the fragment reach only listeners added to the fragment, not the
     * activity's.
     */
    private EventDispatcher eventDispatcher = new EventDispatcher();

    /**
     * Uses the host's two-argument form, so the progress dialog is shown.
     */
    public APIManager getAPIManager(String tag, ICallBack callBack){
        return ((BaseActivity) getActivity()).getAPIManager(tag, callBack);
    }

    public APIManager getAPIManager(String tag, ICallBack callBack, boolean isShowProgressDialog){
        return ((BaseActivity) getActivity()).getAPIManager(tag, callBack, isShowProgressDialog);
    }

    protected void showToast(String msg) {
        ((BaseActivity)getActivity()).showToast(msg);
    }

    protected String getHomeDir(){
        return ((BaseActivity)getActivity()).getHomeDir();
    }

    protected String getImageCacheDir(){
        return ((BaseActivity)getActivity()).getImageCacheDir();
    }

    protected String getDataCacheDir(){
        return ((BaseActivity)getActivity()).getDataCacheDir();
    }

    protected String getLogoPath(){
        return ((BaseActivity)getActivity()).getLogoPath();
    }

    protected boolean checkAndLogin(){
        return ((BaseActivity)getActivity()).checkAndLogin();
    }

    /**
     * The login screen is started by the activity, so its result under Code arrives at the
     * activity and reaches this fragment only through dispatchFragmentResult.
     */
    protected boolean checkAndLogin(int Code){
        return ((BaseActivity)getActivity()).checkAndLogin(Code);
    }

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
        return eventDispatcher.HasEventListener(eventType);
    }

    @Override
    public void RemoveAllEventListener() {
        eventDispatcher.RemoveAllEventListener();
    }

    @Override
    public void DispatchEvent(Event event) {
        eventDispatcher.DispatchEvent(event);
    }
}
