/*
 * Mutable holder for one member entry: CID, UID, an integer Status, a photo URL and a nickname. It
 * only stores values, and nothing here interprets Status.
 */
package com.lorraro.providence.model;

public class AvGroupMuteInfo {

    private String CID;
    private String UID;
    /**
     * Primitive int, so a status that was never set reads as 0 rather than null.
     */
    private int Status;
    private String PhotoURL;
    private String NickName;

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getPhotoURL() {
        return PhotoURL;
    }

    public void setPhotoURL(String PhotoURL) {
        this.PhotoURL = PhotoURL;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }
}
