/*
 * A suspend block that flags the preloader as initialized and starts the ad loader with the
 * activity's application context.
 */
package adinit

import adloading.AdPreloader
import app.ads2.AdLoader2
import android.app.Activity
import com.valronia.video_compressor.constants.AdConstants2
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Sets up the ad SDK for a free user; premium users get none. */
class AdInitTask(private val activity: Activity?, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null activity also skips setup and leaves the initialized flag as it was.
        if (activity == null || AdConstants2.isPremium()) return
        AdPreloader.getInstance().initialized = true
        AdLoader2.instance.start(activity.applicationContext)
    }
}
