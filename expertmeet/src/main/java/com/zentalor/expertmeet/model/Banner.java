/*
 * Serializable holder of a banner's image path, which Util.SetImage prefixes with the image host.
 */
package com.zentalor.expertmeet.model;

import java.io.Serializable;

/**
 * 广告栏
 */
public class Banner implements Serializable {

    // 图片
    private String ImageURL;

    public String getImageURL() {
        return ImageURL;
    }
}
