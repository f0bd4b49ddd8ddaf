// Stand-in for the Hyphenate IM SDK's EMCallBack: the outcome of a login or of sending a message.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
