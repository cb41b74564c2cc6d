/*
 * Runs one suspending scroll step on the owner's scrollHandler, picked by kind. Kinds 0 and 2 call
 * dispatchVelocity with opposite flags, kind 1 scrolls with UserInput priority, and the
 * one-argument constructor picks kind 3, whose offset comes from p1.
 */
package app.auth

import androidx.compose.foundation.MutatePriority

class DragScrollLambda(val owner: ScrollableOwner, val offset: Long, val kind: Int) {
    constructor(owner: ScrollableOwner) : this(owner, 0L, 3)

    suspend operator fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> owner.scrollHandler.dispatchVelocity(offset, false)
            1 -> {
                MutatePriority.UserInput.let { owner.scrollHandler.scroll(it, TimestampUpdateCoroutine(offset, null)) }
            }
            2 -> owner.scrollHandler.dispatchVelocity(offset, true)
            // For this kind the offset arrives as the call argument.
            else -> return androidx.compose.foundation.gestures.a_2.a(owner.scrollHandler, (p1 as y0.b_2).a)
        }
        // Only the else branch returns a value of its own.
        return Unit
    }
}
