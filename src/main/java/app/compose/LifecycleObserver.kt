package app.compose

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The R8-merged lifecycle observer; kinds 1, 2, 3 and 5, whose targets (ForegroundTracker, the
 * settings screen's premium refresh, ListenerBinding, another version's home view model) don't
 * compile yet, wait in LifecycleObserver.2.kt.
 */
class LifecycleObserver(val target: Any, val kind: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                // The state must hold a number; each ON_RESUME adds one, and other events do
                // nothing.
                val ref = target as MutableState<Any>
                if (event == Lifecycle.Event.ON_RESUME) {
                    ref.value = (ref.value as Number).toInt() + 1
                }
            }
            4 -> {
                (target as MutableStateFlow<Any>).value = event.targetState
            }
            else -> {}
        }

    }
}
