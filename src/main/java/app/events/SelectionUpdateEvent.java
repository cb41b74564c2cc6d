/*
 * Carries a selection count and the total it is out of, compared and hashed by both values.
 */
package app.events;

import java.io.Serializable;

public final class SelectionUpdateEvent implements Serializable {
    public final int selected;
    public final int total;

    /**
     * Takes total before selected, the reverse of the field order, so callers must pass arguments
     * in that order.
     */
    public SelectionUpdateEvent(int total, int selected) {
        this.total = total;
        this.selected = selected;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelectionUpdateEvent)) {
            return false;
        }
        SelectionUpdateEvent selectionUpdateEvent = (SelectionUpdateEvent) obj;
        return this.total == selectionUpdateEvent.total && this.selected == selectionUpdateEvent.selected;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times total plus selected; for example, total 10 and selected 3 give 313.
        return Integer.hashCode(this.selected) + (Integer.hashCode(this.total) * 31);
    }

    @Override
    public final String toString() {
        return "SelectionUpdateEvent(total=" + this.total + ", selected=" + this.selected + ")";
    }
}
