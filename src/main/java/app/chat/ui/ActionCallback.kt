/*
 * Runs one of five UI actions picked by kind. Its inputs come from four untyped slots that are
 * cast without checks, so the type each slot must hold depends on kind, and a mismatch throws
 * ClassCastException when invoked. Kind 0 submits feedback, kind 1 toggles a feedback panel, kind
 * 2 copies three values into a sheet state, kind 3 collapses or hides a sheet, and any other kind
 * updates a holder's scale and alpha. Because it implements Function0, an instance can be passed
 * wherever a () -> Unit handler is expected.
 */
package app.chat.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ActionCallback(
    private val payload: Any?,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    @OptIn(ExperimentalMaterial3Api::class)
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke() {
        when (kind) {
            0 -> {
                val onSubmit = payload as (String, List<String>) -> Unit
                val feedbackText = (first as MutableState<String>).value
                // Filtering the fixed reason list, rather than the selected set, keeps the list's
                // order and drops selections the list lacks: selected {b, a} against [a, b, c]
                // gives [a, b].
                val selectedList = FeedbackReasons.feedbackReasons.filter {
                    (second as MutableState<Set<String>>).value.contains(it)
                }
                onSubmit(feedbackText, selectedList)
                (third as MutableState<Boolean>).value = true
            }

            1 -> {
                val feedbackType = payload as String
                val showFeedback = first as MutableState<Boolean>
                val showReasons = second as MutableState<String>
                val reasonsSelected = third as MutableState<Boolean>
                showFeedback.value = !(showFeedback.value)
                // Only opening the panel records the feedback type and clears the selection flag;
                // closing leaves both as they were.
                if (showFeedback.value) {
                    showReasons.value = feedbackType
                    reasonsSelected.value = false
                }
            }

            2 -> {
                val holder = payload as SheetState
                holder.e = first as x.U_2
                holder.f = second as x.U_2
                holder.c = third as x.U_2
            }

            3 -> {
                val snackbars = third as () -> Unit
                val holder = payload as SheetState
                val scope = first as CoroutineScope
                val controller = second as Animatable<Float, AnimationVector1D>
                // An expanded sheet with a partial state only collapses instead of closing.
                if (holder.currentValue == SheetValue.Expanded && holder.hasPartiallyExpandedState) {
                    scope.launch { controller.animateTo(0f) }
                    scope.launch { holder.partialExpand() }
                } else {
                    // The callback runs when the hide job ends, whether it completed or was
                    // cancelled.
                    scope.launch { holder.hide() }.invokeOnCompletion { snackbars() }
                }
            }

            else -> {
                val desiredScale = payload as Float
                val holder = first as x.E_2
                val targetAlpha = second as Float
                val invalidator = third as x.D_2
                // With float inequality, a NaN in either value always takes this branch.
                if (desiredScale != holder.e || targetAlpha != holder.n) {
                    holder.e = desiredScale
                    holder.n = targetAlpha
                    holder.x_3 = x.c0_2(invalidator, x.d_2.j, desiredScale, targetAlpha, null)
                    holder.B.b.value = true
                    holder.y = false
                    holder.z = true
                }
            }
        }
    }
}
