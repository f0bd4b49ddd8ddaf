/*
 * User profile as received: avatar, nickname, sex code, balance text, summary, phone and real
 * name, all read-only through getters.
 */
package com.zentalor.expertmeet.model;

/**
 * 用户个人资料
 */
public class Profile {

    // 头像
    private String PhotoURL;

    public String getPhotoURL() {
        return PhotoURL;
    }

    // 昵称
    private String NickName;

    public String getNickName() {
        return NickName;
    }

    // 性别 0:未知 1:男 2:女
    private int Sex;

    public int getSex() {
        return Sex;
    }

    // 余额
    private String Balance;

    /**
     * Balance is text, so it goes through Util.GetMoneyString(String) rather than the float
     * overload.
     */
    public String getBalance() {
        return Balance;
    }

    // 个人简介
    private String Summary;

    public String getSummary() {
        return Summary;
    }

    // 手机号
    private String CellPhone;

    public String getCellPhone() {
        return CellPhone;
    }

    // 真实姓名
    private String TrueName;

    public String getTrueName() {
        return TrueName;
    }
}
