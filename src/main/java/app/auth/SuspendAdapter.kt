/*
 * Lets one function-reference class serve two call shapes, chosen by [arity]. Branch 0 starts a
 * scroll coroutine from a packed velocity, and every other value renders a composable block with a
 * composer handle and an integer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.auth

import composables.ComposableBlock
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import runtime.ComposerHandle
import units.VelocityBox

/**
 * Function reference whose body is selected by [arity]; the bound receiver is held in [e].
 */
class SuspendAdapter(
    functionArity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    @JvmField val arity: Int
) : kotlin.jvm.internal.a_2(functionArity, flags, owner, receiver, name, signature),
    Function2<Any?, Any?, Any?>,
    SuspendFunction {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (arity) {
        // Launches the scroll block in the node's coroutine scope without waiting for it, so
        // invoke returns Unit before the scroll runs.
        0 -> {
            val velocity = (p1 as VelocityBox).packedValue
            val node = e as ScrollableNode
            node.scopeOwner.coroutineScope().launch(
                block = ScrollSuspendLambda(node, velocity, null, 2) as suspend CoroutineScope.() -> Unit
            )
            Unit
        }
        else -> {
            (e as ComposableBlock).render(p1 as ComposerHandle, (p2 as Number).toInt())
            Unit
        }
    }
}
