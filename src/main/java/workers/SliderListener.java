package workers;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler that a settings controller's slider updates are queued on (kind 2: the
 * legacy compression settings); each settings event drops what it still holds.
 */
public final class SliderListener extends Handler {
    public final Object owner;
    public final int kind;

    public SliderListener(Object owner, int kind) {
        super(Looper.getMainLooper());
        this.owner = owner;
        this.kind = kind;
    }
}
