/*
 * Runs the live-room group chat on top of EaseChatFragment. An AvInfo from the arguments holds the
 * attend flag, and together with the host activity's sender type it decides whether input and send
 * are enabled. Outgoing messages get type, nickname, avatar, uid and sender-type attributes before
 * the base class sends them, and HxHelper reads those attributes on arrival to cache senders. When
 * HxHelper posts an HXUser event after fetching a missing profile, the list refreshes. The host
 * must be an AvActivity.
 */
package com.lorraro.providence.av;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.av.AvCustomChatRowProvider;
import com.hyphenate.easeui.av.AvMessageType;
import com.hyphenate.easeui.user.HXUser;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.lorraro.providence.biz.UserManager;
import com.lorraro.providence.model.AvInfo;
import com.lorraro.providence.model.UserInfo;
import com.lorraro.providence.ui.fragment.EaseChatFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间的群聊（群 id 为课程的 ChatGroupID）。报名后（或课程老师）才能发言；
 * 发出的消息带上昵称、头像和身份
 */
public class AvChatFragment extends EaseChatFragment {

    private static AvChatFragment instance;
    private AvInfo mAvInfo;

    public AvChatFragment() {
        // Every construction overwrites the shared reference, so getInstance returns the newest
        // fragment, even one whose view is already gone.
        instance = this;
    }

    /**
     * 最近创建的直播间聊天
     */
    public static AvChatFragment getInstance() {
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments must hold "avInfo". It is set here because updateInput reads it, and
        // updateInput also needs the input and send views that super.onCreateView creates.
        mAvInfo = getArguments().getParcelable("avInfo");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        titleBar.setVisibility(View.GONE);
        updateInput();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so profile events posted while the fragment
        // is stopped do not refresh the list.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    // HxHelper 取到新成员的昵称、头像后，消息行改用它们
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHxUser(HXUser user) {
        messageList.refresh();
    }

    @Override
    protected EaseCustomChatRowProvider getCustomChatRowProvider() {
        // Replaces the helper-based provider of the base class. The base calls this during
        // onCreateView, when itemClickListener is already set.
        return new AvCustomChatRowProvider(getActivity(), itemClickListener);
    }

    /**
     * 报名成功后可以发言
     */
    public void setIsAttend() {
        mAvInfo.setIsAttend(1);
        updateInput();
    }

    private void updateInput() {
        // An attend flag of 1, or the master sender type, enables speaking. For example, flag 0
        // for a non-master disables both controls and shows the sign-up hint.
        boolean canSpeak = mAvInfo.getIsAttend() == 1 || isMaster();
        inputView.setEnabled(canSpeak);
        sendButton.setEnabled(canSpeak);
        inputView.setHint(canSpeak ? "说点什么" : "报名后才能发言");
    }

    private boolean isMaster() {
        return AvMessageType.AV_MESSAGE_USER_TYPE_MASTER.equals(((AvActivity) getActivity()).checkSendMsgUserType());
    }

    @Override
    protected void sendMessage(EMMessage message) {
        UserInfo user = UserManager.getInstance().getUserInfo(getActivity());
        message.setAttribute(AvMessageType.AV_MESSAGE_KEY_TYPE, AvMessageType.AV_MESSAGE_TYPE_PUBLIC);
        message.setAttribute(AvMessageType.AV_MESSAGE_KEY_NICKNAME, user.getNickname());
        message.setAttribute(AvMessageType.AV_MESSAGE_KEY_AVATAR_URL, user.getPhotoUrl());
        message.setAttribute(AvMessageType.AV_MESSAGE_KEY_USER_UID, user.getUid());
        message.setAttribute(AvMessageType.AV_MESSAGE_KEY_USER_TYPE, ((AvActivity) getActivity()).checkSendMsgUserType());
        super.sendMessage(message);
    }
}
