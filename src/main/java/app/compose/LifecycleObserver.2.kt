/*
 * Routes lifecycle events to one of four targets, chosen by kind. The target is cast on every
 * event, so it must match the kind it was built with. Any kind other than 1, 2 or 3 is treated as
 * the home screen holder. Each branch reacts only to the events it tests and ignores the rest.
 */
package app.compose

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.functions.ProfileSettingsScreen as ProfileScreen
import app.homescreen.HomeScreenViewModel
import app.listeners.ListenerBinding
import app.prefs.SharedPreferencesHolder
import app.rewards.RewardsConfig
import app.state.AuthManager
import app.tracking.ForegroundTracker
import app.ui.ComposeHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** Kinds 1, 2, 3 and 5 of the R8-merged LifecycleObserver; kinds 0 and 4 compile in LifecycleObserver.kt. */
class LifecycleObserver(val target: Any, val kind: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            1 -> {
                val holder = target as ForegroundTracker
                // Only ON_START and ON_STOP change the flag, so it stays true through pause and
                // resume in between.
                if (event == Lifecycle.Event.ON_START) {
                    holder.isInForeground = true
                } else if (event == Lifecycle.Event.ON_STOP) {
                    holder.isInForeground = false
                }
            }
            2 -> {
                val screen = target as ProfileScreen
                // Premium features are re-read from AuthManager on every resume, so a change made
                // while the screen was away shows when it returns.
                if (event == Lifecycle.Event.ON_RESUME) {
                    val vm = screen.viewModel
                    vm.updatePremiumFeatures(AuthManager.enabledFeatures.value)
                }
            }
            3 -> {
                val e = target as ListenerBinding
                when (event) {
                    Lifecycle.Event.ON_START -> e.attach()
                    // Attaches on start and removes the listener on stop, so it only receives
                    // events while the owner is started.
                    Lifecycle.Event.ON_STOP -> e.source.removeListener(e)
                    else -> {}
                }
            }
            else -> {
                // This is the else branch, so kind 5 and every unknown kind cast the target to
                // ComposeHolder and its value to HomeScreenViewModel.
                val vm = (target as ComposeHolder).value as HomeScreenViewModel
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Diagnostics are read on the IO dispatcher so the main thread does not block
                    // on resume.
                    vm.viewModelScope.launch(Dispatchers.IO) {
                        // The field is written from the IO dispatcher, so a read on the main
                        // thread right after resume may still see the previous diagnostics.
                        vm.lastIvaDiagnostics = vm.iva.getDiagnostics()
                    }
                    // Needs rewards to be enabled and a stored balance of at least 1; missing
                    // prefs count as a balance of 0.
                    val bool = RewardsConfig.isEnabled() && (1 <= (SharedPreferencesHolder.preferences?.getInt("userBalance", 0) ?: 0))
                    // For example, rewards enabled with a stored balance of 3 sets hasBalance to
                    // true, while a balance of 0 or rewards off sets it to false.
                    vm.hasBalance.value = bool
                }
            }
        }

    }
}
