// Stand-in for the Hyphenate IM SDK's EMOptions: the client settings given to EMClient.init (none of
// them changes what the in-process client does).
package com.hyphenate.chat;

public class EMOptions {

    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setAutoTransferMessageAttachments(boolean value) {
    }

    public void setAutoDownloadThumbnail(boolean value) {
    }
}
