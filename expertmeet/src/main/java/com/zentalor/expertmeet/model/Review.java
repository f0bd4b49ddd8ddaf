/*
 * Serializable review with the reviewer's nickname, a float score, the product name, the text and
 * the creation time.
 */
package com.zentalor.expertmeet.model;

import java.io.Serializable;

/**
 * 评价
 */
public class Review implements Serializable {

    // 评价人昵称
    private String NickName;

    public String getNickName() {
        return NickName;
    }

    // 评分
    private float MScore;

    public float getMScore() {
        return MScore;
    }

    // 产品名称
    private String PName;

    public String getPName() {
        return PName;
    }

    // 评价内容
    private String Content;

    public String getContent() {
        return Content;
    }

    // 评价时间(秒)
    private long CreateTime;

    /**
     * Seconds, so Util.GetTimeStr(getCreateTime()) gives the display form.
     */
    public long getCreateTime() {
        return CreateTime;
    }
}
