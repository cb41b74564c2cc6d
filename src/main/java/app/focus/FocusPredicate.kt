/*
 * A one-argument Boolean function: mode 1 tests whether a View's id equals targetId, and any other
 * mode calls requestFocus(targetId) on a FocusNode.
 */
package app.focus

import android.view.View
import focusnav.FocusNode
import kotlin.jvm.internal.Lambda

class FocusPredicate(@JvmField val targetId: Int, @JvmField val mode: Int) : Lambda<Boolean>(1), (Any?) -> Boolean {
    override fun invoke(p0: Any?): Boolean {
        return when (mode) {
            0 -> (p0 as FocusNode).requestFocus(targetId)
            1 -> (p0 as View).id == targetId
            else -> (p0 as FocusNode).requestFocus(targetId)
        }
    }
}
