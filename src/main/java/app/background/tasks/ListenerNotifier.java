/*
 * Runnable that delivers one ProcessListener callback chosen by mode; FFServiceCallback posts mode
 * 2 on the service's main handler to report success.
 */
package app.background.tasks;

import com.valronia.video_compressor.services.FFService;

import java.util.regex.Pattern;

public final class ListenerNotifier implements Runnable {
    public final int mode;
    public final ProcessListener listener;

    public ListenerNotifier(ProcessListener processListener, int mode) {
        this.mode = mode;
        this.listener = processListener;
    }

    public final void run() {
        int mode = this.mode;
        ProcessListener processListener = this.listener;
        // Mode 0 calls onError and mode 1 calls onCancel, neither with a null check; any other
        // mode calls onSuccess only when a listener exists.
        switch (mode) {
            case 0:
                processListener.onError();
                return;
            case 1:
                processListener.onCancel();
                return;
            default:
                Pattern pattern = FFService.PATH_PATTERN;
                if (processListener != null) {
                    processListener.onSuccess();
                    return;
                }
                return;
        }
    }
}
