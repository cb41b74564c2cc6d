package app.rx;

import Le.q_2;
import Le.r;

import io.reactivex.internal.disposables.EmptyDisposable;

/**
 * Single that immediately emits false; nothing needs disposing, so an empty disposable is handed
 * over first, as required before onSuccess.
 */
public final class FalseSingle extends q_2 {
    @Override
    public final void b(r observer) {
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onSuccess(Boolean.FALSE);
    }
}
