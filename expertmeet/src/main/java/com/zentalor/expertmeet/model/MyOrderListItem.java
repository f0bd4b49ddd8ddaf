/*
 * Serializable entry of the user's order list. It holds the order, user and expert ids, a status
 * code, the amount as text, the expert's name and avatar, the product name and the creation time.
 */
package com.zentalor.expertmeet.model;

import java.io.Serializable;

/**
 * 我的订单列表项
 */
public class MyOrderListItem implements Serializable {

    // 订单id
    private String oid;

    public String getOid() {
        return oid;
    }

    // 用户id
    private String mid;

    public String getMid() {
        return mid;
    }

    // 专家id
    private String gid;

    public String getGid() {
        return gid;
    }

    // 订单状态 0-4
    private int Status;

    /**
     * Status 0 to 4 maps to display text, color and icon via Util.GetOrderStatusByType,
     * GetOrderColor and GetOrderStateIcon.
     */
    public int getStatus() {
        return Status;
    }

    // 金额
    private String Amount;

    public String getAmount() {
        return Amount;
    }

    // 专家名称
    private String ByName;

    public String getByName() {
        return ByName;
    }

    // 头像
    private String PhotoURL;

    public String getPhotoURL() {
        return PhotoURL;
    }

    // 产品名称
    private String PName;

    public String getPName() {
        return PName;
    }

    // 创建时间(秒)
    private long CreateTime;

    public long getCreateTime() {
        return CreateTime;
    }
}
