// Stand-in for React Native's ReactActivityDelegate: starts the activity's component with the
// launch options. With no JavaScript host, the root view is a plain text of the component's name
// and its options (one "key: value" a line).
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ReactActivityDelegate {

    private final Activity mActivity;
    private final String mMainComponentName;
    private Bundle mLaunchedOptions;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    public String getMainComponentName() {
        return mMainComponentName;
    }

    /** The options the component was started with (null when getLaunchOptions gives none). */
    public Bundle getLaunchedOptions() {
        return mLaunchedOptions;
    }

    protected void onCreate(Bundle savedInstanceState) {
        mLaunchedOptions = getLaunchOptions();
        StringBuilder text = new StringBuilder(String.valueOf(mMainComponentName));
        if (mLaunchedOptions != null) {
            for (String key : mLaunchedOptions.keySet()) {
                text.append('\n').append(key).append(": ").append(mLaunchedOptions.get(key));
            }
        }
        TextView rootView = new TextView(mActivity);
        rootView.setText(text);
        mActivity.setContentView(rootView);
    }
}
