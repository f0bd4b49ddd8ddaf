// Stand-in for omrecorder's AudioChunk: one piece of recorded PCM audio.
package omrecorder;

public class AudioChunk {

    private final byte[] mBytes;

    AudioChunk(byte[] bytes) {
        mBytes = bytes;
    }

    public byte[] toBytes() {
        return mBytes;
    }
}
