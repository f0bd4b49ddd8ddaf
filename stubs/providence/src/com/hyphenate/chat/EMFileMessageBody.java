// Stand-in for the Hyphenate IM SDK's EMFileMessageBody: a message content held in a file, local
// and remote (its file name is not kept: nothing here reads it).
package com.hyphenate.chat;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {

    private String mLocalUrl;
    private String mRemoteUrl;

    protected EMFileMessageBody(File file) {
        mLocalUrl = file.getPath();
    }

    public void setFileName(String fileName) {
    }

    public String getLocalUrl() {
        return mLocalUrl;
    }

    public void setLocalUrl(String localUrl) {
        mLocalUrl = localUrl;
    }

    public String getRemoteUrl() {
        return mRemoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        mRemoteUrl = remoteUrl;
    }
}
