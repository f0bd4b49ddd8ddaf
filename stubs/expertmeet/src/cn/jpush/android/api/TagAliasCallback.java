// Stand-in for the JPush SDK's TagAliasCallback (see JPushInterface): the app passes none.
package cn.jpush.android.api;

public interface TagAliasCallback {
}
