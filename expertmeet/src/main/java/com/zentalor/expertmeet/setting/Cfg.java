package com.zentalor.expertmeet.setting;

/**
 * 全局配置
 */
public class Cfg {

    // 服务器地址: API, 图片, 支付
    public static String API_HOST = "https://api.app-service.example";
    public static String IMG_HOST = "https://img.app-service.example";
    public static String PAY_HOST = "https://api.service.example";

    // 屏幕尺寸(像素), set by GreetActivity
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    // 服务器返回的token过期错误码
    public static int ERROR_TOKEN_EXPIRE = 2;

    // 分享摘要
    public static String SHARE_SUMMARY = "与高人为伍，跟智者前行";
}
