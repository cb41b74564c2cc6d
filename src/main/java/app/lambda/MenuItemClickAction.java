/*
 * Click listener for two kinds of menu item. Kind 0 runs a MenuEntry's onClick with a
 * BufferedSink's menuScope. Any other kind opens a TextClassification's intent from a Context
 * through a PendingIntent. Both return true to mark the click as consumed, and any Throwable is
 * rethrown unchanged.
 */
package app.lambda;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import android.view.textclassifier.TextClassification;

import app.jobs.ActivityOptionsHelper;
import app.text.MenuEntry;

public final class MenuItemClickAction implements MenuItem.OnMenuItemClickListener {
    public final int kind;
    /**
     * first and second are untyped and read by kind: MenuEntry and BufferedSink for kind 0,
     * Context and TextClassification otherwise. A type mismatch throws ClassCastException when the
     * item is clicked.
     */
    public final Object first;
    public final Object second;

    public MenuItemClickAction(int kind, Object obj, Object obj2) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        try {
            int kind = this.kind;
            Object obj = this.second;
            Object obj2 = this.first;
            switch (kind) {
                case 0: {
                    MenuEntry menuEntry = (MenuEntry) obj2;
                    BufferedSink bufferedSink = (BufferedSink) obj;
                    menuEntry.onClick.invoke(bufferedSink.menuScope);
                    return true;
                }
                default: {
                    Context context = (Context) obj2;
                    TextClassification textClassification = (TextClassification) obj;
                    String text = textClassification.getText();
                    // The request code is the text's hashCode, or 0 for null text, so equal texts
                    // share one code; for example, "abc" gives 96354.
                    PendingIntent activity = PendingIntent.getActivity(context, text != null ? text.hashCode() : 0, textClassification.getIntent(), 201326592);
                    if (Build.VERSION.SDK_INT >= 34) {
                        try {
                            activity.send(ActivityOptionsHelper.prepare(ActivityOptions.makeBasic()).toBundle());
                        } catch (PendingIntent.CanceledException e) {
                            Log.e("TextClassification", "error sending pendingIntent: " + activity + " error: " + e);
                        }
                    } else {
                        // Before API 34 a CanceledException is not caught here and leaves through
                        // the outer catch.
                        activity.send();
                    }
                    return true;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword here only satisfies Java's flow checks.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
