/*
 * Serializable pair of lists carrying the expert categories and the tags, each readable only
 * through its getter.
 */
package com.zentalor.expertmeet.model;

import java.io.Serializable;
import java.util.List;

/**
 * 分类与标签
 */
public class ClassifyData implements Serializable {

    // 专家分类
    private List<Classify> type;

    public List<Classify> getType() {
        return type;
    }

    // 标签
    private List<Tag> tag;

    public List<Tag> getTag() {
        return tag;
    }
}
