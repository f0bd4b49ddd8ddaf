/*
 * Builds endpoint URLs and shop page URLs from fixed hosts, adding the app name and version from
 * HttpCfg. The current user's uid and token, taken from UserManager, go into shop links.
 */
package com.lorraro.providence.http;

import android.content.Context;

import com.lorraro.providence.biz.UserManager;

public class UrlConstants {
    
    /**
     * Not final, so it can be changed at run time; getUrl reads it on each call.
     */
    public static String HOST = "http://yaf.app.example/";
    // 七牛上传地址（CreateCourseActivity 上传录音用）；为 null 时用七牛 SDK 自己的地址
    public static String QINIU_UP_HOST = null;
    public static final String HOST_SHOP = "http://www.app.example/Shop/Index/goodsShow/gid/";
    public static final String HOST_FILE = "http://api.app.example/index.php?m=Api&c=Ztm&a=upload_file";
    public static final String IMG_HOST = "http://img.app.example";
    
    public static final String REQUEST_API = "Api";
    public static final String REQUEST_SHOP = "Shop";
    public static final String REQUEST_DIVINE = "Divine";    

    /**
     * Module "Api" always maps to HOST_FILE and ignores type and action. Otherwise
     * getUrl("Divine", "List", "index") gives HOST + "Divine/List/index?app=zhanbu&v=6.00".
     */
    public static final String getUrl(String mould,String type,String action) {

        if (REQUEST_API.equals(mould)) {
            return HOST_FILE;
        }
        return HOST + mould + "/"+ type+"/" + action+"?app=" + HttpCfg.APP+ "&v=" + HttpCfg.VERSION;
    }
    
    /**
     * Puts the uid and token into the path segments after the goods id, fetching the user info
     * once for each.
     */
    public static final String getShopUrl(Context context, String goodId) {
        return HOST_SHOP+goodId+"/ztmuid/"+UserManager.getInstance().getUserInfo(context).getUid()
                +"/token/"+UserManager.getInstance().getUserInfo(context).getTokenInfo().getToken();
    }
    

}
