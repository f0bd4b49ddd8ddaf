/*
 * Builds one chat row per message by inflating av_row_message on every call. The row is mirrored
 * for sent messages, the sender's name and avatar are filled in, and text, voice or image bodies
 * are rendered. The name and avatar come from the local SQLiteDB user record for the sender when
 * one exists, and otherwise from the message's extended attributes. Clicks and long clicks on the
 * avatar and on the bubble are forwarded to the listener given at construction.
 * HistoryChatMessageList uses these rows and changes them further.
 */
package com.hyphenate.easeui.av;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.db.SQLiteDB;
import com.hyphenate.easeui.user.HXUser;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.io.File;

/**
 * 直播间（和聊天记录）的消息行：昵称和头像先取本地用户表，没有时取消息里带的，老师的昵称后加“（老师）”
 */
public class AvCustomChatRowProvider implements EaseCustomChatRowProvider {

    private Context mContext;
    private EaseChatMessageList.MessageListItemClickListener mListener;

    public AvCustomChatRowProvider(Context context, EaseChatMessageList.MessageListItemClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public View getCustomChatRow(EMMessage message, int position, ViewGroup parent) {
        // No view is reused: a new row is inflated each time, taking parent's layout params
        // without being added to it.
        LinearLayout row = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.av_row_message, parent, false);
        if (message.direct() == EMMessage.Direct.SEND) {
            //自己发的在右边，头像在最右
            View avatar = row.getChildAt(0);
            // Moving the first child, the avatar, to the end puts it on the right; gravity END
            // then aligns the row and the column now at index 0 to the right.
            row.removeViewAt(0);
            row.addView(avatar);
            row.setGravity(Gravity.END);
            ((LinearLayout) row.getChildAt(0)).setGravity(Gravity.END);
        }
        String from = message.getFrom();
        HXUser user = SQLiteDB.getInstance(mContext).getHxUserMsg(from);
        // When a local user exists, its name and avatar are used even if empty; otherwise the
        // nickname attribute falls back to the sender id and the avatar attribute to "".
        String name = user != null ? user.getName() : message.getStringAttribute(AvMessageType.AV_MESSAGE_KEY_NICKNAME, from);
        String avatar = user != null ? user.getAvatar() : message.getStringAttribute(AvMessageType.AV_MESSAGE_KEY_AVATAR_URL, "");
        // The teacher suffix depends only on the av_user_type attribute being "master", regardless
        // of where the name came from.
        if (AvMessageType.AV_MESSAGE_USER_TYPE_MASTER.equals(message.getStringAttribute(AvMessageType.AV_MESSAGE_KEY_USER_TYPE, ""))) {
            name = name + "（老师）";
        }
        ((TextView) row.findViewById(R.id.name)).setText(name);
        ImageView avatarView = (ImageView) row.findViewById(R.id.avatar);
        // With an empty avatar URL the avatar view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(mContext).load(avatar).into(avatarView);
        }

        TextView content = (TextView) row.findViewById(R.id.content);
        if (message.getBody() instanceof EMTextMessageBody) {
            content.setText(((EMTextMessageBody) message.getBody()).getMessage());
        } else if (message.getBody() instanceof EMVoiceMessageBody) {
            // Example: a voice length of 8 shows as [语音] 8 followed by a double quote. Body types
            // other than the three handled keep the inflated content view.
            content.setText("[语音] " + ((EMVoiceMessageBody) message.getBody()).getLength() + "\"");
        } else if (message.getBody() instanceof EMImageMessageBody) {
            EMImageMessageBody body = (EMImageMessageBody) message.getBody();
            ImageView image = (ImageView) row.findViewById(R.id.image);
            image.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            // The local file is preferred when its path names an existing regular file; otherwise
            // the remote URL is loaded.
            if (body.getLocalUrl() != null && new File(body.getLocalUrl()).isFile()) {
                Glide.with(mContext).load(new File(body.getLocalUrl())).into(image);
            } else {
                Glide.with(mContext).load(body.getRemoteUrl()).into(image);
            }
        }

        // The lambdas capture from and message, so clicks report this row's sender and message.
        avatarView.setOnClickListener(v -> mListener.onUserAvatarClick(from));
        avatarView.setOnLongClickListener(v -> {
            mListener.onUserAvatarLongClick(from);
            // Returning true consumes the long click, so it is not also handled as a normal click.
            return true;
        });
        View bubble = row.findViewById(R.id.bubble);
        bubble.setOnClickListener(v -> mListener.onBubbleClick(message));
        bubble.setOnLongClickListener(v -> {
            mListener.onBubbleLongClick(message);
            return true;
        });
        return row;
    }
}
