package app.support2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Press handler of [FloatSafe]: while the node is enabled and has an interaction source,
 * the press at the given offset is handled inside a child coroutine scope.
 */
class ScopedLaunchLambda(
    private val node: FloatSafe,
) : suspend (B.u0_2, y0.b_2) -> Unit {
    override suspend fun invoke(scope: B.u0_2, offset: y0.b_2) {
        val owner: z.f_2 = node
        // The press goes on only when owner.P holds and owner.K is non-null. coroutineScope
        // returns after every child it launches finishes.
        if (owner.P) {
            val source = owner.K
            if (source != null) {
                @Suppress("UNCHECKED_CAST")
                coroutineScope(z.b_2(scope, offset.a, source, owner, null) as suspend CoroutineScope.() -> Unit)
            }
        }
    }
}
