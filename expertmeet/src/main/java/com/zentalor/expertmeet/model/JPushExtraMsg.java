/*
 * Holds six String fields and one int, pagetype, each a plain field with a getter and setter and
 * no logic. Declarations and accessors are interleaved, which changes nothing at runtime. The
 * snake_case names such as fromer_name are best kept as they are, because renaming a field changes
 * its serialized name, and no serialVersionUID is declared.
 */
package com.zentalor.expertmeet.model;

import java.io.Serializable;

public class JPushExtraMsg implements Serializable {
    private String fromer;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    private String image;

    public String getFromer() {
        return fromer;
    }

    public void setFromer(String fromer) {
        this.fromer = fromer;
    }

    /**
     * Defaults to 0 when never set.
     */
    private int pagetype;

    public int getPagetype() {
        return pagetype;
    }

    public void setPagetype(int pagetype) {
        this.pagetype = pagetype;
    }

    private String fromer_name;

    public String getFromer_name() {
        return fromer_name;
    }

    public void setFromer_name(String fromer_name) {
        this.fromer_name = fromer_name;
    }

    private String idSTR;

    public String getIdSTR() {
        return idSTR;
    }

    public void setIdSTR(String idSTR) {
        this.idSTR = idSTR;
    }

    private String sound;

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }
    private String fromer_icon;

    public String getFromer_icon() {
        return fromer_icon;
    }

    public void setFromer_icon(String fromer_icon) {
        this.fromer_icon = fromer_icon;
    }
}
