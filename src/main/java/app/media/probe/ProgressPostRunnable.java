/*
 * Runs on the main handler to deliver a built MediaStreamInfo to the probe's listener while a
 * request is pending; both modes behave the same.
 */
package app.media.probe;

import conversion.ConversionCallback;

public final class ProgressPostRunnable implements Runnable {
    public final int mode;
    public final ProbeHandler handler;
    public final MediaStreamInfo info;

    public ProgressPostRunnable(ProbeHandler handler, MediaStreamInfo outputInfo, int defaultMode) {
        this.mode = defaultMode;
  this.handler = handler;
  this.info = outputInfo;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        ProbeHandler handler = this.handler;
        ConversionCallback listener;
        switch (mode) {
            case 0: {
                listener = handler.listener;
                // pending is cleared before delivery, so a second post finds it false and does
                // nothing. All queued callbacks and messages on the listener's handler are removed
                // before onInfoReady runs.
                if (listener.pending) {
                    listener.pending = false;
                    listener.handler.removeCallbacksAndMessages(null);
                    listener.onInfoReady(this.info);
                }
                break;
            }
            default: {
                listener = handler.listener;
                if (listener.pending) {
                    listener.pending = false;
                    listener.handler.removeCallbacksAndMessages(null);
                    listener.onInfoReady(this.info);
                }
                break;
            }
        }
    }
}
