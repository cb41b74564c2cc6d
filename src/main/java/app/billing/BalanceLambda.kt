/*
 * Maps an integer tag to one of the owner's composables, so one class can stand wherever a
 * composable lambda taking a composer and changed flags is expected. Most tags forward to a
 * [ProcessingLogger] member with g0.b_2.j(1) as flags. Tags 7 and 11 instead build a shadowed,
 * rounded card column inline. The tag is fixed at construction, so an instance always draws the
 * same part.
 */
package app.billing

import F.k
import F.w_2
import F.y_2
import Q0.B_2
import Q0.h_2
import Q0.i_2
import app.dimens.Dimens
import app.localization3.Config
import app.processing4.ProcessFactory
import app.screen.ScreenScale
import app.theme2.ThemeManager
import app.typography.DefaultColor
import app.ui.state.ProcessingLogger
import g0.g0_2
import app.filter.o_2
import z.t_2
import z0.D_2
import z0.p_2

/**
 * Restart and content lambdas for the [ProcessingLogger] composables; [tag] selects which one runs.
 */
class BalanceLambda(
    private val owner: ProcessingLogger,
    private val tag: Int,
) : (g0.n_2, Int) -> Unit {

    // The middle value is not used; only the owner and the tag matter.
    constructor(owner: ProcessingLogger, flags: Int, tag: Int) : this(owner, tag)

    /**
     * Only tags 7 and 11 read changed; every other branch ignores it and passes g0.b_2.j(1).
     */
    override fun invoke(composer: g0.n_2, changed: Int) {
        // Tags 0 to 11 are matched explicitly; any other value, including 12 and negatives, falls
        // to LoadingLayer.
        when (tag) {
            0 -> owner.Screen(composer, g0.b_2.j(1))
            1 -> owner.CardHeader(composer, g0.b_2.j(1))
            2 -> owner.Content(composer, g0.b_2.j(1))
            3 -> owner.TopBar(composer, g0.b_2.j(1))
            4 -> owner.BottomBar(composer, g0.b_2.j(1))
            5 -> owner.BackgroundLayer(composer, g0.b_2.j(1))
            6 -> owner.DialogLayer(composer, g0.b_2.j(1))
            7 -> {
                val composerImpl = composer as g0.r
                // When this check on bit 0 of changed and on its low two bits not being 2 returns
                // false, nothing is emitted and R() is called instead.
                if (composerImpl.O(changed and 1, (changed and 3) != 2)) {
                    val elevation = Dimens.shadowElevation
                    val spotColor = D_2.c(0x0F000000)
                    val ambientColor = D_2.c(0x0F000000)
                    val companion = o_2.e
                    // The base width 320 is scaled by the smaller screen factor, so widthScale 1.2
                    // and heightScale 0.9 give 0.9 × 320 = 288. The shadow is chained first, then
                    // the elevation-blur background in the corner-radius shape.
                    val cardModifier = androidx.compose.foundation.layout.c_2.o(
                        androidx.compose.foundation.a_2.b(
                            t_2.b(companion, elevation, null, ambientColor, spotColor, 6),
                            p_2.b(ThemeManager.colors().getBgElevationBlur_0d7_KjU(), 0.98f),
                            N.e_2.b(Dimens.cornerRadius)
                        ),
                        minOf(ScreenScale.widthScale, ScreenScale.heightScale).toFloat() * 320
                    )
                    val spacing = Dimens.contentPadding
                    // Padding wraps the whole card chain, so it lies inside the shadowed
                    // background.
                    val paddedModifier = androidx.compose.foundation.layout.a_2.k(cardModifier, spacing)

                    // Column with the card's header, body and footer
                    val measurePolicy: y_2 = w_2.a(k.e, s0.c_2.m, composerImpl, 6)
                    // Key hash, locals and modifier are captured before the node is opened, then
                    // written into it below.
                    val keyHash = composerImpl.T.hashCode()
                    val localMap: g0_2 = composerImpl.m()
                    val materialized = s0.a_2.c(composerImpl, paddedModifier)
                    val nodeFactory: B_2 = i_2.b
                    // S chooses between creating a node from nodeFactory and reusing the current
                    // one; everything up to q(true) belongs to this node.
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.l0()
                    }
                    g0.b_2.h(composerImpl, measurePolicy, i_2.e)
                    g0.b_2.h(composerImpl, localMap, i_2.d)
                    val setKeyHash: h_2 = i_2.f
                    // The key hash is rewritten only for a new node or when the stored L() value
                    // differs.
                    if (composerImpl.S || composerImpl.L() != keyHash) {
                        s2.c_2.t(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    g0.b_2.h(composerImpl, materialized, i_2.c)
                    // Header, body and footer follow in that order, with a contentPadding spacer
                    // between each pair and 0 as their flags.
                    owner.CardHeader(composerImpl, 0)
                    F.e_2.b(composerImpl, androidx.compose.foundation.layout.c_2.f(companion, spacing))
                    owner.CardBody(composerImpl, 0)
                    F.e_2.b(composerImpl, androidx.compose.foundation.layout.c_2.f(companion, spacing))
                    owner.CardFooter(composerImpl, 0)
                    composerImpl.q(true)
                } else {
                    composerImpl.R()
                }
            }
            // Tags 9 and 10 map to CardFooter and CardBody, the reverse of their order inside the
            // tag 7 card.
            8 -> owner.OverlayLayer(composer, g0.b_2.j(1))
            9 -> owner.CardFooter(composer, g0.b_2.j(1))
            10 -> owner.CardBody(composer, g0.b_2.j(1))

            11 -> {
                val composerImpl = composer as g0.r
                if (composerImpl.O(changed and 1, (changed and 3) != 2)) {
                    val elevation = Dimens.shadowElevation
                    val spotColor = D_2.c(0x0F000000)
                    val ambientColor = D_2.c(0x0F000000)
                    val companion = o_2.e
                    // Same card as tag 7 with base width 280, so factors 1.0 and 0.8 give 0.8 ×
                    // 280 = 224.
                    val cardModifier = androidx.compose.foundation.layout.a_2.k(
                        androidx.compose.foundation.layout.c_2.o(
                            androidx.compose.foundation.a_2.b(
                                t_2.b(companion, elevation, null, ambientColor, spotColor, 6),
                                p_2.b(ThemeManager.colors().getBgElevationBlur_0d7_KjU(), 0.98f),
                                N.e_2.b(Dimens.cornerRadius)
                            ),
                            minOf(ScreenScale.widthScale, ScreenScale.heightScale).toFloat() * 280
                        ),
                        Dimens.contentPadding
                    )

                    // Centered column with the waiting message and a progress indicator
                    val measurePolicy: y_2 = w_2.a(k.e, s0.c_2.n, composerImpl, 54)
                    val keyHash = composerImpl.T.hashCode()
                    val localMap: g0_2 = composerImpl.m()
                    val materialized = s0.a_2.c(composerImpl, cardModifier)
                    val nodeFactory: B_2 = i_2.b
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.l0()
                    }
                    g0.b_2.h(composerImpl, measurePolicy, i_2.e)
                    g0.b_2.h(composerImpl, localMap, i_2.d)
                    val setKeyHash: h_2 = i_2.f
                    if (composerImpl.S || composerImpl.L() != keyHash) {
                        s2.c_2.t(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    // The label comes from owner.labelFactory, which must be a ProcessFactory or
                    // this cast throws.
                    g0.b_2.h(composerImpl, materialized, i_2.c)
                    (owner.labelFactory as ProcessFactory).drawSliderLabel(
                        Config.strings().getPleaseWaitUpdatingYourBalance(),
                        DefaultColor.labelStyle,
                        0L,
                        3,
                        2,
                        null,
                        0L,
                        composerImpl,
                        24624,
                        100
                    )
                    // Here itemSpacing, not contentPadding, separates the label from the progress
                    // indicator.
                    F.e_2.b(composerImpl, androidx.compose.foundation.layout.c_2.f(companion, Dimens.itemSpacing))
                    val progressModifier = androidx.compose.foundation.layout.c_2.o(companion, Dimens.progressSize)
                    val strokeWidth = Dimens.progressStrokeWidth
                    // The indicator is sized by progressSize and given the primary neutral colour,
                    // strokeWidth and the quinary neutral colour.
                    app.tasks4.G0_2.b(
                        progressModifier,
                        ThemeManager.colors().getNeutralPrimary_0d7_KjU(),
                        strokeWidth,
                        ThemeManager.colors().getNeutralQuinary_0d7_KjU(),
                        0,
                        composerImpl,
                        384,
                        16
                    )
                    composerImpl.q(true)
                } else {
                    composerImpl.R()
                }
            }
            else -> owner.LoadingLayer(composer, g0.b_2.j(1))
        }
    }
}
