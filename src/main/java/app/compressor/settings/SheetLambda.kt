/*
 * One class serves as two callbacks, chosen by kind. Each constructor sets kind and stores its
 * inputs into the same three fields under different types, and invoke casts them back by kind.
 * Kind 0 forwards composer arguments to PointerSlider. Kind 1 sums drag deltas into a shared
 * FloatRef.
 */
package app.compressor.settings

import com.valronia.video_compressor.screens.aiChat.AiChatOverlayActivity
import kotlin.jvm.internal.Ref

/**
 * Shared two-argument lambda: kind 0 draws the pointer slider, kind 1 accumulates
 * drag distance and notifies the overlay activity once the threshold is passed.
 */
internal class SheetLambda : (Any?, Any?) -> Any? {
    /**
     * 0 selects the slider branch; any other value selects the drag branch.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the slider value for kind 0 and the drag threshold for kind 1.
     */
    @JvmField
    val isNoneAction: Float

    @JvmField
    val isExecuting: Any?

    @JvmField
    val totalSteps: Any?

    constructor(isNoneAction: Float, isExecuting: (Float) -> Unit, totalSteps: s0.r, changed: Int) {
        kind = 0
        this.isNoneAction = isNoneAction
        this.isExecuting = isExecuting
        this.totalSteps = totalSteps
    }

    constructor(dragOffset: Ref.FloatRef, isNoneAction: Float, activity: AiChatOverlayActivity) {
        kind = 1
        this.isExecuting = dragOffset
        this.isNoneAction = isNoneAction
        this.totalSteps = activity
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        when (kind) {
            0 -> {
                val onValueChange = isExecuting as (Float) -> Unit
                val modifier = totalSteps as s0.r
                val composer = arg1 as g0.n_2
                arg2 as Int
                // The incoming Int in arg2 is ignored. A fixed value from g0.b_2.j(385) is passed
                // as changed instead.
                val changed = g0.b_2.j(385)
                SettingsComponents.PointerSlider(isNoneAction, onValueChange, modifier, composer, changed)
                return Unit
            }
            else -> {
                val dragOffset = isExecuting as Ref.FloatRef
                val activity = totalSteps as AiChatOverlayActivity
                arg1 as K0.q_2
                val dragAmount = arg2 as Float
                // With a threshold of 100, drags of 60 and then 50 reach 110, which resets the
                // offset to 0 and notifies the activity. The check is strict, so a total of
                // exactly 100 does not fire.
                dragOffset.element += dragAmount
                if (dragOffset.element > isNoneAction) {
                    dragOffset.element = 0.0f
                    activity.onDragThresholdReached()
                }
                return Unit
            }
        }
    }
}
