/*
 * Holds the settings shared across the app as a plain serializable bean: version and upgrade
 * information with a download link, a notice with its link, a contact telephone, integer amounts
 * tied to registration and login, a text field, an opening image with its link, a user background,
 * and a list of Banner entries. Each field has one getter and one setter that return or store the
 * value exactly as given, with no checks, copying or defaults. The int fields therefore read 0 and
 * the reference fields read null until their setters run.
 */
package com.zentalor.expertmeet.model;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：系统设置，用于设置系统中共用数据
 *
 */
public class SystemData implements Serializable {

    /**
     * An int rather than a boolean, so any value can be stored here. It reads 0 until it is set.
     */
    private int MustUpgrade;
    private String Version;
    private String VersionIOS;
    private String DownloadURL;
    private String Notice;
    private String NoticeURL;
    private String Telephone;
    /**
     * This and the next two amounts are ints, so they hold whole numbers only and start at 0.
     */
    private int RegMoney;
    private int RegCredit;
    private int LoginCredit;
    private String GameRegular;
    private String OpenImage;
    private String OpenURL;
    private String UserBG;

    public int getMustUpgrade() {
        return MustUpgrade;
    }

    public void setMustUpgrade(int mustUpgrade) {
        MustUpgrade = mustUpgrade;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getVersionIOS() {
        return VersionIOS;
    }

    public void setVersionIOS(String versionIOS) {
        VersionIOS = versionIOS;
    }

    public String getDownloadURL() {
        return DownloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        DownloadURL = downloadURL;
    }

    public String getNotice() {
        return Notice;
    }

    public void setNotice(String notice) {
        Notice = notice;
    }

    public String getNoticeURL() {
        return NoticeURL;
    }

    public void setNoticeURL(String noticeURL) {
        NoticeURL = noticeURL;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public int getRegMoney() {
        return RegMoney;
    }

    public void setRegMoney(int regMoney) {
        RegMoney = regMoney;
    }

    public int getRegCredit() {
        return RegCredit;
    }

    public void setRegCredit(int regCredit) {
        RegCredit = regCredit;
    }

    public int getLoginCredit() {
        return LoginCredit;
    }

    public void setLoginCredit(int loginCredit) {
        LoginCredit = loginCredit;
    }

    public String getGameRegular() {
        return GameRegular;
    }

    public void setGameRegular(String gameRegular) {
        GameRegular = gameRegular;
    }

    public String getOpenImage() {
        return OpenImage;
    }

    public void setOpenImage(String openImage) {
        OpenImage = openImage;
    }

    public String getOpenURL() {
        return OpenURL;
    }

    public void setOpenURL(String openURL) {
        OpenURL = openURL;
    }

    public String getUserBG() {
        return UserBG;
    }

    public void setUserBG(String userBG) {
        UserBG = userBG;
    }

    /**
     * @return the banner
     */
    public List<Banner> getBanner() {
        // Returns the stored list itself, not a copy, so changes made by the caller show up in
        // this object.
        return banner;
    }

    /**
     * @param banner the banner to set
     */
    public void setBanner(List<Banner> banner) {
        // Stores the caller's list by reference. Null is accepted and is returned later as null.
        this.banner = banner;
    }

    /**
     * The field is declared after its accessors. Because the class is Serializable, Java
     * serialization of a SystemData needs this list and every Banner in it to be serializable as
     * well.
     */
    private List<Banner> banner;

}
