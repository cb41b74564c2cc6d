package app.coroutine

import app.auth.AuthTaskLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.state.AuthFailure
import app.state.EmptyState

class ActionCoroutine private constructor(private val target: Any?, private val kind: Int, private val position: Int) {

    /**
     * Outside callers always get position 0.
     */
    constructor(target: Any?, kind: Int) : this(target, kind, 0)

    suspend fun run() {
        when (kind) {
            // Runs AuthTaskLambda on the IO dispatcher and suspends until it finishes; an
            // EmptyState result calls target, which must then be a () -> Unit, while AuthFailure
            // does nothing.
            0 -> when (withContext(Dispatchers.IO, AuthTaskLambda(2, null, 2))) {
                is EmptyState -> (target as () -> Unit).invoke()
                is AuthFailure -> Unit
            }
            // Kinds 1 to 15 are in ActionCoroutine.2.kt until their targets compile.
        }
    }
}
