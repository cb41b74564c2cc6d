/*
 * Answers one of five queries about the owner's stateList, picked by caseIndex, so a single
 * zero-argument lambda class serves several readers.
 */
package app.ui.state

import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlin.jvm.internal.Lambda

class SnapshotStateLambda(val owner: ProcessingLogger, val caseIndex: Int) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        return when (caseIndex) {
            // True only with two or more elements, so an empty or one-item list gives false.
            0 -> (owner.stateList as SnapshotStateList<*>).size > 1
            1 -> (owner.stateList as SnapshotStateList<*>).isEmpty()
            2 -> q0.n_2.e(owner.stateList as SnapshotStateList<*>).c
            3 -> nf.o_2.N0(owner.stateList as SnapshotStateList<*>)
            else -> (owner.stateList as SnapshotStateList<*>).size
        }
    }
}
