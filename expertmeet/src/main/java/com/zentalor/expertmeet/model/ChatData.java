package com.zentalor.expertmeet.model;

/**
 * 聊天列表
 */
public class ChatData extends BaseList<ChatItem> {

}
