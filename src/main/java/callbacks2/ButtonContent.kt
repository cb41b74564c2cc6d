/*
 * Compose slot lambda that renders content unless the composer lets it skip; both kind values run
 * the same code. It passes the low bit of changed, and whether changed masked with 0x11 differs
 * from 16, to the composer's O. When O returns true, content is invoked with changed 0; otherwise
 * R is called.
 */
package callbacks2

import F.a0_2

import g0.n_2
import g0.r

import app.core3.z_2

import o0.b_2

import xf.o_2

class ButtonContent(
    @JvmField val content: b_2,
    @JvmField val kind: Int,
) : o_2 {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        // The button row scope is only type-checked, it is not used further.
        scope as a0_2
        val composerHandle = composer as n_2
        val intValue = changed as Int
        when (kind) {
            0 -> {
                // Worked values: changed 16 masks to 16 and gives false, while changed 17 masks to
                // 17 and gives true.
                val shouldCompose = (intValue and 0x11) != 16
                val composerImpl = composerHandle as r
                if (composerImpl.O(intValue and 1, shouldCompose)) {
                    content.invoke(composerImpl, 0)
                } else {
                    composerImpl.R()
                }
                return z_2.a
            }
            else -> {
                val shouldCompose = (intValue and 0x11) != 16
                val composerImpl = composerHandle as r
                if (composerImpl.O(intValue and 1, shouldCompose)) {
                    content.invoke(composerImpl, 0)
                } else {
                    composerImpl.R()
                }
                return z_2.a
            }
        }
    }
}
