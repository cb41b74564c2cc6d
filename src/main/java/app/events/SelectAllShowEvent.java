/*
 * Carries one flag telling whether a select-all control should be shown, with value equality so
 * two events with the same flag compare equal.
 */
package app.events;

import java.io.Serializable;

public final class SelectAllShowEvent implements Serializable {
    public final boolean shouldShow;

    public SelectAllShowEvent(boolean shouldShow) {
        this.shouldShow = shouldShow;
    }

    @Override
    public final boolean equals(Object obj) {
        // Different instances are equal only when the other is a SelectAllShowEvent with the same
        // flag; null gives false.
        if (this != obj) {
            return (obj instanceof SelectAllShowEvent) && this.shouldShow == ((SelectAllShowEvent) obj).shouldShow;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.shouldShow);
    }

    @Override
    public final String toString() {
        return "SelectAllShowEvent(shouldShow=" + this.shouldShow + ")";
    }
}
