/*
 * Fills a quality menu from state. Kind 0 emits one entry per frame rate option; any other kind
 * emits one entry per resolution option, followed by one extra entry. Every entry is styled by
 * ExtraBillingParams.menuItemModifier and takes a click action held by the composer, which is
 * replaced only when a change check returns true or the held value is Composer.Empty. Frame rate
 * entries use FrameRateContent with an ActionRunner holding viewModel and the option, and
 * resolution entries use ResolutionContent with their own ActionRunner. The extra entry uses
 * ComposableLambdas.extraItemText with a RunRecord on viewModel.
 */
package app.functions

import app.dispatch2.ActionRunner
import app.compressor.FrameRateOption
import app.compressor.HighQualitySettingsState
import app.compressor.ResolutionOption
import app.core2.ExtraBillingParams
import app.screens2.MediaScreenHandler
import app.theme.ThemeController
import app.tasks4.K0_2
import app.tasks4.d_2
import g0.Composer
import g0.ComposerImpl

class QualityMenuContent(
    val state: HighQualitySettingsState,
    val viewModel: MediaScreenHandler,
    val kind: Int
) : (Any?, Any?, Any?) -> Any?
{

    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as ComposerImpl
        val changed = p3 as Int
        if (composer.O(changed and 1, (changed and 0x11) != 16)) {
            when (kind) {
                0 -> {
                    val stateLocal = state
                    // An empty frameRateOptions list emits nothing; index tracks the position so
                    // the K0_2.c call runs only between entries.
                    val iterator = stateLocal.frameRateOptions.iterator()
                    var index = 0
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        val index2 = index + 1
                        if (index < 0) throw ArithmeticException("Index overflow has happened.")
                        val frameRate = item as FrameRateOption
                        val shape = ExtraBillingParams.menuItemModifier()
                        // FrameRateContent with 0 supplies the entry's label and with 1 its
                        // trailing content, both for the same option.
                        val frameRateContent = o0.c_2.e(-517585750, FrameRateContent(
                            frameRate,
                            0
                        ), composer)
                        val onClickCallback = composer.g(viewModel) or composer.g(frameRate)
                        var function0Rf: Any? = composer.L()
                        if (onClickCallback || function0Rf == Composer.Empty) {
                            val function0R = ActionRunner(26, viewModel, frameRate)
                            composer.i0(function0R)
                            function0Rf = function0R
                        }
                        d_2.b(frameRateContent, function0Rf as () -> Unit, shape, null, o0.c_2.e(
                            -103207642,
                            FrameRateContent(frameRate, 1),
                            composer
                        ), false, null, null, composer, 24582, 488)
                        // lastIndex is read from state on each pass; with four options, indices 0
                        // to 2 get the K0_2.c call with the fixed size 0.5f and index 3 does not.
                        if (index < stateLocal.frameRateOptions.lastIndex) {
                            composer.X(1757701876)
                            K0_2.c(null, 0.5f, ThemeController.colorScheme.outlineVariant, composer, 48)
                        } else {
                            composer.X(1702224648)
                        }
                        composer.q(false)
                        index = index2
                    }
                }

                else -> {
                    // The resolution loop sits between this composer.X and the composer.q(false)
                    // after it. Unlike the frame rate loop, it makes the K0_2.c call after every
                    // entry, the last included, so that call also precedes the extra entry.
                    composer.X(927879040)
                    val iterator2 = state.resolutionOptions.iterator()
                    while (iterator2.hasNext()) {
                        val resolution = iterator2.next() as ResolutionOption
                        val shape2 = ExtraBillingParams.menuItemModifier()
                        // As with frame rates, 0 selects the label and 1 the trailing content of
                        // the same resolution.
                        val resolutionContent = o0.c_2.e(-607515538, ResolutionContent(resolution, 0), composer)
                        val onClickCallback2 = composer.g(viewModel) or composer.g(resolution)
                        var function0Rf2: Any? = composer.L()
                        if (onClickCallback2 || function0Rf2 == Composer.Empty) {
                            val function0R2 = ActionRunner(23, viewModel, resolution)
                            composer.i0(function0R2)
                            function0Rf2 = function0R2
                        }
                        d_2.b(resolutionContent, function0Rf2 as () -> Unit, shape2, null, o0.c_2.e(-1491546390, ResolutionContent(resolution, 1), composer), false, null, null, composer, 24582, 488)
                        K0_2.c(null, 0.5f, ThemeController.colorScheme.outlineVariant, composer, 48)
                    }
                    composer.q(false)
                    // Extra item after the option list
                    val onClickCallback3 = composer.g(viewModel)
                    var function0Rf3: Any? = composer.L()
                    if (onClickCallback3 || function0Rf3 == Composer.Empty) {
                        val function0R3 = RunRecord(viewModel, 27)
                        composer.i0(function0R3)
                        function0Rf3 = function0R3
                    }
                    d_2.b(ComposableLambdas.extraItemText, function0Rf3 as () -> Unit, ExtraBillingParams.menuItemModifier(), null, null, false, null, null, composer, 6, 504)
                }
            }
        } else {
            composer.R()
        }
        return Unit
    }
}
