/*
 * Logged-in user's id, nickname, avatar and type. Only PhotoURL has a setter, so the avatar can be
 * updated in place while the rest stays as loaded.
 */
package com.zentalor.expertmeet.model;

/**
 * 登录用户信息
 */
public class UserInfo {

    // 用户id
    private String mid;

    public String getMid() {
        return mid;
    }

    // 昵称
    private String NickName;

    public String getNickName() {
        return NickName;
    }

    // 头像
    private String PhotoURL;

    public String getPhotoURL() {
        return PhotoURL;
    }

    public void setPhotoURL(String photoURL) {
        PhotoURL = photoURL;
    }

    // 用户类型, 2 专家
    private int Utype;

    public int getUtype() {
        return Utype;
    }
}
