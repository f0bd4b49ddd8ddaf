/*
 * Offers a single rate constant, which Util.getMic passes to the recorder source.
 */
package com.lorraro.providence.record;

public enum AudioSampleRate {
    //48kHz
    HZ_48000;

    public int getSampleRate() {
        return 48000;
    }
}
