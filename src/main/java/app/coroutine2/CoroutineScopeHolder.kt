/*
 * A coroutine scope over the given context that cancels that context, and every job under it, when
 * it is closed.
 */
package app.coroutine2

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class CoroutineScopeHolder : AutoCloseable, CoroutineScope {
    override val coroutineContext: CoroutineContext

    public constructor(coroutineContext: CoroutineContext) {
        this.coroutineContext = coroutineContext;
    }

    public override fun close() {
        this.coroutineContext.cancel();
    }
}
