/*
 * Callback pair that signals when playback becomes ready and when it stops.
 */
package app.compression.listeners;

public interface PlaybackListener {
    public void onReady();
    public void onStop();
}
