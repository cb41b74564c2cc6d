/*
 * Packs a step into a suspend block that callers launch in a coroutine scope. The private
 * constructor stores two untyped slots and a kind, and invoke casts the slots back according to
 * that kind. Only the native-ad kind does any work, loading the stored request through the stored
 * AdLoader. The purchase-check kind keeps its activity and purchases but does nothing when
 * invoked.
 */
package app.processing

import android.app.Activity
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Main-thread steps launched as coroutine blocks; [kind] picks the step.
 */
class ProcessingTask private constructor(
    private val first: Any?,
    private val second: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    /** Kind 4: the purchase check's main-thread step; the caller does the check itself. */
    constructor(activity: Activity, purchases: List<*>?, userTypes: MutableSet<*>, continuation: Continuation<*>?, kind: Int) :
        this(activity, purchases, kind)

    /** Starts loading a native ad into the given slot. */
    constructor(session: Any?, adLoader: AdLoader, adRequest: AdRequest) : this(adLoader, adRequest, KIND_NATIVE_AD)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            // The ad constructor stores the loader in first and the request in second, so these
            // casts always hold for KIND_NATIVE_AD.
            KIND_NATIVE_AD -> (first as AdLoader).loadAd(second as AdRequest)
            else -> Unit
        }
    }

    private companion object {
        const val KIND_NATIVE_AD = 0
    }
}
