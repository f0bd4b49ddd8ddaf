/*
 * Extended attribute keys and values carried on live-room chat messages. AvCustomChatRowProvider
 * reads the nickname, avatar and user type keys, and HistoryChatMessageList reads the type key.
 */
package com.hyphenate.easeui.av;

/**
 * 直播间消息的扩展属性
 */
public class AvMessageType {

    public static final String AV_MESSAGE_KEY_TYPE = "av_message_type";             //消息类型
    public static final String AV_MESSAGE_KEY_NICKNAME = "av_nickname";             //发送者昵称
    public static final String AV_MESSAGE_KEY_AVATAR_URL = "av_avatar_url";         //发送者头像
    public static final String AV_MESSAGE_KEY_USER_TYPE = "av_user_type";           //发送者身份
    public static final String AV_MESSAGE_KEY_USER_TYPE_NEW = "av_user_type_new";   //发送者身份（新）
    public static final String AV_MESSAGE_KEY_USER_UID = "av_user_uid";             //相关用户uid

    public static final String AV_MESSAGE_HISTORY_HAS_KEY = "av_history";           //历史消息标记
    /**
     * Value stored under av_history to flag a history message.
     */
    public static final String AV_MESSAGE_HISTORY_HAS = "1";

    public static final String AV_MESSAGE_TYPE_PUBLIC = "public";                   //普通消息
    public static final String AV_MESSAGE_TYPE_METU = "metu";                       //禁言通知
    public static final String AV_MESSAGE_TYPE_METU_NO = "metu_no";                 //解除禁言通知

    /**
     * Compared with the av_user_type attribute to decide whether the teacher suffix is added to a
     * name.
     */
    public static final String AV_MESSAGE_USER_TYPE_MASTER = "master";              //老师
    public static final String AV_MESSAGE_USER_TYPE_USER = "user";                  //学员
}
