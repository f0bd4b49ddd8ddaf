/*
 * Login response holding the session token and, under the field named list, a single UserInfo
 * rather than a collection.
 */
package com.zentalor.expertmeet.model;

/**
 * 登录返回
 */
public class LoginData {

    // 登录凭证
    private String token;

    public String getToken() {
        return token;
    }

    // 用户信息
    private UserInfo list;

    public UserInfo getList() {
        return list;
    }
}
