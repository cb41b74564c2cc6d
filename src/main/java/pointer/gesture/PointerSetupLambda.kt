/*
 * One Function1 whose kind picks one of three jobs for the argument it receives. Kind 0 registers
 * a forward and a backward accessibility scroll action on a FragmentUtils receiver, each backed by
 * a ConditionalLaunchAction. Kind 1 feeds a list into ProcessingRepository.items with key,
 * content-type and item lambdas. Any other kind passes an Int argument to an updater and then runs
 * an action.
 */
package pointer.gesture

import app.core2.ProcessingRepository
import app.functions.ItemContentTypeLambda
import app.functions.LazyItemLambda
import app.homescreen.PagerController
import composition.ComposableBlock
import keys.IndexKeyLambda
import kotlinx.coroutines.CoroutineScope
import semantics.AccessibilityActionEntry
import semantics.FragmentUtils
import semantics.SemanticsActionKeys
import topbar.DismissibleTopBar
import widgets.RowKeyFactory

class PointerSetupLambda(
    val kind: Int,
    val primary: Any?,
    val secondary: Any?,
    val flag: Boolean
) : Function1<Any?, Unit> {
    /**
     * Fixes kind 1, so the list and screen land in primary and secondary, where the list branch
     * casts them back.
     */
    constructor(list: List<*>, screen: DismissibleTopBar, flag: Boolean) : this(1, list, screen, flag)

    override fun invoke(scope: Any?) {
        when (kind) {
            0 -> {
                // These casts throw ClassCastException if a caller pairs this kind with other
                // argument types.
                val controller = primary as PagerController
                val coroutineScope = secondary as CoroutineScope
                val inputSemantics = scope as FragmentUtils
                // true selects the vertical keys with kinds 0 and 1, false the horizontal keys
                // with kinds 2 and 3. ConditionalLaunchAction folds 0 and 2 to forward and the
                // rest to backward.
                if (flag) {
                    inputSemantics.set(
                        SemanticsActionKeys.verticalForward,
                        AccessibilityActionEntry(null, ConditionalLaunchAction(controller, coroutineScope, 0))
                    )
                    inputSemantics.set(
                        SemanticsActionKeys.verticalBackward,
                        AccessibilityActionEntry(null, ConditionalLaunchAction(controller, coroutineScope, 1))
                    )
                } else {
                    inputSemantics.set(
                        SemanticsActionKeys.horizontalForward,
                        AccessibilityActionEntry(null, ConditionalLaunchAction(controller, coroutineScope, 2))
                    )
                    inputSemantics.set(
                        SemanticsActionKeys.horizontalBackward,
                        AccessibilityActionEntry(null, ConditionalLaunchAction(controller, coroutineScope, 3))
                    )
                }
            }
            1 -> {
                val list = primary as List<*>
                val screen = secondary as DismissibleTopBar
                val lazyScope = scope as ProcessingRepository
                val keyFactory = RowKeyFactory(24)
                val size = list.size
                val keyLambda = IndexKeyLambda(6, keyFactory, list)
                val contentTypeLambda = ItemContentTypeLambda(list, 0)
                val itemContent = LazyItemLambda(list, screen, flag, list)
                // The item count is list.size read once here. The key, content-type and item
                // lambdas all read the same list, which is also passed twice to LazyItemLambda.
                lazyScope.items(size, keyLambda, contentTypeLambda, ComposableBlock(itemContent, true, 802480018))
            }
            else -> {
                val updater = primary as (Int) -> Unit
                val action = secondary as () -> Unit
                val integer = scope as Int
                // When flag is true nothing runs. Otherwise updater gets the value before action
                // is called.
                if (!flag) {
                    updater.invoke(integer)
                    action.invoke()
                }
            }
        }
    }
}
