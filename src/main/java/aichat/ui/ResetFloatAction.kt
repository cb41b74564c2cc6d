/*
 * A callback that sets the shared float to zero for every kind value.
 */
package aichat.ui

import kotlin.jvm.internal.Ref

class ResetFloatAction(private val target: Ref.FloatRef, private val kind: Int) : () -> Unit {
    override fun invoke() { if (kind == 0) target.element = 0.0f else target.element = 0.0f }
}
