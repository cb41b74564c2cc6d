/*
 * A suspend block carrying a screen, an optional info id, an extra value and a kind. The secondary
 * constructor leaves the info id null.
 */
package tasks

import kotlinx.coroutines.CoroutineScope

/**
 * A background task of the export screen, selected by kind (11 at screen open, 10 with the saved
 * noise-reduction info id). Its body is not in this tree.
 */
class ScreenTask(@JvmField val screen: Any?, @JvmField val infoId: Int?, @JvmField val extra: Any?, @JvmField val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    constructor(screen: Any?, extra: Any?, kind: Int) : this(screen, null, extra, kind)

    override suspend fun invoke(scope: CoroutineScope) {
    }
}
