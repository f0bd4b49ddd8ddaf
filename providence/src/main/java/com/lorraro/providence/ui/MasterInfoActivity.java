/*
 * Runs the React Native component "zhanbu" in its own activity. A custom delegate supplies fixed
 * launch options that name MasterDetail as the action.
 */
package com.lorraro.providence.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

public class MasterInfoActivity extends ReactActivity {

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new MyreactDelegate(this, getMainComponentName());
    }

    @Override
    protected String getMainComponentName() {
        return "zhanbu";
    }

    class MyreactDelegate extends ReactActivityDelegate {
        public MyreactDelegate(Activity activity, @Nullable String mainComponentName) {
            super(activity, mainComponentName);
        }

        @Nullable
        @Override
        protected Bundle getLaunchOptions() {
            // A new bundle is built on every launch, holding the same three values: a source tag,
            // the MasterDetail action and a third text value.
            Bundle bundle=new Bundle();
            bundle.putString("fromtag","C");
            bundle.putString("diyAction","MasterDetail");
            bundle.putString("data3","android传递的初始化参数");
            return bundle;
        }
    }
}
