// Stand-in for React Native's ReactApplication: the Application that owns the host and its package
// list.
package com.facebook.react;

public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
