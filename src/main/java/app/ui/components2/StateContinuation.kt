/*
 * Holds the resume state for a suspended EngineWrapper.execute call. On resume it saves the
 * result, sets the sign bit of labelBits and passes itself back into execute.
 */
package app.ui.components2

import kotlin.coroutines.jvm.internal.ContinuationImpl

class StateContinuation(client: EngineWrapper, completion: ContinuationImpl?) : ContinuationImpl(completion) {
    @JvmField
    var payload: Any? = null
    val owner:EngineWrapper=client
    var savedResult: Any? = null
    var labelBits = 0
    override fun invokeSuspend(result: Any?): Any? {
        this.savedResult = result
        this.labelBits = labelBits or Integer.MIN_VALUE
        return this.owner.execute(null, this)
    }
}
