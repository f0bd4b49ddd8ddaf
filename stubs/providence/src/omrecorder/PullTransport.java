// Stand-in for omrecorder's PullTransport: pulls audio from an AudioSource (android.media
// AudioRecord) into the recording and hands each chunk to the listener.
package omrecorder;

import android.media.AudioRecord;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public interface PullTransport {

    AudioSource source();

    /** Records into out, on the caller's thread, while running is set. */
    void pull(OutputStream out, AtomicBoolean running) throws IOException;

    interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    class Default implements PullTransport {

        private final AudioSource mSource;
        private final OnAudioChunkPulledListener mListener;

        public Default(AudioSource source, OnAudioChunkPulledListener listener) {
            mSource = source;
            mListener = listener;
        }

        @Override
        public AudioSource source() {
            return mSource;
        }

        @Override
        public void pull(OutputStream out, AtomicBoolean running) throws IOException {
            AudioRecord record = mSource.open();
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                throw new IOException("no microphone to record from");
            }
            byte[] buffer = new byte[mSource.minimumBufferSize()];
            long bytesPerSecond = (long) mSource.frequency() * mSource.channels() * mSource.bitsPerSample() / 8;
            long started = System.nanoTime();
            long pulled = 0;
            record.startRecording();
            try {
                while (running.get()) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        throw new IOException("AudioRecord.read failed: " + read);
                    }
                    out.write(buffer, 0, read);
                    pulled += read;
                    if (mListener != null) {
                        // The chunk passed on here is empty, while omrecorder's AudioChunk carries
                        // the samples just read, so a listener can measure their amplitude.
                        mListener.onAudioChunkPulled(new AudioChunk());
                    }
                    // no more sound than time has passed (a source that answers at once is paced)
                    long ahead = pulled * 1000 / bytesPerSecond - (System.nanoTime() - started) / 1000000;
                    // This sleep keeps the written audio from running ahead of real time, which
                    // omrecorder's transport does not do; it just writes whatever each blocking
                    // AudioRecord.read returns.
                    if (ahead > 0) {
                        Thread.sleep(ahead);
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                record.stop();
                record.release();
            }
        }
    }
}
