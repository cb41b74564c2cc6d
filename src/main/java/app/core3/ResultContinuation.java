/*
 * Continuation with an empty coroutine context that keeps whatever it is resumed with in result
 * for later reading.
 */
package app.core3;

import app.coroutines.SuspendScope;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ResultContinuation implements Continuation {
    public SuspendScope scope;
    public Continuation delegate;
    public Object result;

    @Override
    public final CoroutineContext getContext(){
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object result) {
        // Resuming clears delegate, so a non-null delegate means no resume has happened since it
        // was set.
        this.delegate = null;
        this.result = result;
    }
}
