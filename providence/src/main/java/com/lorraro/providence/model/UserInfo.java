/*
 * Holds a user's uid, nickname and photo URL along with a nested token holder. HxHelper copies the
 * profile fields into its user cache, and AvChatFragment copies them into outgoing message
 * attributes.
 */
package com.lorraro.providence.model;

/**
 * 登录用户及用户头像信息
 */
public class UserInfo {

    private String uid;
    private String nickname;
    private String photoUrl;
    private TokenInfo tokenInfo;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public static class TokenInfo {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
