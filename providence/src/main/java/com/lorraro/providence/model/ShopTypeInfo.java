/*
 * Holds one category entry: a catname, a scid and an isCheck flag. The flag starts false and is
 * read through isCheck and changed through setCheck.
 */
package com.lorraro.providence.model;

public class ShopTypeInfo {

    private String catname;
    private String scid;
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }
}
