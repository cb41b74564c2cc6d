/*
 * Wraps one single-argument function and dispatches on kind: kinds 0 and 1 pass a
 * LayoutCoordinates' height to block, 2 passes a TextState, 3 hands block and a Throwable to
 * another helper, 4 runs block on a SnapshotIdSet and returns the resulting Snapshot, and any
 * other kind passes a Long and returns block's result.
 */
package app.ui.compose2

import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotIdSet
import androidx.compose.runtime.snapshots.SnapshotKt
import androidx.compose.ui.layout.LayoutCoordinates
import kotlinx.coroutines.internal.ExceptionsConstructorKt
import text.TextState

/** Single-argument callback adapter; [kind] selects what is done with [block]. */
class ImageSourceLambda(
    @JvmField val kind: Int,
    @JvmField val block: (Any?) -> Any?,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // An argument of the wrong type for the kind throws ClassCastException.
            val coords = p1 as LayoutCoordinates
            block.invoke(coords.size.height)
            Unit
        }
        1 -> {
            val coords = p1 as LayoutCoordinates
            block.invoke(coords.size.height)
            Unit
        }
        2 -> {
            val result = p1 as TextState
            (block)?.invoke(result)
            Unit
        }
        3 -> ExceptionsConstructorKt.e(block, p1 as Throwable)
        4 -> {
            val item = block.invoke(p1 as SnapshotIdSet) as Snapshot
            synchronized(SnapshotKt.c) { SnapshotKt.d = SnapshotKt.d.set(item.id) }
            item
        }
        else -> {
            val time = p1 as Long
            block.invoke(time)
        }
    }
}
