/*
 * Receives the total duration in milliseconds once DurationPickerListener accepts the entered
 * value.
 */
package app.dialog;

public interface DurationListener {
    void onDurationSet(long durationMs);
}
