/*
 * initFragment puts a new ReplyFragment into llFragmentContainer with replace, which removes any
 * fragment already held by that container.
 */
package com.zentalor.expertmeet.activity;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.activity.fragment.ReplyFragment;
import com.zentalor.expertmeet.base.BaseListActivity;

public class ReplyActivity extends BaseListActivity {


    @Override
    protected void initFragment() {
        ReplyFragment replyFragment = new ReplyFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.llFragmentContainer, replyFragment).commit();
    }
}
