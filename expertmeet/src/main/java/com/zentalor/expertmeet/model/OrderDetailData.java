/*
 * Describes one booking order in full: ids tying together the user, expert and product, money
 * fields as text, integer status and type codes, long timestamps, and the expert's display name,
 * sex and photo. Members are plain fields with getters and setters; a few getters sit above the
 * fields they return, which has no effect.
 */
package com.zentalor.expertmeet.model;

import java.io.Serializable;

/**
 * 预约信息详情
 */
public class OrderDetailData implements Serializable {

    private String reid;

    public String getCellPhone() {
        return CellPhone;
    }

    public void setCellPhone(String cellPhone) {
        CellPhone = cellPhone;
    }

    private String CellPhone;   //电话

    public String getReid() {
        return reid;
    }

    public void setReid(String reid) {
        this.reid = reid;
    }

    private String Content;     //评价内容


    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * A float defaults to 0.0, so an unrated order and a zero score read the same; DetailInfo
     * keeps its score as a nullable String instead.
     */
    private float MScore;       //评图分

    public float getMScore() {
        return MScore;
    }

    public void setMScore(float MScore) {
        this.MScore = MScore;
    }

    private long Time;          //MDT(yyyy-MM-dd HH:mm:ss)

    public long getTime() {
        return Time;
    }

    public void setTime(long time) {
        Time = time;
    }

    //订单号
    private String oid;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }


    // 用户id
    private String mid;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    // 专家id
    private String gid;

    /**
     * gid, mid and pid are kept as Strings and are not checked against each other.
     */
    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    // 專家产品id
    private String pid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    // 專家产品名称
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
     * Money is kept as text, so no rounding or arithmetic happens here; parse before comparing
     * OrderMoney, Amount and ReduceMoney.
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

    // 优惠金额
    private String ReduceMoney;

    public String getReduceMoney() {
        return ReduceMoney;
    }

    public void setReduceMoney(String reduceMoney) {
        ReduceMoney = reduceMoney;
    }

    // 支付方式
    private int PayWay;

    /**
     * No codes are defined here; the int passes through unchecked and reads 0 when unset.
     */
    public int getPayWay() {
        return PayWay;
    }

    public void setPayWay(int payWay) {
        PayWay = payWay;
    }

    // 产品类型（1.预约 2.日常）
    private int OType;

    /**
     * An unset value reads 0, which matches neither listed type, 1 or 2.
     */
    public int getOType() {
        return OType;
    }

    public void setOType(int OType) {
        this.OType = OType;
    }

    // 确认时间
    private long ConfirmTime;

    /**
     * Like CreateTime and UpdateTime, a long that reads 0 when never set; no unit or format is
     * applied here.
     */
    public long getConfirmTime() {
        return ConfirmTime;
    }

    public void setConfirmTime(long confirmTime) {
        ConfirmTime = confirmTime;
    }

    // 确认地点
    private String ConfirmPlace;

    public String getConfirmPlace() {
        return ConfirmPlace;
    }

    public void setConfirmPlace(String confirmPlace) {
        ConfirmPlace = confirmPlace;
    }

    // 创建时间
    private long CreateTime;

    public long getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(long createTime) {
        CreateTime = createTime;
    }

    // 更新时间
    private long UpdateTime;

    public long getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        UpdateTime = updateTime;
    }

    /**
     * 状态 0.初始化 1.已预约 (1.指定时间和地点) 2.待评价 3.已评价 4 取消 5 退款 6 部分退款
     * 7 退款失败 8 审核成功 9 审核失败 10 维权 11 待支付
     */
    private int Status;

    /**
     * An unset value reads 0, the initialized state; codes run from 0 to 11 and nothing here
     * checks the range, so an unknown code passes through.
     */
    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * 专家信息
     */
    // 专家名称
    private String ByName;

    public String getByName() {
        return ByName;
    }

    public void setByName(String byName) {
        ByName = byName;
    }

    // 专家性别 1 男 2 女
    private int Sex;

    /**
     * Only 1 and 2 are listed, so an unset 0 matches neither, unlike IndexItem, where 0 means
     * unknown.
     */
    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    // 专家图片
    private String PhotoURL;

    public String getPhotoURL() {
        return PhotoURL;
    }

    public void setPhotoURL(String photoURL) {
        PhotoURL = photoURL;
    }
}
