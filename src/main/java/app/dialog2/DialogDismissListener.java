package app.dialog2;

import android.content.DialogInterface;

import analytics.deeplink.DeepLinkTracker;

/**
 * Hands the host's value to its tracker once the dialog closes, then dismisses the host.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final BufferedSink fragment;

    public DialogDismissListener(BufferedSink fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The tracker may be null; the host is dismissed either way, after any tracking call.
        BufferedSink host = fragment;
        DeepLinkTracker tracker = host.tracker;
        if (tracker != null) {
            tracker.trackDeepLink(host.info);
        }
        host.dismissAllowingStateLoss();
    }
}
