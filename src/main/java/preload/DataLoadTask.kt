/*
 * Runs as a suspend block on whatever scope launches it. Its only work is the isPremium call, and
 * the returned value is discarded.
 */
package preload

import com.valronia.video_compressor.constants.AdConstants2
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Loads the saved subscription state off the main thread, so the first premium check is warm. */
class DataLoadTask(@JvmField val kind: Int, continuation: Continuation<*>?, @JvmField val flags: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AdConstants2.isPremium()
    }
}
