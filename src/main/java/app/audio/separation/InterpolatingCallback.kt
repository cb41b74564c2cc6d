/*
 * Merges the progress of two concurrent downloads into one figure. Each instance writes its own
 * latest fraction into one shared float holder, reads its partner's fraction from the other
 * holder, and reports the mean of the two.
 */
package app.audio.separation

import app.noise.listener.DownloadingState
import kotlin.jvm.internal.Ref

// Stores this track's progress and reports the average with the other track's progress.
internal class InterpolatingCallback(
    private val previousRef: Ref.FloatRef,
    private val nextRef: Ref.FloatRef,
    private val outputCallback: (Any?) -> Unit,
    private val finalCallback: (Any?) -> Unit,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        // Any argument that is not a Float throws ClassCastException here.
        val floatValue = o as Float
        when (mode) {
            0 -> {
                previousRef.element = floatValue
                // For example, with the partner at 0.5 and this track at 1.0, both listeners
                // receive 0.75.
                val f = (nextRef.element + floatValue) / 2.0f
                outputCallback.invoke(DownloadingState(f))
                finalCallback.invoke(f)
            }

            else -> {
                previousRef.element = floatValue
                val f = (floatValue + nextRef.element) / 2.0f
                outputCallback.invoke(DownloadingState(f))
                finalCallback.invoke(f)
            }
        }
    }
}
