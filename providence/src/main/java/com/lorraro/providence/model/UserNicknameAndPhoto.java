/*
 * Gson target that maps the JSON keys UID, PhotoURL and NickName onto three private string fields.
 */
package com.lorraro.providence.model;

import com.google.gson.annotations.SerializedName;

public class UserNicknameAndPhoto {
    @SerializedName("UID")
    private String uid;
    @SerializedName("PhotoURL")
    private String photoUrl;
    @SerializedName("NickName")
    private String nickName;
}
