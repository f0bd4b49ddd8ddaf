/*
 * Serializable entry of the discover feed, whose Type decides its kind. Besides the type it
 * carries a product's name and summary, the expert's id, name, titles and avatar, a fan count and
 * a float score.
 */
package com.zentalor.expertmeet.model;

import java.io.Serializable;

/**
 * 寻找列表项: Type 1 专家产品, 99 广告栏
 */
public class DiscoverItem implements Serializable {

    // 类型
    private int Type;

    /**
     * Returns the raw code without checking it against the two documented values.
     */
    public int getType() {
        return Type;
    }

    // 专家id
    private String gid;

    public String getGid() {
        return gid;
    }

    // 产品名称
    private String PName;

    public String getPName() {
        return PName;
    }

    // 产品简介
    private String Resume;

    public String getResume() {
        return Resume;
    }

    // 专家名称
    private String ByName;

    public String getByName() {
        return ByName;
    }

    // 想见人数
    private int FansNum;

    public int getFansNum() {
        return FansNum;
    }

    // 头衔
    private String Titles;

    public String getTitles() {
        return Titles;
    }

    // 评分
    private float PScore;

    public float getPScore() {
        return PScore;
    }

    // 头像
    private String PhotoURL;

    public String getPhotoURL() {
        return PhotoURL;
    }
}
