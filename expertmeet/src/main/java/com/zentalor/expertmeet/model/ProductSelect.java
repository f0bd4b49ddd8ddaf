/*
 * Product option the user can pick. Id, name, price and meeting length are kept as strings,
 * alongside a float score and Alt, a hint text for the problem description.
 */
package com.zentalor.expertmeet.model;

/**
 * 可选产品
 */
public class ProductSelect {

    // 产品id
    private String pid;

    public String getPid() {
        return pid;
    }

    // 产品名称
    private String PName;

    public String getPName() {
        return PName;
    }

    // 价格
    private String Price;

    public String getPrice() {
        return Price;
    }

    // 约见时长
    private String MeetTime;

    public String getMeetTime() {
        return MeetTime;
    }

    // 评分
    private float PScore;

    public float getPScore() {
        return PScore;
    }

    // 问题描述提示
    private String Alt;

    public String getAlt() {
        return Alt;
    }
}
