// Stand-in for the EaseUI kit's EaseChatMessageList, built in code: a pull-to-refresh list of a
// conversation's messages. Each plain row shows the sender's avatar and name (from EaseUI's user
// profile provider, else the sender's id), then the text, the image, or "[语音] n\"" for a voice
// message, and "发送失败" under a message that failed to send. Taps and long presses on the avatar, the
// content and the failure mark go to the MessageListItemClickListener. A subclass may show other
// messages (loadMessages) or draw other rows (createRow).
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Each row is built in code on every getView call, ignoring convertView, and init ignores its
 * chatType argument, unlike the kit's list, which inflates its layout and draws rows through its
 * message adapter.
 */
public class EaseChatMessageList extends RelativeLayout {

    public interface MessageListItemClickListener {
        boolean onResendClick(EMMessage message);

        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);

        void onMessageInProgress(EMMessage message);
    }

    protected final SwipeRefreshLayout swipeRefreshLayout;
    protected final ListView listView;
    protected final List<EMMessage> messages = new ArrayList<>();
    protected EMConversation conversation;
    protected EaseCustomChatRowProvider customRowProvider;
    protected MessageListItemClickListener itemClickListener;

    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createRow(messages.get(position), position, parent);
        }
    };

    public EaseChatMessageList(Context context) {
        this(context, null);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setBackgroundColor(0xFFECEFF1);
        listView.setAdapter(mAdapter);
        swipeRefreshLayout.addView(listView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider customChatRowProvider) {
        this.customRowProvider = customChatRowProvider;
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        refresh();
    }

    public void refresh() {
        messages.clear();
        messages.addAll(loadMessages());
        mAdapter.notifyDataSetChanged();
    }

    public void refreshSelectLast() {
        refresh();
        if (!messages.isEmpty()) {
            listView.setSelection(messages.size() - 1);
        }
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public ListView getListView() {
        return listView;
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        itemClickListener = listener;
    }

    /** The messages to show: the conversation's. */
    protected List<EMMessage> loadMessages() {
        return conversation != null ? conversation.getAllMessages() : new ArrayList<EMMessage>();
    }

    protected View createRow(EMMessage message, int position, ViewGroup parent) {
        if (customRowProvider != null) {
            View row = customRowProvider.getCustomChatRow(message, position, parent);
            if (row != null) {
                return row;
            }
        }
        Context context = getContext();
        boolean send = message.direct() == EMMessage.Direct.SEND;
        final String username = message.getFrom();

        LinearLayout row = new LinearLayout(context);
        row.setPadding(px(8), px(6), px(8), px(6));
        row.setGravity(send ? Gravity.END : Gravity.START);

        ImageView avatar = new EaseImageView(context);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatar.setBackgroundColor(0xFF90A4AE);
        avatar.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onUserAvatarClick(username);
            }
        });
        avatar.setOnLongClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onUserAvatarLongClick(username);
            }
            return true;
        });

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(send ? Gravity.END : Gravity.START);
        column.setPadding(px(8), 0, px(8), 0);

        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        EaseUser user = provider != null && username != null ? provider.getUser(username) : null;
        TextView nick = new TextView(context);
        nick.setTextColor(0xFF546E7A);
        nick.setTextSize(12);
        nick.setText(user != null && !TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : username);
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            Glide.with(context).load(user.getAvatar()).into(avatar);
        }
        column.addView(nick);

        View bubble;
        if (message.getBody() instanceof EMImageMessageBody) {
            EMImageMessageBody body = (EMImageMessageBody) message.getBody();
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xFFB0BEC5);
            image.setLayoutParams(new LinearLayout.LayoutParams(px(120), px(120)));
            if (body.getLocalUrl() != null && new File(body.getLocalUrl()).isFile()) {
                Glide.with(context).load(new File(body.getLocalUrl())).into(image);
            } else if (body.getRemoteUrl() != null) {
                Glide.with(context).load(body.getRemoteUrl()).into(image);
            }
            bubble = image;
        } else {
            TextView text = new TextView(context);
            text.setTextColor(Color.BLACK);
            text.setTextSize(15);
            text.setPadding(px(10), px(8), px(10), px(8));
            text.setBackgroundColor(send ? 0xFFC5E1A5 : Color.WHITE);
            if (message.getBody() instanceof EMTextMessageBody) {
                text.setText(((EMTextMessageBody) message.getBody()).getMessage());
            } else {
                text.setText("[语音] " + ((EMVoiceMessageBody) message.getBody()).getLength() + "\"");
            }
            bubble = text;
        }
        // The boolean results of onBubbleClick and onResendClick are ignored in this stub, unlike
        // the kit's rows, which fall back to their own handling when the listener returns false.
        bubble.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onBubbleClick(message);
            }
        });
        bubble.setOnLongClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onBubbleLongClick(message);
            }
            return true;
        });
        column.addView(bubble);

        if (send && message.status() == EMMessage.Status.FAIL) {
            TextView failed = new TextView(context);
            failed.setText("发送失败");
            failed.setTextColor(0xFFC62828);
            failed.setTextSize(12);
            failed.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onResendClick(message);
                }
            });
            column.addView(failed);
        }

        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(px(40), px(40));
        if (send) {
            row.addView(column);
            row.addView(avatar, avatarParams);
        } else {
            row.addView(avatar, avatarParams);
            row.addView(column);
        }
        return row;
    }

    private int px(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
