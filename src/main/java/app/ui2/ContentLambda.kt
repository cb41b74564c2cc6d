/*
 * Implements a two-argument function whose behavior is fixed by index. Indices 0 and 1 call
 * host.Content, and index 2 builds a clickable box holding a card column with the host's image and
 * the locale label text. Any other index calls host.Item. Every path returns Unit. For index 2, p1
 * is cast to r and p2 to the Int changed flags, and the other paths read only p1.
 */
package app.ui2

import D.j_2
import F.k
import F.q_2
import F.w_2
import N.e_2
import Q0.i_2
import invokers.RepeatedInvoker
import androidx.compose.foundation.layout.c_2
import app.tasks4.ActionDispatcher
import colors.ThemeColors
import app.overlay.ComponentHolder
import dimens.IconDimens
import g0.b_2
import g0.m_2
import g0.n_2
import g0.r
import app.sync.ComposeSkipper
import app.filter.o_2
import app.feedback.text.LanguageManager
import typography.AppTypography
import widgets.ImageSlot
import widgets.ViewModelHost
import z.t_2
import z0.D_2

// One class for several composable lambdas; index selects which one runs.
class ContentLambda private constructor(
    @JvmField val index: Int,
    @JvmField val host: ComponentHolder
) : (Any?, Any?) -> Any? {

    /**
     * The host-only constructor fixes index 2, the layout branch.
     */
    constructor(host: ComponentHolder) : this(2, host)

    /**
     * index is taken from the third argument.
     */
    constructor(host: ComponentHolder, arity: Int, index: Int) : this(index, host)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (index) {
            // Indices 0 and 1 make the same call, and both pass b_2.j(1).
            0 -> host.Content(p1 as n_2, b_2.j(1))
            1 -> host.Content(p1 as n_2, b_2.j(1))
            2 -> {
                val changed = p2 as Int
                val composer = p1 as r
                // The layout runs only when composer.O returns true. Its second argument is false
                // only when the low two bits of changed equal 2: changed 2 or 6 gives false, while
                // 0, 1 or 3 gives true.
                if (composer.O(changed and 1, changed and 3 != 2)) {
                    val host = this.host
                    // Fails when the click host is missing or of another type.
                    host.clickHost as ViewModelHost
                    val hostChanged = composer.i(host)
                    var onClick = composer.L()
                    // A new ActionDispatcher(host, 19) is built and passed to composer.i0 when
                    // hostChanged is true or the value from composer.L() is m_2.a. Otherwise the
                    // value that was read is reused as the click action.
                    if (hostChanged || onClick === m_2.a) {
                        onClick = ActionDispatcher(host, 19)
                        composer.i0(onClick)
                    }
                    val clickAction = onClick as () -> Unit
                    val companion = o_2.e
                    val clickModifier = androidx.compose.foundation.a_2.e(
                        c_2.d(companion, 1.0f), j_2(), null, false, null,
                        RepeatedInvoker(27, clickAction), 28
                    )

                    // Outer box node
                    val boxPolicy = q_2.d(s0.c_2.e, false)
                    // The box node is built from this hash, composer.m() and the click modifier.
                    // The column node below repeats the same sequence with its own values.
                    val boxKeyHash = composer.T.hashCode()
                    val boxLocals = composer.m()
                    val boxModifier = s0.a_2.c(composer, clickModifier)
                    val nodeFactory = i_2.b
                    composer.b0()
                    // composer.S chooses between composer.l(nodeFactory) and composer.l0().
                    if (composer.S) {
                        composer.l(nodeFactory)
                    } else {
                        composer.l0()
                    }
                    val setMeasurePolicy = i_2.e
                    // The measure policy, locals, key hash and modifier are applied in this order
                    // through the i_2 setters.
                    b_2.h(composer, boxPolicy, setMeasurePolicy)
                    val setLocals = i_2.d
                    b_2.h(composer, boxLocals, setLocals)
                    val setKeyHash = i_2.f
                    // The key-hash setter runs only when composer.S is true or composer.L()
                    // differs from boxKeyHash.
                    if (composer.S || composer.L() != boxKeyHash) {
                        ComposeSkipper.updateKeyHash(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    val setModifier = i_2.c
                    b_2.h(composer, boxModifier, setModifier)

                    // Inner column node
                    val spacing = IconDimens.spacing
                    // The card modifier is built from IconDimens.spacing and cardWidth, using the
                    // current theme's cardBackground.
                    val cardModifier = androidx.compose.foundation.a_2.b(
                        c_2.o(t_2.b(companion, spacing, e_2.b(spacing), 0L, 0L, 28), IconDimens.cardWidth),
                        ThemeColors.current().cardBackground,
                        D_2.a
                    )
                    val padding = IconDimens.padding
                    // The same padding value is passed for both padding arguments.
                    val paddedModifier = androidx.compose.foundation.layout.a_2.l(cardModifier, padding, padding)
                    val columnPolicy = w_2.a(k.e, s0.c_2.n, composer, 54)
                    val columnKeyHash = composer.T.hashCode()
                    val columnLocals = composer.m()
                    val columnModifier = s0.a_2.c(composer, paddedModifier)
                    composer.b0()
                    if (composer.S) {
                        composer.l(nodeFactory)
                    } else {
                        composer.l0()
                    }
                    b_2.h(composer, columnPolicy, setMeasurePolicy)
                    b_2.h(composer, columnLocals, setLocals)
                    if (composer.S || composer.L() != columnKeyHash) {
                        ComposeSkipper.updateKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    b_2.h(composer, columnModifier, setModifier)
                    (host.image as ImageSlot).Content(
                        c_2.m(companion, IconDimens.iconWidth, IconDimens.iconHeight),
                        composer,
                        6
                    )
                    // spacing is used again here, between the image call and the text call.
                    F.e_2.b(composer, c_2.f(companion, spacing))
                    (host.textHost as ViewModelHost).Text(
                        LanguageManager.getLocaleValue().label,
                        AppTypography.body,
                        ThemeColors.current().textColor,
                        3,
                        5,
                        null,
                        0L,
                        composer,
                        24624,
                        96
                    )
                    // q(true) is called twice, matching the two b0() calls above.
                    composer.q(true)
                    composer.q(true)
                } else {
                    // When composer.O returns false, nothing is built and only composer.R() runs.
                    composer.R()
                }
                // Index 2 returns here, while the other branches fall through to the final return.
                return Unit
            }
            else -> host.Item(p1 as n_2, b_2.j(1))
        }
        return Unit
    }

}
