package app.auth

import app.geometry.Offset
import app.pointer.PointerInputChange
import app.util6.SuspendFunction2
import kotlinx.coroutines.CoroutineScope

/** Task that hands the position of [change] to [onPress]; both kinds behave the same. */
public fun timedActionCoroutine(
    onPress: SuspendFunction2,
    pressScope: PressScope,
    change: PointerInputChange,
    kind: Int,
): suspend CoroutineScope.() -> Unit = when (kind) {
    // Both kinds build the same task, which passes the press position to onPress as an Offset.
    0 -> {
        { onPress.invoke(pressScope, Offset(change.position)) }
    }
    else -> {
        { onPress.invoke(pressScope, Offset(change.position)) }
    }
}
