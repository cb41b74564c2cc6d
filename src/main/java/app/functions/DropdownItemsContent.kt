/*
 * Emits one menu entry per element of items, with a K0_2.c call between entries but not after the
 * last. kind decides how each element is read: 0 casts it to SelectableOption and matches on
 * label, 1 casts it to FlowCollector2 and matches on name, and any other value casts it to
 * FormatOption and matches on displayName. An entry counts as selected when that field equals
 * selectedName. The selected flag feeds both its label content and its trailing
 * DropdownItemContent, which also receives enabled. Each entry's click action is an ActionRunner
 * holding viewModel and the option, reused from composer.L unless a check asks for a new one.
 */
package app.functions

import app.dispatch2.ActionRunner
import app.compressor.FlowCollector2
import app.compressor.FormatOption
import app.compressor.SelectableOption
import app.core2.ExtraBillingParams
import app.navigation.ScreenDimens
import app.options.OptionTextContent
import app.screens2.MediaScreenHandler
import app.theme.ThemeController
import app.tasks4.K0_2
import app.tasks4.d_2
import g0.Composer
import g0.ComposerImpl

class DropdownItemsContent(
    val items: List<Any?>,
    val selectedName: String,
    val viewModel: MediaScreenHandler,
    val enabled: Boolean,
    val kind: Int
) : (Any?, Any?, Any?) -> Any?
{

    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as ComposerImpl
        val changed = p3 as Int
        // The flags are tested with mask 0x11: changed = 16 gives (16 and 17) = 16, so the second
        // argument is false; changed = 0 or 17 makes it true.
        if (composer.O(changed and 1, (changed and 0x11) != 16)) {
            val list = items
            val iterator = list.iterator()
            // Counts entries so the last one can be recognised; an empty items list runs no
            // iteration and emits nothing.
            var index = 0
            while (iterator.hasNext()) {
                val item = iterator.next()
                val index2 = index + 1
                // index only grows by one per element, so it turns negative only after passing
                // Int.MAX_VALUE, and the check then stops the loop with an ArithmeticException.
                if (index < 0) throw ArithmeticException("Index overflow has happened.")
                when (kind) {
                    0 -> {
                        val option = item as SelectableOption
                        // Plain string equality, so several options whose label equals
                        // selectedName would all show as selected.
                        val isSelected = option.label == selectedName
                        val shape = ExtraBillingParams.menuItemModifier()
                        val labelContent = o0.c_2.e(-2120903730, OptionTextContent(option, isSelected, 4), composer)
                        // or, unlike ||, evaluates both composer.g calls every time, so the second
                        // check still runs when the first returns true.
                        val onClickCallback = composer.g(viewModel) or composer.g(option)
                        // The held value is reused as the click action; a new ActionRunner
                        // replaces it only when a check reports true or the value is
                        // Composer.Empty.
                        var function0Rf: Any? = composer.L()
                        if (onClickCallback || function0Rf == Composer.Empty) {
                            val function0R = ActionRunner(25, viewModel, option)
                            composer.i0(function0R)
                            function0Rf = function0R
                        }
                        d_2.b(labelContent, function0Rf as () -> Unit, shape, null, o0.c_2.e(
                            -1520338358,
                            DropdownItemContent(1, option, isSelected, enabled),
                            composer
                        ), false, null, null, composer, 24582, 488)
                    }

                    1 -> {
                        // Same steps as kind 0, but the element is a FlowCollector2 compared by
                        // name, and the ActionRunner and DropdownItemContent each get their own
                        // first argument.
                        val option = item as FlowCollector2
                        val isSelected2 = option.name == selectedName
                        val shape2 = ExtraBillingParams.menuItemModifier()
                        val labelContent2 = o0.c_2.e(1334594867, OptionTextContent(option, isSelected2, 5), composer)
                        val onClickCallback2 = composer.g(viewModel) or composer.g(option)
                        var function0Rf2: Any? = composer.L()
                        if (onClickCallback2 || function0Rf2 == Composer.Empty) {
                            val function0R = ActionRunner(27, viewModel, option)
                            composer.i0(function0R)
                            function0Rf2 = function0R
                        }
                        d_2.b(labelContent2, function0Rf2 as () -> Unit, shape2, null, o0.c_2.e(-986187857, DropdownItemContent(
                            2,
                            option,
                            isSelected2,
                            enabled
                        ), composer), false, null, null, composer, 24582, 488)
                    }

                    else -> {
                        // Any kind other than 0 or 1 lands here, so every element must then be a
                        // FormatOption or the cast fails.
                        val formatOption = item as FormatOption
                        val isSelected3 = formatOption.displayName == selectedName
                        val shape3 = ExtraBillingParams.menuItemModifier()
                        val formatDropdownContent = o0.c_2.e(574048422, OptionTextContent(formatOption, isSelected3, 3), composer)
                        val onClickCallback3 = composer.g(viewModel) or composer.g(formatOption)
                        var function0Rf3: Any? = composer.L()
                        if (onClickCallback3 || function0Rf3 == Composer.Empty) {
                            val function0R = ActionRunner(24, viewModel, formatOption)
                            composer.i0(function0R)
                            function0Rf3 = function0R
                        }
                        d_2.b(formatDropdownContent, function0Rf3 as () -> Unit, shape3, null, o0.c_2.e(-2103214046, DropdownItemContent(
                            0,
                            formatOption,
                            isSelected3,
                            enabled
                        ), composer), false, null, null, composer, 24582, 488)
                    }
                }
                // lastIndex is size - 1, so with three items indices 0 and 1 get the K0_2.c call
                // and index 2 does not. Each branch passes a kind-specific constant to composer.X
                // before the shared composer.q(false).
                if (index < list.lastIndex) {
                    composer.X(
                        when (kind) {
                            0 -> 840059875
                            1 -> -2056354818
                            else -> -955811829
                        }
                    )
                    val colorOutlineVariant = ThemeController.colorScheme.outlineVariant
                    // The size follows the smaller screen ratio: ratios of 1.2 and 0.9 give 0.9 ×
                    // 0.5 = 0.45.
                    K0_2.c(null, Math.min(ScreenDimens.heightRatio, ScreenDimens.widthRatio).toFloat() * 0.5f, colorOutlineVariant, composer, 0)
                } else {
                    composer.X(
                        when (kind) {
                            0 -> 815024740
                            1 -> -2071045377
                            else -> -975700468
                        }
                    )
                }
                composer.q(false)
                index = index2
            }
        } else {
            composer.R()
        }
        return Unit
    }
}
