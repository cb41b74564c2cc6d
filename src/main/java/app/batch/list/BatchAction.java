/*
 * Immutable value for one action-menu entry. Every field is final and set once in the constructor,
 * so changing an entry's state means building a new one.
 */
package app.batch.list;

import com.valronia.video_compressor.screens.common.Event;

/** One entry of a batch row's action menu: its label, icon, the event it sends and its state. */
public final class BatchAction {
    public final int labelRes;
    public final int iconRes;
    public final Event event;
    /** Drawn in the accent (dark) colour instead of the plain one. */
    public final boolean accented;
    public final boolean enabled;

    public BatchAction(int labelRes, int iconRes, Event event, boolean accented, boolean enabled) {
        this.labelRes = labelRes;
        this.iconRes = iconRes;
        this.event = event;
        this.accented = accented;
        this.enabled = enabled;
    }
}
