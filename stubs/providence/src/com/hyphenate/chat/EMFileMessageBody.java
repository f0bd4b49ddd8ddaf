// Stand-in for the Hyphenate IM SDK's EMFileMessageBody: a message content held in a file, local
// and remote.
package com.hyphenate.chat;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {

    private String mFileName;
    private String mLocalUrl;
    private String mRemoteUrl;

    protected EMFileMessageBody(File file) {
        mFileName = file.getName();
        mLocalUrl = file.getPath();
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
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
