// Stand-in for the EaseUI kit's EaseUser: an IM user's name and avatar as message lists show them.
package com.hyphenate.easeui.domain;

public class EaseUser {

    private String mNickname;
    private String mAvatar;

    public EaseUser(String username) {
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }
}
