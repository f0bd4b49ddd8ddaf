/*
 * Describes one expert category with four String fields, an id, a name, a description and an image
 * URL, each with a plain getter and setter; any may be null when unset, and no serialVersionUID is
 * declared.
 */
package com.zentalor.expertmeet.model;

import java.io.Serializable;

/**
 * 专家分类实体
 *
 */
public class Classify implements Serializable {
    //专家分类id
    private String tid;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
    //专家分类名称
    private String TName;

    public String getTName() {
        return TName;
    }

    public void setTName(String TName) {
        this.TName = TName;
    }

    //分类描述
    private String Resume;

    public String getResume() {
        return Resume;
    }

    public void setResume(String resume) {
        Resume = resume;
    }

    //分类图片
    private String ImageURL;

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

}
