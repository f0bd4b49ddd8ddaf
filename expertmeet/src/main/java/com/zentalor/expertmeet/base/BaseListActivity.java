/*
 * Builds a screen that shows fragments under a shared header: onCreate sets the
 * activity_fragment_list layout, wraps headerContainer in a Header and only then calls the
 * subclass's initFragment, so fragments added there can get the header through getHeader when they
 * set it up.
 */
package com.zentalor.expertmeet.base;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.zentalor.expertmeet.R;
import com.zentalor.expertmeet.component.Header;
import com.zentalor.expertmeet.zinterface.IHeaderActivity;

public abstract class BaseListActivity extends BaseActivity implements IHeaderActivity{
    protected Header header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAll();
    }

    protected void initAll(){
        setContentView(R.layout.activity_fragment_list);
        initUI();
    }

    protected void initUI(){
        header = new Header((RelativeLayout)findViewById(R.id.headerContainer));
        initFragment();
    }

    protected abstract void initFragment();

    @Override
    public Header getHeader() {
        return header;
    }

}
