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
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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
        String name = mFile.getName();
        int dot = name.lastIndexOf('.');
        File converted = new File(mFile.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "." + mFormat.getFormat());
        try {
            Files.copy(mFile.toPath(), converted.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            mCallback.onFailure(e);
            return;
        }
        mCallback.onSuccess(converted);
    }
}
