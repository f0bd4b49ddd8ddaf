/*
 * Small recording helpers: one schedules delayed main-thread callbacks, the other builds a 16-bit
 * PCM microphone source from the source, channel and rate enums.
 */
package com.lorraro.providence.record;

import android.media.AudioFormat;
import android.os.Handler;
import android.os.Looper;

public class Util {

    /**
     * 延时 millis 毫秒后在主线程执行
     */
    public static void wait(int millis, Runnable callback) {
        new Handler(Looper.getMainLooper()).postDelayed(callback, millis);
    }

    /**
     * 16 位 PCM 的录音源
     */
    public static omrecorder.AudioSource getMic(AudioSource source, AudioChannel channel, AudioSampleRate sampleRate) {
        return new omrecorder.AudioSource(source.getSource(), AudioFormat.ENCODING_PCM_16BIT, channel.getChannel(), sampleRate.getSampleRate());
    }
}
