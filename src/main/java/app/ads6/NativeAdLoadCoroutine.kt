/*
 * Loads a native ad for one slot. It builds a request and an AdLoader whose native-ad callback is
 * a NativeAdPopulator and whose listener is an AdLoadListener, both given the session, slot index,
 * ad unit and weak references. Then it switches to the main dispatcher and hands the session,
 * loader and request to a ProcessingTask.
 */
package app.ads6

import android.content.Context
import android.view.ViewGroup
import app.ads.slot.AdSession
import app.processing.ProcessingTask
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NativeAdLoadCoroutine(
    private val context: Context,
    private val adUnitId: String,
    private val session: AdSession,
    private val useFallback: Boolean,
    private val container: ViewGroup,
    private val slotIndex: Int,
    private val viewRef: WeakReference<Any>,
    private val listenerRef: WeakReference<Any>
) {

    /**
     * Suspends only while it switches to the main dispatcher, so it must run inside a coroutine.
     */
    suspend fun load() {

        // Build the request and a native ad loader for it
        val adRequest = AdRequest.Builder().build()

        val adLoader = AdLoader.Builder(context, adUnitId)
            .forNativeAd(
                NativeAdPopulator(session,useFallback, context, container, slotIndex, viewRef,adUnitId)
            )
            .withAdListener(
                AdLoadListener(
                    session,viewRef,listenerRef, slotIndex, adUnitId, useFallback
                )
            )
            .build()

        // Only construction of the ProcessingTask happens on the main thread, while building the
        // request and loader happens on the caller's dispatcher.
        withContext(Dispatchers.Main){
            ProcessingTask(
                session,
                adLoader,
                adRequest
            )
        }
    }
}
