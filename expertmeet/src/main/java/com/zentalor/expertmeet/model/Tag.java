/*
 * Serializable tag pairing a string id with a display name, delivered inside ClassifyData.
 */
package com.zentalor.expertmeet.model;

import java.io.Serializable;

/**
 * 标签
 */
public class Tag implements Serializable {

    // 标签id
    private String tagid;

    public String getTagid() {
        return tagid;
    }

    // 标签名称
    private String name;

    public String getName() {
        return name;
    }
}
