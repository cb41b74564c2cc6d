package app.chat.ui

import coroutine.CoroutineRunner
import progress.ProgressSource

// Runs AnimationUpdater steps one after another. The updater mode follows kind
// (kind 3 uses mode 4); the default kind stops once progress is no longer below 1.
class ProgressPoller(
    val kind: Int,
    val source: ProgressSource,
) {
    /**
     * Kinds 0 to 3 loop forever and end only when the coroutine is cancelled; only the default
     * kind returns by itself.
     */
    suspend fun run() {
        // One shared holder, starting at -1, lets each AnimationUpdater see the time left by the
        // step before it.
        val lastTime = kotlin.jvm.internal.Ref.LongRef().also { it.element = -1L }
        when (kind) {
            0 -> while (true) {
                CoroutineRunner.run(AnimationUpdater(lastTime, source, 0))
            }
            1 -> while (true) {
                CoroutineRunner.run(AnimationUpdater(lastTime, source, 1))
            }
            2 -> while (true) {
                CoroutineRunner.run(AnimationUpdater(lastTime, source, 2))
            }
            3 -> while (true) {
                // Kind 3 maps to mode 4, not 3.
                CoroutineRunner.run(AnimationUpdater(lastTime, source, 4))
            }
            else -> while (true) {
                // Checked before each step, so progress already at 1 or above runs no step at all.
                if (!(source.progress() < 1f)) return
                CoroutineRunner.run(AnimationUpdater(lastTime, source, 5))
            }
        }
    }
}
