/*
 * msg_type values found in order chat history records, plus the value that HistoryChatMessageList
 * compares with the av_message_type attribute to draw goods rows.
 */
package com.hyphenate.easeui.history;

/**
 * 订单聊天记录的消息类型（msg_type）
 */
public class HistoryKey {

    public static final String MESSAGE_KEY_IMAGE = "image";     //图片
    public static final String MESSAGE_KEY_AUDIO = "audio";     //语音
    public static final String MESSAGE_KEY_TEXT = "text";       //文字
    public static final String MESSAGE_KEY_ORDER = "order";     //商品

    // 商品消息在本地消息里的类型属性值
    public static final String MESSAGE_KEY_ORDER_MSG_TYPE = "order";
}
