/*
 * Builds the bubble's Compose UI through direct composer calls. BubbleContent nests an outer box,
 * scaled up when hovered, around a shadowed, clipped and padded inner box passed to X_2.a, and
 * adds a 12f box filled with dismissColor when showChatIcon is true. DismissButton passes an icon
 * to X_2.a, scaled by an animated value driven by pressed. Both functions fold their Boolean
 * arguments into bit flags on changed before choosing between emitting content and calling s.R.
 * Both end by storing an object built from their own arguments on the result of s.s() when it
 * isn't null.
 */
package app.bubble

import app.core2.ComposeLambda
import z.X_2
import z0.D_2

/* ─── Bubble Content (Compose) ────────────────────────────────────────────── */

object BubbleComposables {

    /**
     * DismissButton uses this as the side length of its icon.
     */
    val bubbleSizeDp = 56f
    /**
     * BubbleContent uses this as the fill of the optional showChatIcon box.
     */
    val dismissColor = D_2.d(4294281278L)

    fun BubbleContent(
        showChatIcon: Boolean,
        hovered: Boolean,
        modifier: s0.r,
        composer: g0.n_2,
        changed: Int
    ) {
        val s = composer as g0.r
        s.Z(1463623180)
        var localParam = changed
        // Bits 0x6 of changed hold showChatIcon's flag; when both are zero, the flag is derived
        // from s.h: 4 if it returns true, else 2. For example, changed 0 with showChatIcon true
        // gives 4.
        if ((changed and 6) == 0) {
            localParam = changed or (if (s.h(showChatIcon)) 4 else 2)
        }
        // Bits 0x30 do the same for hovered, with 32 or 16; changed 0 with both arguments true
        // gives 0x24.
        if ((changed and 0x30) == 0) {
            localParam = localParam or (if (s.h(hovered)) 32 else 16)
        }
        // The second argument is false only when the bits under mask 0x93 equal 146 (0x92); 0x24
        // gives 0x00, so the content branch runs.
        if (s.O(localParam and 1, (localParam and 0x93) != 146)) {
            // Hovering enlarges the whole bubble by 8 percent on both axes.
            val scale = if (hovered) 1.08f else 1f
            val scaledModifier = z.p_2.c(modifier, scale, scale)
            val contentAlignment = s0.c_2.a
            val outerPolicy = F.q_2.d(contentAlignment, false)
            val outerHash = s.T.hashCode()
            val outerLocals = s.m()
            val outerModifier = s0.a_2.c(s, scaledModifier)
            val nodeFactory = Q0.i_2.b
            s.b0()
            if (s.S) {
                s.l(nodeFactory)
            } else {
                s.l0()
            }
            val setPolicy = Q0.i_2.e
            g0.b_2.h(s, outerPolicy, setPolicy)
            val setLocals = Q0.i_2.d
            g0.b_2.h(s, outerLocals, setLocals)
            val setHash = Q0.i_2.f
            // The hash is re-set when s.S is true or when s.L() differs from outerHash.
            if (s.S || s.L() != outerHash) {
                s2.c_2.t(outerHash, s, outerHash, setHash)
            }
            val setModifier = Q0.i_2.c
            g0.b_2.h(s, outerModifier, setModifier)

            val base = s0.o_2.e
            val filled = androidx.compose.foundation.layout.c_2.d(base, 1f)
            val clipShape = N.e_2.a
            val shadowed = ye.b_2.a(z.t_2.b(filled, 6f, clipShape, 0L, 0L, 28), clipShape)
            val backgroundColor = z0.p_2.d
            val backgroundShape = D_2.a
            val withBackground = androidx.compose.foundation.a_2.b(shadowed, backgroundColor, backgroundShape)
            // The same 2f is used as the inner box's padding and as two of the four offsets of the
            // showChatIcon box.
            val ringWidth = 2f
            val paddedModifier = androidx.compose.foundation.layout.a_2.k(withBackground, ringWidth)
            val innerPolicy = F.q_2.d(contentAlignment, false)
            val innerHash = s.T.hashCode()
            val innerLocals = s.m()
            val innerModifier = s0.a_2.c(s, paddedModifier)
            s.b0()
            if (s.S) {
                s.l(nodeFactory)
            } else {
                s.l0()
            }
            g0.b_2.h(s, innerPolicy, setPolicy)
            g0.b_2.h(s, innerLocals, setLocals)
            if (s.S || s.L() != innerHash) {
                s2.c_2.t(innerHash, s, innerHash, setHash)
            }
            g0.b_2.h(s, innerModifier, setModifier)
            X_2.a(
                Tg.f_2.J(2131231174, s, 6),
                V4.a_2.Q(s, 2131952059),
                ye.b_2.a(androidx.compose.foundation.layout.c_2.d(base, 1f), clipShape),
                null, null, 0f, null, s, 0, 120
            )
            s.q(true)
            // Each branch passes its own key to s.X, so the showChatIcon box is present and absent
            // under different keys.
            if (showChatIcon) {
                s.X(-755212223)
                val badgeAlignment = s0.c_2.c
                F.q_2.a(
                    androidx.compose.foundation.a_2.b(
                        ye.b_2.a(
                            androidx.compose.foundation.layout.c_2.l(
                                androidx.compose.foundation.layout.a_2.o(
                                    androidx.compose.foundation.layout.b_2.a.a(base, badgeAlignment),
                                    0f, ringWidth, ringWidth, 0f, 9
                                ),
                                12f
                            ),
                            clipShape
                        ),
                        dismissColor, backgroundShape
                    ),
                    s, 0
                )
            } else {
                s.X(-757533348)
            }
            s.q(false)
            s.q(true)
        } else {
            s.R()
        }
        // The original changed is stored here, not localParam.
        s.s()?.d = ThumbnailAdapter(showChatIcon, hovered, modifier, changed)
    }

    fun DismissButton(
        pressed: Boolean,
        modifier: s0.r,
        composer: g0.n_2,
        changed: Int
    ) {
        var currentModifier = modifier
        val s = composer as g0.r
        s.Z(-1422706198)
        // Bits 0x30 are always set here; pressed true with changed 0 gives 0x34, and 0x34 and 0x13
        // is 0x10, which is not 18, so the content branch runs.
        val param = (if (s.h(pressed)) 4 else 2) or changed or 0x30
        if (s.O(param and 1, (param and 0x13) != 18)) {
            // The target is 1.25f while pressed and 1f otherwise, under the label
            // "iva-dismiss-hover".
            val scaleAnim = x.e_2.b(
                if (pressed) 1.25f else 1f,
                x.d_2.j(100, 6, null),
                "iva-dismiss-hover", null, s, 3120, 20
            )
            val icon = Tg.f_2.J(2131231175, s, 6)
            val base = s0.o_2.e
            val filledModifier = androidx.compose.foundation.layout.c_2.l(base, bubbleSizeDp)
            // The animated value is read as a Number and applied as the same scale on both axes.
            val currentScale = (scaleAnim.value as Number).toFloat()
            X_2.a(
                icon, null, z.p_2.c(filledModifier, currentScale, currentScale),
                null, null, 0f, null, s, 48, 120
            )
            // After drawing, the stored object receives base rather than the caller's modifier.
            currentModifier = base
        } else {
            s.R()
        }
        s.s()?.d = ComposeLambda(pressed, currentModifier, changed, 8)
    }
}
