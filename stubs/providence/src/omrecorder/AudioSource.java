// Stand-in for omrecorder's AudioSource: what to record (an android.media.MediaRecorder
// AudioSource, a PCM encoding, an input channel mask, a sample rate) and how to open it.
package omrecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;

public class AudioSource {

    private final int mAudioSource;
    private final int mAudioEncoding;
    private final int mChannelConfig;
    private final int mFrequency;

    public AudioSource(int audioSource, int audioEncoding, int channelConfig, int frequency) {
        mAudioSource = audioSource;
        mAudioEncoding = audioEncoding;
        mChannelConfig = channelConfig;
        mFrequency = frequency;
    }

    public int frequency() {
        return mFrequency;
    }

    public int channels() {
        return mChannelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    public int bitsPerSample() {
        return mAudioEncoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }

    int minimumBufferSize() {
        return Math.max(AudioRecord.getMinBufferSize(mFrequency, mChannelConfig, mAudioEncoding), 4096);
    }

    AudioRecord open() {
        return new AudioRecord(mAudioSource, mFrequency, mChannelConfig, mAudioEncoding, minimumBufferSize());
    }
}
