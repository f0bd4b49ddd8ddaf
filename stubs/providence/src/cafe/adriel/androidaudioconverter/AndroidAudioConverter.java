// Stand-in for AndroidAudioConverter, which wraps FFmpeg (no served package has it): a plain
// converter that writes the output beside the source under the source's name with the format's
// extension, holding the source's audio as it is (not re-encoded). The callback is told on the
// caller's thread.
package cafe.adriel.androidaudioconverter;

import android.content.Context;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AndroidAudioConverter {

    private File mFile;
    private AudioFormat mFormat;
    private IConvertCallback mCallback;

    private AndroidAudioConverter() {
    }

    /** Nothing to load here: the converter is ready at once. */
    public static void load(Context context, ILoadCallback callback) {
        callback.onSuccess();
    }

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter();
    }

    public AndroidAudioConverter setFile(File originalFile) {
        mFile = originalFile;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        mFormat = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        mCallback = callback;
        return this;
    }

    public void convert() {
        if (mFile == null || !mFile.isFile()) {
            mCallback.onFailure(new IOException("File not exists: " + mFile));
            return;
        }
        String name = mFile.getName();
        int dot = name.lastIndexOf('.');
        File converted = new File(mFile.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "." + mFormat.getFormat());
        try (InputStream in = new FileInputStream(mFile); OutputStream out = new FileOutputStream(converted)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            mCallback.onFailure(e);
            return;
        }
        mCallback.onSuccess(converted);
    }
}
