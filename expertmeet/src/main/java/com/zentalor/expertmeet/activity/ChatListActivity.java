/*
 * Screen listing chats: initAll sets the activity_chat_list layout and runs the base initUI, and
 * initFragment puts a new ChatListFragment into llFragmentContainer, replacing whatever it held.
 */
package com.zentalor.expertmeet.activity;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.activity.fragment.ChatListFragment;
import com.zentalor.expertmeet.base.BaseListActivity;

public class ChatListActivity extends BaseListActivity {
    @Override
    protected void initAll() {
        setContentView(R.layout.activity_chat_list);
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
    }

    @Override
    protected void initFragment() {
        ChatListFragment chatListFragment = new ChatListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.llFragmentContainer,chatListFragment).commit();
    }
}
