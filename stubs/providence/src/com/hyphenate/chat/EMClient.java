// Stand-in for the Hyphenate IM SDK's EMClient (IM and sign-in service with native libraries, not
// to be had here): an in-process client. Login records the user (no sign-in service checks the
// password); conversations live in memory in chatManager(), group mutes in groupManager().
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.util.PathUtil;

import java.io.File;

public class EMClient {

    private static EMClient sInstance;

    private final EMChatManager mChatManager = new EMChatManager(this);
    private final EMGroupManager mGroupManager = new EMGroupManager();
    private volatile String mCurrentUser;

    public static synchronized EMClient getInstance() {
        if (sInstance == null) {
            sInstance = new EMClient();
        }
        return sInstance;
    }

    public void init(Context context, EMOptions options) {
        PathUtil.getInstance().initDirs(new File(context.getFilesDir(), "hyphenate"));
    }

    public void setDebugMode(boolean debugMode) {
        // nothing more to log than EMLog already does
    }

    public boolean isLoggedInBefore() {
        return mCurrentUser != null;
    }

    public String getCurrentUser() {
        return mCurrentUser;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (!username.equals(mCurrentUser)) {
            // another user's conversations are not this one's
            mChatManager.clear();
        }
        mCurrentUser = username;
        callback.onSuccess();
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }

    public EMGroupManager groupManager() {
        return mGroupManager;
    }
}
