/*
 * Turns each constant into the MediaRecorder.AudioSource integer that audio capture setup expects.
 * MIC shares the default branch, so MIC is the fallback.
 */
package com.lorraro.providence.record;

import android.media.MediaRecorder;

/**
 * 音频源,即从哪个设备采集音频,目前支持{@link MediaRecorder.AudioSource#MIC}
 * 和{@link MediaRecorder.AudioSource#CAMCORDER}
 * */
public enum AudioSource {
    MIC,
    CAMCORDER;

    public int getSource() {
        switch (this) {
            case CAMCORDER:
                return MediaRecorder.AudioSource.CAMCORDER;
            case MIC:
            default:
                return MediaRecorder.AudioSource.MIC;
        }
    }
}
