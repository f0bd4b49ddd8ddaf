/*
 * Shows one conversation. onCreateView reads the target id and chat type from the arguments,
 * builds the message list with a row provider and wires the send button to sendMessage.
 * sendMessage marks group messages, lets an optional helper add attributes, hands the message to
 * the SDK and scrolls to the newest row. While resumed, the fragment is registered as an SDK
 * message listener and refreshes when a batch contains this conversation. Subclasses can override
 * getCustomChatRowProvider and sendMessage, as AvChatFragment does.
 */
package com.lorraro.providence.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.db.SQLiteDB;
import com.hyphenate.easeui.user.HXUser;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.lorraro.providence.R;

import java.util.List;

/**
 * 聊天页：参数 userId（对方或群 id）、chatType（1 单聊，2 群聊）；发文字消息，收到的消息即时显示
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {

    /**
     * Both come from the arguments in onCreateView. toChatUsername is also the conversation id
     * compared against incoming messages.
     */
    protected int chatType;
    protected String toChatUsername;
    protected EaseTitleBar titleBar;
    protected EaseChatMessageList messageList;
    protected EditText inputView;
    protected Button sendButton;
    /**
     * Optional, and each use is null-checked. Without it the row provider is null and bubble
     * clicks return false.
     */
    protected EaseChatFragmentHelper chatFragmentHelper;

    public interface EaseChatFragmentHelper {
        //设置消息扩展属性
        void onSetMessageAttributes(EMMessage message);

        //进入会话详情
        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        //自定义消息行
        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    /**
     * Must be called before onCreateView, because the row provider is read there when the message
     * list is set up.
     */
    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    /**
     * Created together with the fragment, so it already exists when onCreateView passes it to the
     * list and to a subclass's row provider.
     */
    protected EaseChatMessageList.MessageListItemClickListener itemClickListener = new EaseChatMessageList.MessageListItemClickListener() {
        @Override
        public boolean onResendClick(EMMessage message) {
            // Resends the same message object and redraws the list without scrolling.
            EMClient.getInstance().chatManager().sendMessage(message);
            messageList.refresh();
            return true;
        }

        @Override
        public boolean onBubbleClick(EMMessage message) {
            return chatFragmentHelper != null && chatFragmentHelper.onMessageBubbleClick(message);
        }

        @Override
        public void onBubbleLongClick(EMMessage message) {
            if (chatFragmentHelper != null) {
                chatFragmentHelper.onMessageBubbleLongClick(message);
            }
        }

        @Override
        public void onUserAvatarClick(String username) {
            if (chatFragmentHelper != null) {
                chatFragmentHelper.onAvatarClick(username);
            }
        }

        @Override
        public void onUserAvatarLongClick(String username) {
            if (chatFragmentHelper != null) {
                chatFragmentHelper.onAvatarLongClick(username);
            }
        }

        @Override
        public void onMessageInProgress(EMMessage message) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        Bundle args = getArguments();
        // Arguments must be present; a missing chat type falls back to single chat.
        chatType = args.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        toChatUsername = args.getString(EaseConstant.EXTRA_USER_ID);

        titleBar = (EaseTitleBar) view.findViewById(R.id.title_bar);
        // The title uses the cached name when the local user table knows this id, and the raw id
        // otherwise.
        HXUser user = SQLiteDB.getInstance(getActivity()).getHxUserMsg(toChatUsername);
        titleBar.setTitle(user != null ? user.getName() : toChatUsername);
        titleBar.setLeftLayoutClickListener(v -> getActivity().onBackPressed());

        messageList = (EaseChatMessageList) view.findViewById(R.id.message_list);
        // The row provider is fetched only once, here, so later helper changes do not reach the
        // list.
        messageList.init(toChatUsername, chatType, getCustomChatRowProvider());
        messageList.setItemClickListener(itemClickListener);
        messageList.refreshSelectLast();

        inputView = (EditText) view.findViewById(R.id.input);
        sendButton = (Button) view.findViewById(R.id.send);
        sendButton.setOnClickListener(v -> {
            // Content is trimmed, so "  hi " sends "hi". Whitespace-only input sends nothing and
            // stays in the box.
            String content = inputView.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
                inputView.setText("");
            }
        });
        return view;
    }

    protected EaseCustomChatRowProvider getCustomChatRowProvider() {
        return chatFragmentHelper != null ? chatFragmentHelper.onSetCustomChatRowProvider() : null;
    }

    protected void sendMessage(EMMessage message) {
        // The group type is set before the helper runs and before sending. Any other chat type
        // leaves the message's own type unchanged.
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        // The SDK takes over the send, then the list redraws scrolled to the newest row.
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refreshSelectLast();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening happens only while resumed. The refresh here shows messages that arrived while
        // the fragment was paused.
        EMClient.getInstance().chatManager().addMessageListener(this);
        messageList.refreshSelectLast();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    // 没有要收起的输入菜单，页面由 ChatActivity 关闭
    public void onBackPressed() {
    }

    // 本会话的新消息，在主线程刷新列表
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // Returns at the first message of this conversation, so one batch triggers at most one
        // refresh.
        for (EMMessage message : messages) {
            if (toChatUsername.equals(message.conversationId())) {
                getActivity().runOnUiThread(() -> messageList.refreshSelectLast());
                return;
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }
}
