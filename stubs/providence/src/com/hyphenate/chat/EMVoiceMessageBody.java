// Stand-in for the Hyphenate IM SDK's EMVoiceMessageBody: a voice message's file and its length in
// seconds.
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {

    private final int mLength;

    public EMVoiceMessageBody(File voiceFile, int length) {
        super(voiceFile);
        mLength = length;
    }

    public int getLength() {
        return mLength;
    }
}
