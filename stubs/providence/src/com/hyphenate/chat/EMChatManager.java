// Stand-in for the Hyphenate IM SDK's EMChatManager, with the IM server's part done in process.
// Conversations live in memory. sendMessage hands the message to the server side, which accepts it
// (SUCCESS) unless no user is logged in or the sender is muted in the group (FAIL); it is kept in
// getSentMessages(), and in its conversation unless it is a command; the listeners
// (onMessageChanged) are told. deliverMessage is the server delivering an incoming
// message to the logged-in user: it joins its conversation (commands do not) and the listeners get
// onMessageReceived, or onCmdMessageReceived for a command. Listeners are called on the caller's
// thread.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final EMClient mClient;
    private final Map<String, EMConversation> mConversations = new LinkedHashMap<>();
    private final List<EMMessageListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<EMMessage> mSentMessages = new ArrayList<>();

    EMChatManager(EMClient client) {
        mClient = client;
    }

    public void loadAllConversations() {
        // conversations are in memory already
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(mConversations);
    }

    /** The conversation with this user or group, made when there is none yet. */
    public synchronized EMConversation getConversation(String conversationId) {
        EMConversation conversation = mConversations.get(conversationId);
        if (conversation == null) {
            conversation = new EMConversation();
            mConversations.put(conversationId, conversation);
        }
        return conversation;
    }

    public synchronized boolean deleteConversation(String conversationId, boolean deleteMessages) {
        return mConversations.remove(conversationId) != null;
    }

    synchronized void clear() {
        mConversations.clear();
    }

    public void importMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            getConversation(message.conversationId()).addMessage(message);
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        mListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        mListeners.remove(listener);
    }

    public void sendMessage(EMMessage message) {
        if (message.getFrom() == null) {
            message.setFrom(mClient.getCurrentUser());
        }
        message.setDirection(EMMessage.Direct.SEND);
        boolean accepted = mClient.isLoggedInBefore() && !(message.getChatType() == EMMessage.ChatType.GroupChat
                && mClient.groupManager().isMuted(message.getTo(), message.getFrom()));
        message.setStatus(accepted ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        if (accepted) {
            synchronized (mSentMessages) {
                mSentMessages.add(message);
            }
        }
        if (message.getType() != EMMessage.Type.CMD) {
            getConversation(message.conversationId()).addMessage(message);
        }
        for (EMMessageListener listener : mListeners) {
            listener.onMessageChanged(message, message.status());
        }
    }

    /** The messages the server side accepted from sendMessage, in order. */
    public List<EMMessage> getSentMessages() {
        synchronized (mSentMessages) {
            return new ArrayList<>(mSentMessages);
        }
    }

    /**
     * The IM server delivering a message to the logged-in user, as another user sent it: set its
     * from, to (the user or the group), chat type, type and body before.
     */
    public void deliverMessage(EMMessage message) {
        if (!mClient.isLoggedInBefore()) {
            throw new IllegalStateException("no user is logged in to receive the message");
        }
        message.setDirection(EMMessage.Direct.RECEIVE);
        message.setStatus(EMMessage.Status.SUCCESS);
        if (message.getTo() == null) {
            message.setTo(mClient.getCurrentUser());
        }
        List<EMMessage> messages = Collections.singletonList(message);
        if (message.getType() == EMMessage.Type.CMD) {
            for (EMMessageListener listener : mListeners) {
                listener.onCmdMessageReceived(new ArrayList<>(messages));
            }
            return;
        }
        getConversation(message.conversationId()).addMessage(message);
        for (EMMessageListener listener : mListeners) {
            listener.onMessageReceived(new ArrayList<>(messages));
        }
    }
}
