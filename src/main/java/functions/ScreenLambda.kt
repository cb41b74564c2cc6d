/*
 * Wraps one of several two-argument composable calls, with kind set by whichever constructor is
 * used. AdHost.Content builds kind 0, which hands its label and content to the host's
 * stateHolder.f. The other kinds forward first, second and action to y4.d_2.b, B4.o_2.c or
 * R0.n0_2.a.
 */
package functions

import androidx.compose.runtime.Composer

class ScreenLambda : (Any?, Any?) -> Unit {
    @JvmField val kind: Int
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val action: Function2<*, *, *>

    constructor(owner: Q0.q0_2, key: R0.X_2, content: Function2<*, *, *>, changed: Int) {
        kind = 3
        first = owner
        second = key
        action = content
    }

    constructor(first: Any?, second: Any?, content: Function2<*, *, *>, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        action = content
    }

    /**
     * Kind 4 has no case of its own. The else branch handles it and passes screens, content and
     * dialogs to y4.d_2.b.
     */
    constructor(
        screens: List<*>,
        content: o0.b_2,
        dialogs: o0.b_2,
        changed: Int
    ) {
        kind = 4
        first = screens
        action = content
        second = dialogs
    }

    constructor(
        screen: yd.a_2,
        disposeBehavior: B4.i_2,
        callback: Function1<*, *>,
        key: String,
        content: o0.b_2,
        changed: Int
    ) {
        kind = 1
        first = screen
        second = callback
        action = content
    }

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val composer = p1 as Composer
                // Skips when (flags and 0xb) equals 2 and skipping is allowed, as with flags 0x2.
                // The 512 passed to stateHolder.f equals the 0x200 that ScreenContentLambda kind 0
                // adds.
                if (((p2 as Number).toInt() and 0xb) == 0x2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val state = first as AdHost
                    val label = second as String
                    val content = action as o0.b_2
                    state.stateHolder.f(label, content, composer, 512)
                }
            }
            1 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                B4.o_2.c(
                    first as yd.a_2,
                    second as Function1<*, *>,
                    action as o0.b_2,
                    composer,
                    g0.b_2.j(24577)
                )
            }
            2 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()

                // Kind 2 composes only when shouldExecute allows it, receiving false as the first
                // argument when changed's low two bits are 2. Kind 3 calls the same R0.n0_2.a with
                // no such check.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    R0.n0_2.a(first as R0.x_2, second as R0.X_2, action, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()

                val owner = first as Q0.q0_2
                val handler = second as R0.X_2

                R0.n0_2.a(owner, handler, action, composer, g0.b_2.j(1))
            }
            else -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                val content = action as o0.b_2
                val label = second as o0.b_2
                // Same target as the y4.d_2.b call in AdHost.Content, with first supplying the
                // list.
                y4.d_2.b(first as List<*>, content, label, composer, g0.b_2.j(441))
            }
        }
    }
}
