/*
 * Serializable follower entry holding only the follower's avatar URL.
 */
package com.zentalor.expertmeet.model;

import java.io.Serializable;

/**
 * 关注者
 */
public class Collect implements Serializable {

    // 关注者头像
    private String PhotoURL;

    public String getPhotoURL() {
        return PhotoURL;
    }
}
