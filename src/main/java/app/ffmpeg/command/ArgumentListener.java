/*
 * Implementers supply onLogLines; onArgumentsReady by default forwards the same array to it.
 */
package app.ffmpeg.command;

/** Receives the ffmpeg arguments a command builder made. */
public interface ArgumentListener {
    void onLogLines(String[] arguments);

    default void onArgumentsReady(String[] arguments) {
        onLogLines(arguments);
    }
}
