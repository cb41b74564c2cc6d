/*
 * Wraps a Throwable in a serializable holder that compares and hashes by the wrapped error.
 */
package app.reactive;

import java.io.Serializable;

public final class ErrorNotification implements Serializable {
    public final Throwable e;

    public ErrorNotification(Throwable error) {
        this.e = error;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ErrorNotification) {
            Throwable other = ((ErrorNotification) obj).e;
            // Two holders of null are equal; otherwise it defers to the error's equals, which for
            // Throwable classes that do not override it means the same instance.
            return this.e == other || this.e != null && this.e.equals(other);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.e.hashCode();
    }

    @Override
    public final String toString() {
        return "NotificationLite.Error[" + this.e + "]";
    }
}
