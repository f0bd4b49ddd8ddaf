// Stand-in for the Hyphenate IM SDK's EMConversation: the messages of one chat or group, kept in
// memory in time order.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final List<EMMessage> mMessages = new ArrayList<>();

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(mMessages);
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
