/*
 * Maps each channel choice to the matching AudioFormat input mask. The default branch sends any
 * other value to stereo.
 */
package com.lorraro.providence.record;

import android.media.AudioFormat;

public enum AudioChannel {
    //双声道
    STEREO,
    //单声道
    MONO;

    public int getChannel() {
        switch (this) {
            case MONO:
                return AudioFormat.CHANNEL_IN_MONO;
            case STEREO:
            default:
                return AudioFormat.CHANNEL_IN_STEREO;
        }
    }
}
