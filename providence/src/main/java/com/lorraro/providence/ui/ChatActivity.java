/*
 * Shows one chat by adding the chat fragment to the container and handing it the launch extras,
 * where "userId" names the peer or group. While alive, the screen is reachable through a static
 * reference. A long press on a text bubble opens a copy dialog, a logout event closes the screen,
 * and a local broadcast with the shop-details action opens a web page. The EventBus and
 * LocalBroadcastManager registrations made in onCreate are undone in onDestroy.
 */
package com.lorraro.providence.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.MyViewDialogFragment;
import com.hyphenate.easeui.utils.RegularUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.lorraro.providence.R;
import com.lorraro.providence.biz.event.LogoutEvent;
import com.lorraro.providence.ui.fragment.EaseChatFragment;
import com.lorraro.providence.util.runtimepermissions.PermissionsManager;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends BaseActivity {
    /**
     * 聊天的用户id
     */
    String toChatUsername;
    /**
     * EaseUI的聊天fragment类
     */
    private EaseChatFragment chatFragment;
    /**
     * Holds the most recently created chat screen. onDestroy clears it only if it still points to
     * this instance, so a newer screen created before the old one is destroyed keeps its
     * reference.
     */
    public static ChatActivity activityInstance;
    BroadcastReceiver mBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        // 聊天人或群id
        toChatUsername = getIntent().getStringExtra("userId");
        activityInstance = this;
        chatFragment = new EaseChatFragment();
        // The fragment reads the same extras as the activity, including userId.
        chatFragment.setArguments(getIntent().getExtras());
        // Set before the commit, so the helper is in place when the fragment is attached.
        chatFragment.setChatFragmentHelper(chatFragmentHelper);
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        // Without this registration the LogoutEvent subscriber below would receive nothing; it is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
        mBroadcastReceiver = new myBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(EaseConstant.ACTION_SHOW_SHOP_DETAILS);
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver,filter);
    }

    /**
     * Only the long-press callback has behavior. The false and null returns add no custom handling
     * for bubble clicks, extend-menu items or row types.
     */
    EaseChatFragment.EaseChatFragmentHelper chatFragmentHelper = new EaseChatFragment.EaseChatFragmentHelper() {

        @Override
        public void onSetMessageAttributes(EMMessage message) {
        }

        @Override
        public void onEnterToChatDetails() {
        }

        @Override
        public void onAvatarClick(String username) {
        }

        @Override
        public void onAvatarLongClick(String username) {
        }

        @Override
        public boolean onMessageBubbleClick(EMMessage message) {
            return false;
        }

        @Override
        public void onMessageBubbleLongClick(EMMessage message) {
            // Only text messages respond to a long press; every other type falls to default and
            // does nothing.
            switch (message.getType()) {
                case TXT:
                    try {
                        Map<String,Object> map= message.ext();
                        // A messageType extension of "0" copies the raw text and skips the checks
                        // below; String.valueOf lets both the string "0" and the number 0 match.
                        if (map!=null&&map.containsKey("messageType")&&"0".equals(String.valueOf(map.get("messageType")))){
                            String content=((EMTextMessageBody)message.getBody()).getMessage();
                            MyViewDialogFragment mdf=new MyViewDialogFragment(ChatActivity.this,MyViewDialogFragment.ACTION_COPY_MESSAGE,content);
                            mdf.show(getSupportFragmentManager(),"mdf");
                            break;
                        }

                        // Big-expression text messages get no copy dialog.
                        if (message.getBooleanAttribute("em_is_big_expression",false))
                            break;
                        String content=((EMTextMessageBody)message.getBody()).getMessage();
                        // Masking is skipped when either side is the "admin" account. Otherwise
                        // content flagged as illegal has its sensitive words replaced before it is
                        // offered for copying.
                        if (!(message.getTo().equals("admin")||message.getFrom().equals("admin")) && RegularUtils.isIllegal(content)){
                            content= RegularUtils.replaceSensitiveStr(content);
                        }
                        MyViewDialogFragment mdf=new MyViewDialogFragment(ChatActivity.this,MyViewDialogFragment.ACTION_COPY_MESSAGE,content);
                        mdf.show(getSupportFragmentManager(),"mdf");
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
            return null;
        }

        @Override
        public boolean onExtendMenuItemClick(int itemId, View view) {
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityInstance == this) {
            activityInstance = null;
        }
        EventBus.getDefault().unregister(this);
        // Unregisters the same receiver instance that onCreate registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 保证只有一个聊天页面
        String username = intent.getStringExtra("userId");
        // A relaunch with the same userId keeps this screen. Any other id, including a missing
        // one, finishes it and starts a fresh screen with the new intent.
        if (toChatUsername.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }

    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first, and the activity then finishes whatever the fragment
        // did.
        chatFragment.onBackPressed();
        finish();
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every result is forwarded to the shared permissions manager, whatever the request code.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Delivered on the main thread, so finish runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        finish();
    }

    // 定义广播接收器
    class myBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's url extra is passed unchanged to WebViewActivity.
            String url = intent.getStringExtra("url");
            Intent it = new Intent(ChatActivity.this, WebViewActivity.class);
            it.putExtra("url", url);
            startActivity(it);
        }
    }
}
