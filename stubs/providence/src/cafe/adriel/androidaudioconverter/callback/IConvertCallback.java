// Stand-in for AndroidAudioConverter's IConvertCallback: the converted file, or why it failed.
package cafe.adriel.androidaudioconverter.callback;

import java.io.File;

public interface IConvertCallback {

    void onSuccess(File convertedFile);

    void onFailure(Exception error);
}
