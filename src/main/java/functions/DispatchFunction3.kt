/*
 * A three-argument function object whose kind picks a branch. Both branches cast the first two
 * arguments to a navigator and a composer, require the third to be a Number, render ScreenContent
 * with that composer and 0, and return Unit.
 */
package functions

import kotlin.jvm.internal.Lambda
import runtime.Composer

@Suppress("UNCHECKED_CAST")
class DispatchFunction3(arity: Int, @JvmField val kind: Int) : Lambda<Any?>(arity), (Any?, Any?, Any?) -> Any? {

    companion object {
        /**
         * Shared instances for kind 0 and kind 1.
         */
        @JvmField
        val FIRST = DispatchFunction3(3, 0)

        @JvmField
        val SECOND = DispatchFunction3(3, 1)
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (this.kind) {
            0 -> {
                val navigator = p1 as ScreenNavigator
                val composer = p2 as Composer
                (p3 as Number).toInt()
                ScreenContent.render(composer, 0)
            }
            else -> {
                val navigator = p1 as ScreenNavigator
                val composer = p2 as Composer
                (p3 as Number).toInt()
                ScreenContent.render(composer, 0)
            }
        }
        return Unit
    }
}
