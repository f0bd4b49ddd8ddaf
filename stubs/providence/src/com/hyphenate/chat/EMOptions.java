// Stand-in for the Hyphenate IM SDK's EMOptions: the client settings given to EMClient.init.
package com.hyphenate.chat;

public class EMOptions {

    private boolean mAcceptInvitationAlways = true;
    private boolean mAutoTransferMessageAttachments;
    private boolean mAutoDownloadThumbnail;

    public void setAcceptInvitationAlways(boolean value) {
        mAcceptInvitationAlways = value;
    }

    public void setAutoTransferMessageAttachments(boolean value) {
        mAutoTransferMessageAttachments = value;
    }

    public void setAutoDownloadThumbnail(boolean value) {
        mAutoDownloadThumbnail = value;
    }
}
