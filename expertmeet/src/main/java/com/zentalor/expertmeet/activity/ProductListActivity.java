/*
 * initFragment puts a new ProductListFragment into llFragmentContainer with replace, which removes
 * any fragment already there.
 */
package com.zentalor.expertmeet.activity;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.activity.fragment.ProductListFragment;
import com.zentalor.expertmeet.base.BaseListActivity;

public class ProductListActivity extends BaseListActivity {

    @Override
    protected void initFragment() {
        ProductListFragment productListFragment = new ProductListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.llFragmentContainer, productListFragment).commit();
    }
}
