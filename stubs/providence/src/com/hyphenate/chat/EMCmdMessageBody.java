// Stand-in for the Hyphenate IM SDK's EMCmdMessageBody: a command message's action (command
// messages are handed to listeners and never kept in a conversation).
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {

    private final String mAction;

    public EMCmdMessageBody(String action) {
        mAction = action;
    }

    public String action() {
        return mAction;
    }

    @Override
    public String toString() {
        return "cmd:\"" + mAction + "\"";
    }
}
