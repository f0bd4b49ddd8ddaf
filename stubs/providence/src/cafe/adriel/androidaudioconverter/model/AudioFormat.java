// Stand-in for AndroidAudioConverter's AudioFormat: the formats converted to, by file extension.
package cafe.adriel.androidaudioconverter.model;

public enum AudioFormat {
    AAC, MP3;

    public String getFormat() {
        return name().toLowerCase();
    }
}
