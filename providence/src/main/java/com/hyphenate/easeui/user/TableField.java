/*
 * Table and column names for the local chat-user table that holds each user's name, uid and
 * avatar.
 */
package com.hyphenate.easeui.user;

/**
 * 环信用户表
 */
public class TableField {

    public static final String TABLE_HX_NAME = "hx_user";
    public static final String TABLE_HX_KEY_NAME = "name";
    public static final String TABLE_HX_KEY_UID = "uid";
    public static final String TABLE_HX_KEY_AVATAR = "avatar";
}
