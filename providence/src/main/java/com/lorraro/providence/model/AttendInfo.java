/*
 * Plain holder for three string values, CID, CAID and price, with a getter and setter for each.
 * Nothing is validated or converted, so price stays text.
 */
package com.lorraro.providence.model;

public class AttendInfo {
    private String CID;
    private String CAID;
    private String price;

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getCAID() {
        return CAID;
    }

    public void setCAID(String CAID) {
        this.CAID = CAID;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
