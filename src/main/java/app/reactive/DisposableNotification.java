/*
 * Wraps a Disposable in a serializable holder whose text form names the wrapped object; with no
 * equals override, holders compare by identity.
 */
package app.reactive;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;

public final class DisposableNotification implements Serializable {
    public final Disposable disposable;

    public DisposableNotification(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public final String toString() {
        return "NotificationLite.Disposable[" + this.disposable + "]";
    }
}
