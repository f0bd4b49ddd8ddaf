// Stand-in for omrecorder's OmRecorder: wav() records PCM from the transport on its own thread into
// a WAV file; pauses leave no gap, and stopRecording completes the file's header.
package omrecorder;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicBoolean;

public class OmRecorder {

    private static final int HEADER_SIZE = 44;

    public static Recorder wav(PullTransport pullTransport, File file) {
        return new Wav(pullTransport, file);
    }

    private static class Wav implements Recorder {

        private final PullTransport mTransport;
        private final File mFile;
        private OutputStream mOut;
        private Thread mThread;
        private AtomicBoolean mRunning;

        Wav(PullTransport transport, File file) {
            mTransport = transport;
            mFile = file;
        }

        /**
         * In this stub the first resumeRecording also starts the recording, while omrecorder's
         * Recorder has a separate startRecording for that and keeps resumeRecording for after a
         * pause.
         */
        @Override
        public synchronized void resumeRecording() {
            if (mThread != null) {
                return;
            }
            try {
                if (mOut == null) {
                    mOut = new FileOutputStream(mFile);
                    mOut.write(new byte[HEADER_SIZE]);
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot write " + mFile, e);
            }
            final OutputStream out = mOut;
            final AtomicBoolean running = new AtomicBoolean(true);
            mRunning = running;
            mThread = new Thread(() -> {
                try {
                    mTransport.pull(out, running);
                } catch (IOException e) {
                    Log.e("OmRecorder", "recording failed", e);
                }
            }, "OmRecorder");
            mThread.start();
        }

        @Override
        public synchronized void pauseRecording() {
            if (mThread != null) {
                mRunning.set(false);
                try {
                    mThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                mThread = null;
            }
        }

        @Override
        public synchronized void stopRecording() {
            pauseRecording();
            if (mOut != null) {
                try {
                    mOut.close();
                    writeHeader();
                } catch (IOException e) {
                    Log.e("OmRecorder", "cannot finish " + mFile, e);
                }
                mOut = null;
            }
        }

        private void writeHeader() throws IOException {
            AudioSource source = mTransport.source();
            int channels = source.channels();
            int bits = source.bitsPerSample();
            int rate = source.frequency();
            RandomAccessFile file = new RandomAccessFile(mFile, "rw");
            try {
                long dataSize = file.length() - HEADER_SIZE;
                file.seek(0);
                file.writeBytes("RIFF");
                file.writeInt(Integer.reverseBytes((int) (dataSize + 36)));
                file.writeBytes("WAVEfmt ");
                file.writeInt(Integer.reverseBytes(16));
                file.writeShort(Short.reverseBytes((short) 1));
                file.writeShort(Short.reverseBytes((short) channels));
                file.writeInt(Integer.reverseBytes(rate));
                file.writeInt(Integer.reverseBytes(rate * channels * bits / 8));
                file.writeShort(Short.reverseBytes((short) (channels * bits / 8)));
                file.writeShort(Short.reverseBytes((short) bits));
                file.writeBytes("data");
                file.writeInt(Integer.reverseBytes((int) dataSize));
            } finally {
                file.close();
            }
        }
    }
}
