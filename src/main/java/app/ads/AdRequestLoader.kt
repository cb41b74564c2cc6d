/*
 * Builds a default AdRequest and starts a type-0 rewarded AdLoadTask on the main dispatcher.
 */
package app.ads

import android.content.Context
import com.google.android.gms.ads.AdRequest
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdRequestLoader(
    private val context: Context,
    private val adUnitId: String,
    private val controller: AdController,
    private val activityRef: WeakReference<Context>
) {
    suspend fun run() {
        val adRequest = AdRequest.Builder().build()
        // The main-dispatcher scope from withContext is passed to run as its scope, and run's
        // result is discarded.
        withContext(Dispatchers.Main) {
            AdLoadTask(
                taskAdType = 0,
                loadContext = context,
                controller = adUnitId,
                loadRequest = adRequest,
                controllerRef = controller,
                activityRef = activityRef
            ).run(this)
        }
    }
}
