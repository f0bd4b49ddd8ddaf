/*
 * Generic page of results: the items of one page, plus the total page count reported with it.
 */
package com.zentalor.expertmeet.model;

import java.util.List;

/**
 * 分页列表
 */
public class BaseList<T> {

    // 当前页数据
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    // 总页数
    private int pages;

    public int getPages() {
        return pages;
    }
}
