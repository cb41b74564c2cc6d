/*
 * Both methods lock on the map, so concurrent increments for one id are not lost; an id never
 * incremented reads as 0.
 */
package app.retry

/** How many times each file of the chat's jobs was retried after a failure, by file id. */
class RetryCounter {
    val counts = HashMap<String, Int>()

    fun countFor(fileId: String): Int = synchronized(counts) { counts[fileId] ?: 0 }

    fun increment(fileId: String) {
        synchronized(counts) { counts[fileId] = (counts[fileId] ?: 0) + 1 }
    }
}
