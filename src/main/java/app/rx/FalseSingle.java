/*
 * A Single that, on each subscription, gives the observer an empty disposable and then immediately
 * emits false.
 */
package app.rx;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import io.reactivex.internal.disposables.EmptyDisposable;

public final class FalseSingle extends Single {
    @Override
    public final void subscribeActual(SingleObserver observer) {
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onSuccess(Boolean.FALSE);
    }
}
