// Stand-in for the EaseUI kit's EaseCustomChatRowProvider: lets the app draw its own rows in an
// EaseChatMessageList.
package com.hyphenate.easeui.widget.chatrow;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {

    /** The row for this message, or null to let the list draw its plain row. */
    View getCustomChatRow(EMMessage message, int position, ViewGroup parent);
}
