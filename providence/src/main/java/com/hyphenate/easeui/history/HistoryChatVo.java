/*
 * One message of order chat history as received. It holds the type, a media URL, the sender's
 * nickname and photo, the sender and receiver ids, the creation time, the content and a master
 * flag. Content is declared as Object so that it can hold either a string or an object.
 */
package com.hyphenate.easeui.history;

/**
 * 订单聊天记录的一条消息
 */
public class HistoryChatVo {

    private String msg_type;
    private String ImagesURL;       //图片或语音地址
    private String NickName;
    private String PhotoURL;
    private String UID;
    private String TOUID;
    private String CreateTime;
    /**
     * 文字消息为字符串；商品消息为 goodsUrl、goodsThumb、goodsName、goodsPrice 组成的对象
     */
    private Object Content;
    private int IsMaster;

    public String getMsg_type() {
        return msg_type;
    }

    public String getImagesURL() {
        return ImagesURL;
    }

    public String getNickName() {
        return NickName;
    }

    public String getPhotoURL() {
        return PhotoURL;
    }

    public String getUID() {
        return UID;
    }

    public String getTOUID() {
        return TOUID;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public Object getContent() {
        return Content;
    }

    public int getIsMaster() {
        return IsMaster;
    }
}
