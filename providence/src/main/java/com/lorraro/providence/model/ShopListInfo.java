/*
 * Holds one page of items plus the total page count used for paging.
 */
package com.lorraro.providence.model;

import java.util.List;

/**
 * 商品列表的一页
 */
public class ShopListInfo {

    private int pages;
    private List<ShopInfo> list;

    public int getPages() {
        return pages;
    }

    public List<ShopInfo> getList() {
        return list;
    }
}
