/*
 * Carries one chat message with its sender's display details; every member is a plain field with a
 * getter and setter, and nothing is validated. No serialVersionUID is declared, so the JVM derives
 * one from the class shape, and adding or removing a field breaks reading copies serialized
 * earlier.
 */
package com.zentalor.expertmeet.model;

import java.io.Serializable;

/**
 * 聊天ChatItem
 */
public class ChatItem implements Serializable {
    //条款id
    private String ofid;

    public String getOfid() {
        return ofid;
    }

    public void setOfid(String ofid) {
        this.ofid = ofid;
    }

    //订单单号
    private String oid;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    //留言id
    private String gmid;

    public String getGmid() {
        return gmid;
    }

    public void setGmid(String gmid) {
        this.gmid = gmid;
    }

    //留言内容
    private String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    //照片
    private String ImagesURL;

    public String getImagesURL() {
        return ImagesURL;
    }

    public void setImagesURL(String imagesURL) {
        ImagesURL = imagesURL;
    }

    //终端1.用户 2.专家
    private int IsMaster;

    /**
     * An unset value reads 0, which matches neither listed code, 1 or 2.
     */
    public int getIsMaster() {
        return IsMaster;
    }

    public void setIsMaster(int isMaster) {
        IsMaster = isMaster;
    }

    //0.不是当前用户的聊天 1.当前用户的聊天
    private int IsPrimary;

    /**
     * An unset value reads 0, meaning the message is not the current user's.
     */
    public int getIsPrimary() {
        return IsPrimary;
    }

    public void setIsPrimary(int isPrimary) {
        IsPrimary = isPrimary;
    }

    //创建时间
    private long CreateTime;

    /**
     * Kept as a long that defaults to 0 when never set; no unit or format is applied here.
     */
    public long getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(long createTime) {
        CreateTime = createTime;
    }

    //名称
    private String NickName;

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    //电话
    private String CellPhone;

    public String getCellPhone() {
        return CellPhone;
    }

    public void setCellPhone(String cellPhone) {
        CellPhone = cellPhone;
    }

    //头像
    private String PhotoURL;

    public String getPhotoURL() {
        return PhotoURL;
    }

    public void setPhotoURL(String photoURL) {
        PhotoURL = photoURL;
    }

}
