/*
 * Hosts a MyOrderFragment in BaseListActivity's llFragmentContainer, installed through the
 * initFragment hook.
 */
package com.zentalor.expertmeet.activity.mine;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.activity.fragment.MyOrderFragment;
import com.zentalor.expertmeet.base.BaseListActivity;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseListActivity {

    @Override
    protected void initFragment() {
        MyOrderFragment fragment = new MyOrderFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.llFragmentContainer, fragment).commit();
    }
}
