/*
 * Extends EaseChatMessageList so that it shows only the messages handed to addHistory, kept in
 * mHistory in msgTime order. setItemClickListener has to be called before any row is created,
 * because it builds the AvCustomChatRowProvider that createRow delegates to. createRow then
 * redraws rows whose av_message_type attribute equals the order value.
 */
package com.hyphenate.easeui.history;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.av.AvCustomChatRowProvider;
import com.hyphenate.easeui.av.AvMessageType;
import com.hyphenate.easeui.widget.EaseChatMessageList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 订单聊天记录：显示从服务器取来的消息（不进本地会话），按时间排序；
 * 商品消息画成商品行（缩略图、名称、价格），点击发出 ACTION_SHOW_SHOP_DETAILS 广播，带商品地址 "url"
 */
public class HistoryChatMessageList extends EaseChatMessageList {

    /**
     * Owned by this view; it only grows, through addHistory.
     */
    private final List<EMMessage> mHistory = new ArrayList<>();
    private AvCustomChatRowProvider mRowProvider;

    public HistoryChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setItemClickListener(MessageListItemClickListener listener) {
        super.setItemClickListener(listener);
        mRowProvider = new AvCustomChatRowProvider(getContext(), listener);
    }

    /**
     * 加入还没显示的消息
     */
    public void addHistory(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            // contains uses equals, so a message already present is not added again; each check
            // scans the whole list.
            if (!mHistory.contains(message)) {
                mHistory.add(message);
            }
        }
        // Collections.sort is stable, so messages with equal msgTime keep their insertion order.
        Collections.sort(mHistory, (a, b) -> Long.compare(a.getMsgTime(), b.getMsgTime()));
        refresh();
    }

    public void seekTo(int position) {
        listView.setSelection(position);
    }

    @Override
    protected List<EMMessage> loadMessages() {
        // A copy is returned, so later addHistory calls do not change a list already handed to the
        // superclass.
        return new ArrayList<>(mHistory);
    }

    @Override
    protected View createRow(EMMessage message, int position, ViewGroup parent) {
        View row = mRowProvider.getCustomChatRow(message, position, parent);
        if (HistoryKey.MESSAGE_KEY_ORDER_MSG_TYPE.equals(message.getStringAttribute(AvMessageType.AV_MESSAGE_KEY_TYPE, ""))) {
            // For order messages the text body holds the goods URL, which is captured for the
            // click broadcast.
            String url = ((EMTextMessageBody) message.getBody()).getMessage();
            ImageView thumb = (ImageView) row.findViewById(R.id.image);
            thumb.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(message.getStringAttribute("goodsThumb", "")).into(thumb);
            ((TextView) row.findViewById(R.id.content)).setText(message.getStringAttribute("goodsName", "")
                    + "\n¥" + message.getStringAttribute("goodsPrice", ""));
            // Replaces the bubble click set by the row provider, so order rows send a local
            // broadcast instead of calling onBubbleClick.
            row.findViewById(R.id.bubble).setOnClickListener(v -> LocalBroadcastManager.getInstance(getContext())
                    .sendBroadcast(new Intent(EaseConstant.ACTION_SHOW_SHOP_DETAILS).putExtra("url", url)));
        }
        return row;
    }
}
