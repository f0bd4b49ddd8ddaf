// Stand-in for omrecorder's Recorder: a recording that goes on and pauses until it is stopped
// (resumeRecording starts it).
package omrecorder;

public interface Recorder {

    void resumeRecording();

    void pauseRecording();

    void stopRecording();
}
