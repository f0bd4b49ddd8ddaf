// Stand-in for Umeng share's ShareAction. The platforms' apps (WeChat, QQ, Weibo) are other
// programs, absent here: share() records what was shared (getShared(), in order) and tells the
// callback onStart, then onError, as the platform's app is not installed.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    private static final List<ShareAction> sShared = new ArrayList<>();

    private SHARE_MEDIA mPlatform;
    private UMWeb mMedia;
    private UMShareListener mCallback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        mMedia = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        mCallback = callback;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return mPlatform;
    }

    public UMWeb getMedia() {
        return mMedia;
    }

    public void share() {
        synchronized (sShared) {
            sShared.add(this);
        }
        if (mCallback != null) {
            mCallback.onStart(mPlatform);
            mCallback.onError(mPlatform, new Throwable("the " + mPlatform + " app is not installed"));
        }
    }

    public static List<ShareAction> getShared() {
        synchronized (sShared) {
            return new ArrayList<>(sShared);
        }
    }
}
