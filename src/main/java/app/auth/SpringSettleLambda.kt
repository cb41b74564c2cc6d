/*
 * Settles a scroll on a target by mixing direct scroll deltas with a short tween of the tracked
 * animation value. Each pass measures the gap between the target float and that value. If
 * auto-scroll is running or the gap is small, the whole gap is applied at once; otherwise one
 * clamped step is applied and the rest is tweened. Another pass runs only if stepFling or the
 * tween's callback sets the shared loop flag.
 */
package app.auth

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.animateTo
import androidx.compose.animation.core.copy
import androidx.compose.animation.core.tween
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * Moves [velocity] toward [position] in steps of at most [threshold], scrolling [animator] by each
 * step, and repeats for as long as the loop flag gets set again.
 */
class SpringSettleLambda(
    private val position: Ref.FloatRef,
    private val velocity: Ref.ObjectRef<AnimationState<Float, AnimationVector1D>>,
    private val activeState: Ref.ObjectRef<AutoScrollState>,
    private val threshold: Float,
    private val animator: MediaPickerPanel,
    private val scale: Float,
    private val spec: GestureHelper
) {
    suspend fun run(scope: PanelScrollScope) {
        val loopFlag = Ref.BooleanRef()
        loopFlag.element = true

        while (loopFlag.element) {
            // Cleared at the start of each pass, so the loop ends unless something sets the flag
            // again during this pass.
            loopFlag.element = false
            val diff = position.element - velocity.element.value
            val isRunning = activeState.element.isRunning

            if (isRunning || Math.abs(diff) < threshold) {
                animator.convertDelta(scope, diff)
                loopFlag.element = animator.stepFling(activeState, position, spec, velocity, 50L)
            } else {
                // signum keeps the direction: a diff of -250 with threshold 100 gives a step of
                // -100.
                val step = Math.signum(diff) * threshold
                animator.convertDelta(scope, step)

                // The value moves by the same step that was just scrolled, so the tween below only
                // covers what is left.
                val result = velocity.element.copy(value = velocity.element.value + step)
                velocity.element = result

                // This is the tween length in milliseconds: 200 left with a scale of 10 gives 20,
                // and the cap keeps it at 100 or below.
                var stepCount = (Math.abs(position.element - velocity.element.value) / scale).roundToInt()
                if (stepCount > 100) stepCount = 100

                val anim = velocity.element
                val target = position.element
                val onStep = LoopFlagUpdater(animator, activeState, position, spec, loopFlag, 0)
                val previous = Ref.FloatRef()
                previous.element = anim.value
                anim.animateTo(
                    targetValue = target,
                    animationSpec = tween(stepCount, easing = x.x_2.d),
                    sequentialAnimation = true,
                    block = UpdateCallback(previous, animator, scope, onStep, 0)
                )

                // Unless the flag was set during the animation, call stepFling with what is left of the 50 ms step.
                if (!loopFlag.element) {
                    // For example, a 20 ms tween leaves 30 for stepFling.
                    loopFlag.element = animator.stepFling(activeState, position, spec, velocity, 50L - stepCount)
                }
            }
        }
    }
}
