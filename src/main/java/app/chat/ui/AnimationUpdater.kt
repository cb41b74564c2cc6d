/*
 * Turns frame timestamps in nanoseconds into animation values and writes them to a shared
 * ProgressSource, with the constructor's variant choosing the curve. The first frame stores its
 * time in the shared LongRef, which counts as unset while negative, and every later frame measures
 * elapsed milliseconds from it. Variant 3 returns a Boolean that turns true when its run ends, and
 * every other variant returns Unit.
 */
package app.chat.ui

import kotlin.jvm.internal.Ref
import kotlin.math.cos
import numeric.FloatMath
import state.ProgressSource

internal class AnimationUpdater : (Long) -> Any {
    private val variant: Int
    /**
     * Shared with the caller, so setting it to any negative value makes the next frame restart
     * timing from that frame.
     */
    private val startTime: Ref.LongRef
    private val target: ProgressSource

    constructor(startTime: Ref.LongRef, target: ProgressSource, variant: Int) {
        this.variant = variant
        this.startTime = startTime
        this.target = target
    }

    override fun invoke(frameTimeNanos: Long): Any {
        return when (variant) {
            0 -> {
                val millis = frameTimeNanos / 1000000L
                if (startTime.element < 0L) {
                    startTime.element = millis
                }
                // Sawtooth that loops every 1600 ms. The modulo is taken on whole milliseconds
                // before dividing, so 2000 ms elapsed gives 400, which is 0.25.
                val fraction = (millis - startTime.element) % 1600 / 1600.0f
                val baseScale = SuspendableRunner.baseScale
                target.current = fraction
                Unit
            }
            1 -> {
                val millis2 = frameTimeNanos / 1000000L
                if (startTime.element < 0L) {
                    startTime.element = millis2
                }
                // Loops every 1100 ms, rising from 0 to 1 and back. At 275 ms the angle is a
                // quarter turn, cos is 0, and the value is 0.5.
                val wave = (1.0f - cos(((millis2 - startTime.element) % 1100 / 1100.0f * 2.0f * 3.1415927f).toDouble()).toFloat()) / 2.0f
                val dotCount = PulseDefaults.dotCount
                target.current = wave
                Unit
            }
            2 -> {
                val millis3 = frameTimeNanos / 1000000L
                if (startTime.element < 0L) {
                    startTime.element = millis3
                }
                val fraction = (millis3 - startTime.element) % 1300 / 1300.0f
                val dotCount = PulseDefaults.dotCount
                target.current = fraction
                Unit
            }
            3 -> {
                val millis4 = frameTimeNanos / 1000000L
                if (startTime.element < 0L) {
                    startTime.element = millis4
                }
                val elapsed = millis4 - startTime.element
                // returns true once the 2.4 s run has finished
                if (elapsed >= 2400) {
                    val dotCount = PulseDefaults.dotCount
                    target.current = 0.0f
                    true
                } else {
                    val progress = elapsed / 2400.0f
                    // damps the wave over the last 16% of the run
                    val fadeOut = FloatMath.clamp((1.0f - progress) / 0.16f, 0.0f, 1.0f)
                    // Three full cycles over the 2.4 s. At 2200 ms, progress is about 0.917 and
                    // the fade factor about 0.52.
                    val sineWave = (1.0f - cos((progress * 3.0f * 2.0f * 3.1415927f).toDouble()).toFloat()) / 2.0f
                    val dotCount = PulseDefaults.dotCount
                    target.current = sineWave * fadeOut
                    false
                }
            }
            4 -> {
                val millis5 = frameTimeNanos / 1000000L
                if (startTime.element < 0L) {
                    startTime.element = millis5
                }
                // Angle in degrees, with one full turn every 900 ms, so 450 ms gives 180.
                target.current = ((millis5 - startTime.element) % 900 / 900.0f) * 360.0f
                Unit
            }
            else -> {
                val millis6 = frameTimeNanos / 1000000L
                if (startTime.element < 0L) {
                    startTime.element = millis6
                }
                // One-shot ramp that holds at 1 after 700 ms instead of looping, so 350 ms gives
                // 0.5.
                target.current = FloatMath.clamp((millis6 - startTime.element) / 700.0f, 0.0f, 1.0f)
                Unit
            }
        }
    }
}
