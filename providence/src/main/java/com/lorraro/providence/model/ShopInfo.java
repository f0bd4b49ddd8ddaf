/*
 * Holds one item's thumbnail, name and price; the price stays a string, exactly as received.
 */
package com.lorraro.providence.model;

/**
 * 商品
 */
public class ShopInfo {

    private String thumb;
    private String name;
    private String price;

    public String getThumb() {
        return thumb;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
