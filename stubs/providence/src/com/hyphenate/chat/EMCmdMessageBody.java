// Stand-in for the Hyphenate IM SDK's EMCmdMessageBody: a command message's content (command
// messages are handed to listeners and never kept in a conversation; nothing here reads the action).
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {

    public EMCmdMessageBody(String action) {
    }
}
