/*
 * Submits text prefetch work to the executor provided through executorLocal when one is present
 * and the text qualifies. The TextPrefetchTask is kept in a remembered slot and rebuilt only when
 * one of its inputs changes. Every call that passes both checks hands it to the executor again.
 */
package app.core2

import androidx.compose.ui.unit.LayoutDirection
import factories.LocalDefaultFactory
import font.FontLoader
import platform.PlatformLocals
import runtime.ComposerScope
import runtime.GroupComposer
import runtime.SlotDefaults
import runtime.StaticLocal
import text.StyledText
import text.TextStyleSpec
import unit.PixelDensity
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

object ExecutorHelper {
    /**
     * Cached result of the processor-count check, filled on the first call with a qualifying
     * length.
     */
    var highEndCache: Boolean? = null
    val executorLocal: StaticLocal = StaticLocal(LocalDefaultFactory(19))

    // Schedules text prefetch work on the executor of the current composition, when there is one
    fun RunOnExecutor(
        text: StyledText,
        style: TextStyleSpec,
        fontLoader: FontLoader,
        placeholders: List<*>,
        composer: ComposerScope,
        changedFlags: Int
    ) {
        val composerImpl = composer as GroupComposer
        val executor = composerImpl.current(executorLocal) as Executor?
        if (executor != null && isEligibleForExecutor(text.plainText.length)) {
            // The two paths open groups with different keys, which keeps the slots aligned when
            // the executor appears or disappears.
            composerImpl.startGroup(-518708178)
            val layoutDirection = composerImpl.current(PlatformLocals.layoutDirection) as LayoutDirection
            val density = composerImpl.current(PlatformLocals.density) as PixelDensity
            // Style and text consult the caller's changed bits before comparing values. For
            // example, style bits equal to 32 count as changed without a comparison, while the
            // value 48 counts as unchanged.
            val styleFlags = changedFlags and 0x70 xor 0x30
            val invalid = (styleFlags > 32 && composerImpl.changed(style) || (changedFlags and 0x30) == 32) or
                composerImpl.changedInt(layoutDirection.ordinal) or
                composerImpl.changedInstance(placeholders) or
                ((changedFlags and 0xe xor 6) > 4 && composerImpl.changed(text) || (changedFlags and 6) == 4) or
                composerImpl.changed(density) or
                composerImpl.changedInstance(fontLoader)
            var res = composerImpl.rememberedValue()
            if (invalid || res === SlotDefaults.Empty) {
                val task = TextPrefetchTask(style, layoutDirection, placeholders, text, density, fontLoader)
                composerImpl.updateRememberedValue(task)
                res = task
            }
            // If the executor rejects the task, it is dropped and composition continues.
            try {
                executor.execute(res as Runnable)
            } catch (_: RejectedExecutionException) {
                // Ignore if executor rejects
            }
            composerImpl.endGroup(false)
            return
        }
        composerImpl.startGroup(-517807721)
        composerImpl.endGroup(false)
    }

    fun isEligibleForExecutor(length: Int): Boolean {
        // Only texts of 8 to 999 characters, on devices with at least 4 processors, qualify.
        // Lengths 7 or 1000 return false without touching the cache.
        if (length >= 8 && length < 1000) {
            if (highEndCache == null) {
                highEndCache = Runtime.getRuntime().availableProcessors() >= 4
            }
            if (highEndCache!!) {
                return true
            }
        }
        return false
    }
}
