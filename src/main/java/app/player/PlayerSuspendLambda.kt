/*
 * Wraps a deferred float update as a no-argument function. Kinds 0 and 1 set a ThumbnailAdapter's
 * seekProgress or progress, kind 2 sets progress and then fires its callback, and any other kind
 * passes the value to the target as a function.
 */
package app.player

class PlayerSuspendLambda(val kind: Int, val target: Any, val newValue: Float) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> (target as ThumbnailAdapter).seekProgress.value = newValue

            1 -> (target as ThumbnailAdapter).progress.value = newValue

            2 -> {
                val thumbnailAdapter = (target as ThumbnailAdapter)
                thumbnailAdapter.progress.value = newValue
                val callback = thumbnailAdapter.callback
                if (callback != null) {
                    callback.onComplete()
                }
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                (target as (Float) -> Unit).invoke(newValue)
            }
        }
    }
}
