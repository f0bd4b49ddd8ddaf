// Stand-in for React Native's ReactActivity: an Activity whose content is a JavaScript component.
// The JavaScript host cannot run here, so the delegate shows the component's name and launch
// options in a plain view; while resumed the activity is the host's current activity.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class ReactActivity extends Activity {

    private ReactActivityDelegate mDelegate;

    protected String getMainComponentName() {
        return null;
    }

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    public ReactActivityDelegate getReactActivityDelegate() {
        return mDelegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate = createReactActivityDelegate();
        mDelegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getApplication() instanceof ReactApplication) {
            ((ReactApplication) getApplication()).getReactNativeHost().getReactContext().onHostResume(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getApplication() instanceof ReactApplication) {
            ((ReactApplication) getApplication()).getReactNativeHost().getReactContext().onHostDestroy(this);
        }
    }
}
