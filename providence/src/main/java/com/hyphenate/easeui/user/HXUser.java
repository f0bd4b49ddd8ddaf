/*
 * Mutable name, uid and avatar record for a chat user. AvCustomChatRowProvider reads its name and
 * avatar, and HxUserUtils stores it keyed by uid.
 */
package com.hyphenate.easeui.user;

/**
 * 聊天用户的昵称和头像（本地 grh.db 保存）；用户资料更新后也作为 EventBus 事件发出
 */
public class HXUser {

    private String name;
    private String uid;
    private String avatar;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
