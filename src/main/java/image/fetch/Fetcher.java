/*
 * Suspending fetch contract: it takes a coroutine continuation and returns the fetched result.
 */
package image.fetch;

import kotlin.coroutines.Continuation;

public interface Fetcher {
    Object fetch(Continuation continuation);
}
