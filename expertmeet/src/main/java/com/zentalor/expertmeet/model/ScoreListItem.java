/*
 * Records one points-ledger entry: related ids, the amount as text, a direction flag, a
 * description, a source code and a creation time, with plain getters and setters and no logic.
 */
package com.zentalor.expertmeet.model;

import java.io.Serializable;

/**
 * 积分列表实体
 *
 */
public class ScoreListItem implements Serializable {
    //预约单号/邀请者ID/被邀请者ID(邀请者ID和被邀请者id同时有值是为邀请 特定的专家注册时做初始化赠送)
    private String oid;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
    //订单/邀请用户ID(邀请者id时有值)/被邀请用户ID(邀请者id和被邀请者id同时有值是初始化赠送)
    private String mid;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
    //积分
    private String Credit;

    /**
     * Kept as text; the direction is given by Ctype.
     */
    public String getCredit() {
        return Credit;
    }

    public void setCredit(String credit) {
        Credit = credit;
    }

    //积分类型:1.增加 0.减少
    private int Ctype;

    /**
     * An unset value reads 0, which means decrease, so a missing flag turns an entry into a
     * deduction.
     */
    public int getCtype() {
        return Ctype;
    }

    public void setCtype(int ctype) {
        Ctype = ctype;
    }
    //积分描述
    private String Description;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    //积分来源类别1.专家预约(初始化赠送) 2.签到 3.分享 4.邀请好友(邀请者)
    // 5.赠送(被邀请者)) 6.APP专家引导(初始化赠送) 7.充值抵用积分
    // 11.预约抵扣 12.预约取消/退款
    // 13.VIP购买/续费抵扣
    private int CFunction;

    /**
     * The listed codes skip 8 to 10, and an unset 0 matches no listed source; nothing here checks
     * the value.
     */
    public int getCFunction() {
        return CFunction;
    }

    public void setCFunction(int CFunction) {
        this.CFunction = CFunction;
    }
    //积分生成时间
    private long CreateTime;

    public long getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(long createTime) {
        CreateTime = createTime;
    }

}
