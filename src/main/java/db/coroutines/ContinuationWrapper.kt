/*
 * A resumption frame for Repository.load: each resume stores the incoming result, sets the top bit
 * of label, and calls Repository.load again with this frame, whose fields load can read and
 * update.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package db.coroutines

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ContinuationWrapper(val owner: Repository, completion: ContinuationImpl) :
    ContinuationImpl(completion) {
    var savedOwner: Repository? = null
    var savedIndex = 0
    var result: Result<Any?> = Result.success(null)
    var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Integer.MIN_VALUE
        val loaded = Repository.load(owner, this)
        return loaded
    }
}
