/*
 * Gathers everything shown about one expert: scheduling text, profile scalars, integer status
 * codes, and three nested lists of products, collected experts and reviews, plus an isFans flag.
 * Each member is a plain field with a getter and setter and no checks, so lists and strings stay
 * null and ints stay 0 until set.
 */
package com.zentalor.expertmeet.model;

import java.io.Serializable;
import java.util.List;

/**
 * 专家详细信息
 */
public class DetailInfo implements Serializable {

    /**
     * Held as free text rather than as the long timestamps other records use, so no parsing or
     * time-zone handling happens here.
     */
    private String ArrangeTime;     //安排时间

    public String getArrangeTime() {
        return ArrangeTime;
    }

    public void setArrangeTime(String arrangeTime) {
        ArrangeTime = arrangeTime;
    }

    private String ArrangePlace;     //安排地点

    public String getArrangePlace() {
        return ArrangePlace;
    }

    public void setArrangePlace(String arrangePlace) {
        ArrangePlace = arrangePlace;
    }
    private String ShareUrl;     //分享

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }
    /**
     * 专家id
     */
    private String gid;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    /**
     * 名称
     */
    private String ByName;

    public String getByName() {
        return ByName;
    }

    public void setByName(String byName) {
        ByName = byName;
    }

    /**
     * 性别 0:未选择 1:男 2:女
     */
    private int Sex;

    /**
     * An unset value reads 0, the unselected code.
     */
    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    /**
     * 摘要
     */
    private String Summary;

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    /**
     * 粉丝量
     */
    private int FansNum;

    public int getFansNum() {
        return FansNum;
    }

    public void setFansNum(int fansNum) {
        FansNum = fansNum;
    }

    /**
     * 评分(可为null)
     */
    private String MScore;

    /**
     * Kept as a String so an absent score can be null, unlike the float scores in Product and
     * OrderDetailData, which read 0 when absent; parse it before doing arithmetic.
     */
    public String getMScore() {
        return MScore;
    }

    public void setMScore(String MScore) {
        this.MScore = MScore;
    }

    /**
     * 头像
     */
    private String PhotoURL;

    public String getPhotoURL() {
        return PhotoURL;
    }

    public void setPhotoURL(String photoURL) {
        PhotoURL = photoURL;
    }

    /**
     * 头衔：专家医生/医生
     */
    private String Titles;

    public String getTitles() {
        return Titles;
    }

    public void setTitles(String titles) {
        Titles = titles;
    }

    /**
     * 是否有序,1.MDT后约满 2.同等病例处理预约(就诊),3.可预约 0.全部(不作为过滤条件)
     */
    private int IsOrder;

    /**
     * An unset value reads 0, the code that means no filtering.
     */
    public int getIsOrder() {
        return IsOrder;
    }

    public void setIsOrder(int isOrder) {
        IsOrder = isOrder;
    }

    /**
     * 原因
     */
    private String Reason;

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    /**
     * 封面图片
     */
    private String CoverURL;

    public String getCoverURL() {
        return CoverURL;
    }

    public void setCoverURL(String coverURL) {
        CoverURL = coverURL;
    }

    /**
     * 握手量
     */
    private int MeetNum;

    public int getMeetNum() {
        return MeetNum;
    }

    public void setMeetNum(int meetNum) {
        MeetNum = meetNum;
    }

    /**
     * 是否置顶
     */
    private int Torder;

    /**
     * Kept as an int, so any value passes through unchecked.
     */
    public int getTorder() {
        return Torder;
    }

    public void setTorder(int torder) {
        Torder = torder;
    }


    /**
     * 状态, -1 下架 0 初始化 1上架
     */
    private int Status;

    /**
     * An unset value reads 0, the initial state between off-shelf -1 and on-shelf 1.
     */
    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * 专家产品
     */
    private List<Product> products;

    /**
     * Returns the very list the setter stored, not a copy, so edits through either reference are
     * shared.
     */
    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    /**
     * 我的专家
     */
    private List<Collect> collect;

    /**
     * Holds Collect entries in the same shared-reference way as products.
     */
    public List<Collect> getCollect() {
        return collect;
    }

    public void setCollect(List<Collect> collect) {
        this.collect = collect;
    }

    /**
     * 是否关注了该专家
     */
    private int isFans;

    public int getIsFans() {
        return isFans;
    }

    public void setIsFans(int isFans) {
        this.isFans = isFans;
    }

    /**
     * 评论
     */
    private List<Review> reviews;

    /**
     * Same rule: the stored list is returned as is and may be null until set.
     */
    public List<Review> getReviews() {
        return reviews;
    }

    public void setReviews(List<Review> reviews) {
        this.reviews = reviews;
    }
}
