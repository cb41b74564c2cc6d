/*
 * Rebuilds Q_2 values against optional S_2 bindings, applies that to each argument of an Ig.u_2,
 * and formats Android color ints as rgba strings.
 */
package ui2

import Ig.Q_2
import Ig.T_2
import Ig.U_2
import Nf.S_2

import android.graphics.Color

import java.util.Locale

import kotlin.reflect.jvm.internal.impl.types.Variance

object ColorUtils {

    fun lazyOrDirect(state: Q_2, settingsHolder: S_2?): Q_2 {
        // A null binding or an INVARIANT state comes back unchanged. Otherwise the result is
        // wrapped in Ig.H_2, and which wrapper is used depends on whether the binding's j()
        // matches the state's a().
        if (settingsHolder == null || state.a() == Variance.INVARIANT) {
            return state
        } else if (settingsHolder.j() == state.a()) {
            if (state.c()) {
                val lazy = Ig.A_2(Hg.l.e, bg.s_2(state, 7))
                return Ig.H_2(lazy)
            } else {
                return Ig.H_2(state.b())
            }
        } else {
            val reader = vg.a_2(state, vg.c_2(state), false, Ig.J_2.w)
            return Ig.H_2(reader)
        }
    }

    fun copyWithLazyArgs(source: U_2): U_2 {
        return if (source is Ig.u_2) {
            val allBindings = source.b
            // zip stops at the shorter list, so any extra arguments or bindings are dropped.
            val arguments = source.c.zip(allBindings)
                .map { pair -> lazyOrDirect(pair.first, pair.second) }
                .toTypedArray()
            Ig.u_2(allBindings, arguments, true)
        } else {
            T_2(source, 1)
        }
    }

    fun colorToRgbaString(color: Int): String {
        return String.format(
            Locale.US, "rgba(%d,%d,%d,%.3f)",
            Color.red(color),
            Color.green(color),
            Color.blue(color),
            Color.alpha(color).toDouble() / 255.0
        )
    }
}
