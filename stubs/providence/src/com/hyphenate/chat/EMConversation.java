// Stand-in for the Hyphenate IM SDK's EMConversation: the messages of one chat or group, kept in
// memory in time order.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String mConversationId;
    private final List<EMMessage> mMessages = new ArrayList<>();

    EMConversation(String conversationId) {
        mConversationId = conversationId;
    }

    public String conversationId() {
        return mConversationId;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(mMessages);
    }

    public synchronized EMMessage getLastMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : mMessages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : mMessages) {
            message.setUnread(false);
        }
    }

    synchronized void addMessage(EMMessage message) {
        for (EMMessage kept : mMessages) {
            if (kept.getMsgId().equals(message.getMsgId())) {
                return;
            }
        }
        int index = mMessages.size();
        while (index > 0 && mMessages.get(index - 1).getMsgTime() > message.getMsgTime()) {
            index--;
        }
        mMessages.add(index, message);
    }
}
