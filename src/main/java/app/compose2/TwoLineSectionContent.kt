/*
 * Implements a two-argument function object that composes a section with a headline and a
 * supporting line, choosing its behavior from kind. Kind 1 builds the body itself: a column sized,
 * rounded and padded from the smaller of the horizontal and vertical screen scales, which holds
 * the owner's headline, a spacer, the supporting text, another spacer and the actions. Every other
 * kind passes the same strings to owner.Section, so that content renders through the owner
 * instead. The owner, strings and kind are fixed at construction and read again on each
 * invocation.
 */
package app.compose2

import composeutil.ComposeHelpers
import dimens.ScreenScale
import layout.Arrangements
import layout.ColumnPolicies
import layout.Spacers
import layout.measure.ComposeNodeHolder
import runtime.RuntimeHelpers
import runtime.UiComposer
import runtime.UiComposerImpl
import screens.ViewModelHolder
import shape.RoundedCorners
import theme.AppColors
import ui.Alignments
import app.filter.ModifierCompanion
import ui.ModifierMaterializer

/** Composable content of a headline and a supporting line, selected by [kind]. */
class TwoLineSectionContent(
    @JvmField val owner: ViewModelHolder,
    @JvmField val headline: String,
    @JvmField val supporting: String,
    // The fourth argument is not used.
    unusedMarker: Int,
    @JvmField val kind: Int,
) : (Any?, Any?) -> Any? {

    /**
     * Fixes kind to 1, so instances built through this constructor always compose the column body
     * in the kind 1 branch.
     */
    constructor(owner: ViewModelHolder, headline: String, supporting: String) :
        this(owner, headline, supporting, 0, 1)

    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = first as UiComposer
                // The changed flags come from a constant rather than from second, so this path
                // ignores any flags the caller passes.
                val changed = RuntimeHelpers.updateChangedFlags(385)
                owner.Section(headline, supporting, composer, changed)
            }
            1 -> {
                val composer = first as UiComposer
                val changed = second as Int
                // Two values from changed go to shouldExecute, which decides whether to compose or
                // to skip. shouldRun is false only when the low two bits equal 2: changed 6 gives
                // 6 and 3 = 2, so shouldRun is false, while changed 5 gives 1, so shouldRun is
                // true.
                val shouldRun = (changed and 3) != 2
                val skipFlag = changed and 1
                val composerImpl = composer as UiComposerImpl
                if (composerImpl.shouldExecute(skipFlag, shouldRun)) {
                    val horizontalScale = ScreenScale.horizontalScale
                    val verticalScale = ScreenScale.verticalScale
                    // Every dimension is multiplied by the smaller of the two screen scales, so
                    // the section keeps its proportions whichever axis is scaled less. With a
                    // smaller scale of 1.5, the width is 420 and the height value is 426.
                    val width = Math.min(horizontalScale, verticalScale).toFloat() * 280
                    val modifier = ModifierCompanion.instance
                    val sized = androidx.compose.foundation.layout.c_2.q(
                        androidx.compose.foundation.layout.c_2.f(
                            androidx.compose.foundation.layout.c_2.o(modifier, width),
                            Math.min(horizontalScale, verticalScale).toFloat() * 284,
                        ),
                        3,
                    )
                    val backgroundColor = AppColors.palette.surface
                    val scale = Math.min(horizontalScale, verticalScale).toFloat()
                    val spacing = 16f
                    // The corner radius reuses the 16 spacing value times the scale, so the
                    // rounding always matches the gap under the headline.
                    val withBackground = androidx.compose.foundation.a_2.b(
                        sized,
                        backgroundColor,
                        RoundedCorners.roundedCornerShape(scale * spacing),
                    )
                    val paddingScale = Math.min(horizontalScale, verticalScale).toFloat()
                    val padding = 20f
                    val padded = androidx.compose.foundation.layout.a_2.k(withBackground, paddingScale * padding)
                    val measurePolicy = ColumnPolicies.columnMeasurePolicy(
                        Arrangements.top,
                        Alignments.start,
                        composerImpl,
                        0,
                    )
                    // The key hash, composition locals and materialized modifier are read before
                    // the node starts, and then written onto the node once it is created or
                    // reused.
                    val keyHash = composerImpl.compoundKeyHash.hashCode()
                    val locals = composerImpl.currentCompositionLocalMap()
                    val materialized = ModifierMaterializer.materialize(composerImpl, padded)
                    val factory = ComposeNodeHolder.factory
                    composerImpl.startReusableNode()
                    // inserting is true on first composition, so the node is created from the
                    // factory there and reused on later passes.
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    RuntimeHelpers.update(composerImpl, measurePolicy, ComposeNodeHolder.setMeasurePolicy)
                    RuntimeHelpers.update(composerImpl, locals, ComposeNodeHolder.setCompositionLocals)
                    val setKeyHash = ComposeNodeHolder.setCompositeKeyHash
                    // The key hash is written when the node is new, or when the remembered value
                    // differs from the current hash.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                        ComposeHelpers.applyCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    RuntimeHelpers.update(composerImpl, materialized, ComposeNodeHolder.setModifier)
                    // Children compose in order inside the open node: the headline, a gap of 16
                    // scaled units, the supporting text, a gap of 20 scaled units, then the
                    // actions.
                    owner.Headline(headline, composerImpl, 0)
                    Spacers.spacer(
                        composerImpl,
                        androidx.compose.foundation.layout.c_2.f(
                            modifier,
                            Math.min(horizontalScale, verticalScale).toFloat() * spacing,
                        ),
                    )
                    owner.Supporting(supporting, composerImpl, 0)
                    Spacers.spacer(
                        composerImpl,
                        androidx.compose.foundation.layout.c_2.f(
                            modifier,
                            Math.min(horizontalScale, verticalScale).toFloat() * padding,
                        ),
                    )
                    owner.Actions(composerImpl, 0)
                    // Closes the node opened by startReusableNode above; each call of this branch
                    // must pair the two.
                    composerImpl.end(true)
                } else {
                    // When execution is not needed, the whole group is skipped and the content
                    // composed earlier stays in place.
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = first as UiComposer
                val changed = RuntimeHelpers.updateChangedFlags(385)
                owner.Section(headline, supporting, composer, changed)
            }
        }
        return Unit
    }
}
