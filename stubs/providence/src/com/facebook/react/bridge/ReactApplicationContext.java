// Stand-in for React Native's ReactApplicationContext: the context built on the Application that
// native modules receive.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context);
    }
}
