// Stand-in for the EaseUI kit's EaseUI: the kit's entry point, holding the provider of user names
// and avatars that its message lists show.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUI {

    private static EaseUI sInstance;
    private EaseUserProfileProvider mUserProfileProvider;

    public static synchronized EaseUI getInstance() {
        if (sInstance == null) {
            sInstance = new EaseUI();
        }
        return sInstance;
    }

    /** The app starts the IM client itself and passes no options: nothing more to start. */
    public void init(Context context, EMOptions options) {
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProfileProvider) {
        mUserProfileProvider = userProfileProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return mUserProfileProvider;
    }

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }
}
