// Stand-in for AndroidAudioConverter's ILoadCallback: whether the converter is ready.
package cafe.adriel.androidaudioconverter.callback;

public interface ILoadCallback {

    void onSuccess();

    void onFailure(Exception error);
}
