// Stand-in for omrecorder's AudioChunk: one piece of recorded PCM audio, handed to the listener
// (which reads nothing of it).
package omrecorder;

public class AudioChunk {
}
