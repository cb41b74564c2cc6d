/*
 * Empty marker type that serves as a coroutine context key and holds no state.
 */
package app.tasks;

import kotlin.coroutines.CoroutineContext;

public final class DatabaseContextKey implements CoroutineContext.Key {
}
