/*
 * Builds either chat list content or bottom-sheet accessibility actions from one function object,
 * chosen by a kind tag that each secondary constructor sets. Kind 0 expects a LazyListScope
 * receiver and adds the upgrade prompt, typing indicator, messages and day item to it. Kind 1
 * expects a SemanticsPropertyReceiver and adds dismiss, expand or collapse actions to it. The
 * eight slots are untyped, and invoke casts them back by position, so each secondary constructor's
 * argument order must match the casts in its branch.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.collapse
import androidx.compose.ui.semantics.dismiss
import androidx.compose.ui.semantics.expand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * For kind 0 the slots hold isPending, requestFocus, messages, onRegisterNode, viewModel and
 * style, in that order. For kind 1 they hold sheetState, the three labels, onDismiss and the
 * coroutine scope.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class DiscoveryContentLambda private constructor(
    private val kind: Int,
    private val visible: Boolean,
    private val primaryState: Any,
    private val secondaryState: Any,
    private val tertiaryState: Any,
    private val quaternaryState: Any,
    private val aboutState: Any,
    private val sheetContext: Any,
) : (Any?) -> Unit {
    // LazyColumn content
    constructor(
        visible: Boolean,
        isPending: MutableState<Boolean>,
        viewModel: ChatViewModel,
        style: ChatColors,
        requestFocus: MutableState<Boolean>,
        messages: MutableState<List<Any>>,
        onRegisterNode: MutableState<Boolean>,
    ) : this(0, visible, isPending, requestFocus, messages, onRegisterNode, viewModel, style)

    // bottom sheet semantics actions
    constructor(
        visible: Boolean,
        sheetState: SheetState,
        dismissLabel: String,
        expandLabel: String,
        collapseLabel: String,
        onDismiss: () -> Unit,
        scope: CoroutineScope,
    ) : this(1, visible, sheetState, dismissLabel, expandLabel, collapseLabel, onDismiss, scope)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?) {
        // Any kind other than 0 takes the sheet branch.
        when (kind) {
            0 -> {
                val isPending = primaryState as MutableState<Boolean>
                val viewModel = aboutState as ChatViewModel
                val style = sheetContext as ChatColors
                val requestFocus = secondaryState as MutableState<Boolean>
                val messages = tertiaryState as MutableState<List<Any>>
                val onRegisterNode = quaternaryState as MutableState<Boolean>
                val scope = receiver as LazyListScope

                // The upgrade item is emitted first, before the typing item and the messages.
                if (isPending.value) {
                    scope.item(key = "upgrade_cta") {
                        DiscoveryItems.upgradeCta(viewModel)
                    }
                }

                if (visible) {
                    scope.item(key = "typing") {
                        DiscoveryItems.typing(style, requestFocus)
                    }
                }

                val items = messages.value
                // asReversed is a reversed view of the list, so the last message is emitted first.
                // LazyColumn rejects duplicate keys, so itemKey must give each message a distinct
                // key that is not one of the fixed keys used here.
                scope.items(items.asReversed(), key = { DiscoveryItems.itemKey(it) }) { item ->
                    DiscoveryItems.message(item, style, viewModel, onRegisterNode)
                }

                // The day item is added after all messages.
                scope.item(key = "day") {
                    DiscoveryItems.days(style)
                }
            }
            else -> {
                val sheetState = primaryState as SheetState
                val dismissLabel = secondaryState as String
                val expandLabel = tertiaryState as String
                val collapseLabel = quaternaryState as String
                val onDismiss = aboutState as () -> Unit
                val scope = sheetContext as CoroutineScope
                val semantics = receiver as SemanticsPropertyReceiver
                // When not visible, no actions are added at all.
                if (visible) {
                    semantics.dismiss(dismissLabel) {
                        onDismiss()
                        true
                    }
                    // Expand is offered only from the partially expanded state. Otherwise collapse
                    // is offered only if that state exists, so a sheet without a partial state
                    // gets only dismiss.
                    if (sheetState.currentValue == SheetValue.PartiallyExpanded) {
                        semantics.expand(expandLabel) {
                            // expand and partialExpand are suspending calls, so they run in the
                            // captured scope. The action returns true at once to report that it
                            // was handled.
                            scope.launch { sheetState.expand() }
                            true
                        }
                    } else if (sheetState.hasPartiallyExpandedState) {
                        semantics.collapse(collapseLabel) {
                            scope.launch { sheetState.partialExpand() }
                            true
                        }
                    }
                }
            }
        }
    }
}
