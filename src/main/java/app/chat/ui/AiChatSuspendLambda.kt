/*
 * Runs one of three suspend bodies. Variant 0 feeds a snapshotFlow over the drag state into a
 * collector, variant 1 animates the receiver's Animatable to initialLevel, and every other variant
 * repeats a frame callback until the scope stops.
 */
package app.chat.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

// Bodies of three effects sharing one class; the variant selects which one runs
class AiChatSuspendLambda(
    private val receiver: Any?,
    private val initialLevel: Float,
    private val source: Any?,
    private val variant: Int
) {
    /**
     * This constructor fixes variant 2, so run takes the frame loop branch and no receiver or
     * level is needed.
     */
    constructor(source: x.k0_2) : this(null, 0f, source, 2)

    @Suppress("UNCHECKED_CAST")
    suspend fun run(scope: CoroutineScope) {
        // The casts below are unchecked, so each variant needs receiver and source of the matching
        // type, or a ClassCastException is thrown.
        when (variant) {
            0 -> {
                val dragState = receiver as PagerDragState
                // The block reruns whenever the snapshot state it reads changes, and the flow
                // emits each new result to the collector.
                val valueFlow = snapshotFlow<Any?> {
                    ColumnStateCheck(dragState)
                }
                valueFlow.collect(
                    ValueCollector(
                        ColumnStateCollector(dragState, this.initialLevel, source as MutableState<Boolean>),
                        2
                    )
                )
            }
            1 -> {
                ((receiver as ChatScreenTag).animation as Animatable<Float, AnimationVector1D>).animateTo(
                    initialLevel,
                    source as AnimationSpec<Float>
                )
            }
            else -> {
                val level = x.b0_2.h(scope.coroutineContext)
                // Each pass suspends until the next frame, so the loop only ends when the scope is
                // cancelled.
                while (scope.isActive) {
                    withFrameNanos(x.i0_2(source as x.k0_2, level))
                }
            }
        }
    }
}
