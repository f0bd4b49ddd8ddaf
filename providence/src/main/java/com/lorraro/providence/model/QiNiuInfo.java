/*
 * Holds the upload token string parsed from a server response.
 */
package com.lorraro.providence.model;

/**
 * 七牛上传凭证
 */
public class QiNiuInfo {

    private String qiniuToken;

    public String getQiniuToken() {
        return qiniuToken;
    }
}
