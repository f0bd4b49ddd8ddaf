/*
 * Holds one order's ids, product name, reason, amounts, type, creation time and account Balance,
 * largely overlapping OrderDetailData but without status or confirmation fields; plain getters and
 * setters only.
 */
package com.zentalor.expertmeet.model;

import java.io.Serializable;

/**
 * 确认预约信息实体
 */
public class PayOrderData implements Serializable {

    // 订单号
    private String oid;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    // 专家id
    private String gid;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    // 用户id
    private String mid;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    // 专家产品id
    private String pid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    // 专家名称
    private String GName;

    /**
     * Holds the expert's name under GName where OrderDetailData uses ByName, so mapping between
     * the two needs an explicit copy.
     */
    public String getGName() {
        return GName;
    }

    public void setGName(String GName) {
        this.GName = GName;
    }

    // 专家产品名称
    private String PName;

    public String getPName() {
        return PName;
    }

    public void setPName(String PName) {
        this.PName = PName;
    }

    // 原因
    private String Consult;

    public String getConsult() {
        return Consult;
    }

    public void setConsult(String consult) {
        Consult = consult;
    }

    // 订单金额
    private String OrderMoney;

    /**
     * Money and Balance are Strings, so comparing Amount to Balance needs parsing first; nothing
     * here checks that the balance covers the amount.
     */
    public String getOrderMoney() {
        return OrderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        OrderMoney = orderMoney;
    }

    // 实际支付金额
    private String Amount;

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    // 产品类型（1.预约 2.日常）
    private int OType;

    /**
     * An unset value reads 0, which matches neither type, 1 or 2.
     */
    public int getOType() {
        return OType;
    }

    public void setOType(int OType) {
        this.OType = OType;
    }

    // 创建时间
    private long CreateTime;

    /**
     * A long that reads 0 when never set; no unit or format is applied.
     */
    public long getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(long createTime) {
        CreateTime = createTime;
    }

    //账户余额
    private String Balance;

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }
}
