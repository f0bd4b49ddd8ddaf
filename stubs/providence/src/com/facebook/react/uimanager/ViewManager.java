// Stand-in for React Native's ViewManager: a native view type offered to JavaScript. The app's
// packages offer none.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
