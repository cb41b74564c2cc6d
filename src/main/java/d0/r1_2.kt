/*
 * Emits one node whose modifier chain starts from modifier and adds, in order, s1_2.c (with the
 * colour from s1_2.d, the shape, the border and a shadow value), a Y0.l.a block and a K0.z_2.a
 * pointer handler; content is invoked inside that node. The node steps run in the same order as
 * kinds 0 and 1 of o0_2.
 */
package d0

import androidx.compose.ui.input.pointer.PointerInputEventHandler

class r1_2(
    @JvmField val modifier: s0.r,
    @JvmField val shape: app.matrix.H_2,
    @JvmField val color: Long,
    @JvmField val tonalElevation: Float,
    @JvmField val border: z.s_2?,
    @JvmField val shadowElevation: Float,
    @JvmField val content: o0.b_2,
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val changed = (p2 as Number).toInt()
        val composer = p1 as g0.r
        if (composer.O(changed and 1, (changed and 3) != 2)) {
            val surfaceColor = s1_2.d(color, tonalElevation, composer)
            val density = composer.k(R0.n0_2.h)
            // shadowElevation is converted through k0 on the value k returns, cast to m1.c_2; any
            // other type makes the cast throw.
            val shadowPx = (density as m1.c_2).k0(shadowElevation)
            val surfaceModifier = s1_2.c(modifier, shape, surfaceColor, border, shadowPx)
            val empty = g0.m_2.a
            var semanticsBlock = composer.L()
            // No input is checked, so the block from b8.b_2(11) is created only when L returns
            // empty and the stored one is reused otherwise; q1_2.a below follows the same rule.
            if (semanticsBlock === empty) {
                semanticsBlock = b8.b_2(11)
                composer.i0(semanticsBlock)
            }
            @Suppress("UNCHECKED_CAST")
            val semanticsModifier = Y0.l.a(surfaceModifier, false, semanticsBlock as (Any?) -> Any?)
            var pointerHandler = composer.L()
            if (pointerHandler === empty) {
                pointerHandler = q1_2.a
                composer.i0(pointerHandler)
            }
            val pointerModifier = K0.z_2.a(semanticsModifier, Unit, pointerHandler as PointerInputEventHandler)
            // Passes true, where o0_2 kind 0 passes false.
            val measurePolicy = F.q_2.d(s0.c_2.a, true)
            val compoundKeyHash = composer.T.hashCode()
            val localMap = composer.m()
            val materialized = s0.a_2.c(composer, pointerModifier)
            val nodeConstructor = Q0.i_2.b
            composer.b0()
            if (composer.S) {
                composer.l(nodeConstructor)
            } else {
                composer.l0()
            }
            g0.b_2.h(composer, measurePolicy, Q0.i_2.e)
            g0.b_2.h(composer, localMap, Q0.i_2.d)
            val setCompoundHash = Q0.i_2.f
            if (composer.S || composer.L() != compoundKeyHash) {
                s2.c_2.t(compoundKeyHash, composer, compoundKeyHash, setCompoundHash)
            }
            g0.b_2.h(composer, materialized, Q0.i_2.c)
            content.invoke(composer, 0)
            composer.q(true)
            return Unit
        }
        composer.R()
        return Unit
    }
}
