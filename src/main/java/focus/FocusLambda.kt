/*
 * Runs one of two focus callbacks on a FocusState, chosen by kind, for the view behind a
 * FocusHostNode. Kind 0 only marks the state handled, and only when the host view holds no focus.
 * Every other kind moves focus onward inside the host view, or falls back to focusing the host
 * view itself.
 */
package focus

import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import focusing.FocusState
import focusing.FocusUtils
import kotlin.jvm.internal.Lambda
import layout.LayoutDebugView
import node.NodeUtils

class FocusLambda(
    val host: FocusHostNode,
    val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> {
            val state = p as FocusState
            val root = FocusHelper.hostView(host)
            // Skipped when the host view or any descendant already has focus.
            if (!root.isFocused && !root.hasFocus()) {
                val owner = (NodeUtils.requireOwner(host) as LayoutDebugView).getFocusOwner()
                val v = NodeUtils.requireView(host)
                val dir = FocusUtils.toDirection(state.target)
                // The state is marked handled only when FocusUtils.isWithin rejects the focused
                // rectangle for this direction.
                if (!FocusUtils.isWithin(root, dir, FocusHelper.focusedRect(owner, v, root))) {
                    state.handled = true
                }
            }
            Unit
        }
        else -> {
            val state = p as FocusState
            val root = FocusHelper.hostView(host)
            if (root.hasFocus()) {
                val owner = (NodeUtils.requireOwner(host) as LayoutDebugView).getFocusOwner()
                val v = NodeUtils.requireView(host)
                if (root is ViewGroup) {
                    val rect = FocusHelper.focusedRect(owner, v, root)
                    // A target with no mapped direction falls back to View.FOCUS_DOWN.
                    val dir = FocusUtils.toDirection(state.target) ?: View.FOCUS_DOWN
                    val next = FocusFinder.getInstance().let { finder ->
                        host.focusedView.let {
                            // The search starts from the host's recorded focused view if there is
                            // one, else from the focused rectangle.
                            if (it != null) {
                                finder.findNextFocus(v as ViewGroup, it, dir)
                            } else {
                                finder.findNextFocusFromRect(v as ViewGroup, rect, dir)
                            }
                        }
                    }
                    // A candidate outside the root counts as none, so focus goes back to the host
                    // view, and a refusal there throws.
                    if (next == null || !FocusHelper.containsView(root, next)) {
                        if (!v.requestFocus()) {
                            throw IllegalStateException("host view did not take focus")
                        }
                    } else {
                        // The rectangle serves as the previous-focus hint, and only this path
                        // marks the state handled.
                        next.requestFocus(dir, rect)
                        state.handled = true
                    }
                } else {
                    if (!v.requestFocus()) {
                        throw IllegalStateException("host view did not take focus")
                    }
                }
            }
            Unit
        }
    }
}
