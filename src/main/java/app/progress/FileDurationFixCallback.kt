/*
 * Serves two roles: as a network callback it reloads the owning settings screen's profile when a
 * network comes up, and its companion sets the shared chat host once.
 */
package app.progress

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import app.profile.SettingsViewModel
import app.host.ChatHost
import app.host.HostHolder

/** Makes the app's context the chat host's, so a job event can be sent while no chat screen is open. */
class FileDurationFixCallback() : ConnectivityManager.NetworkCallback() {
    private var owner: SettingsViewModel? = null

    /** The settings screen's network watch: when a network comes up, the account card loads again. */
    constructor(owner: SettingsViewModel) : this() {
        this.owner = owner
    }

    override fun onAvailable(network: Network) {
        // An instance made without an owner ignores network events.
        val viewModel = owner ?: return
        // Network callbacks don't arrive on the main thread, so the reload is posted there.
        Handler(Looper.getMainLooper()).post { viewModel.loadProfile() }
    }

    companion object {
        fun init(context: Context) {
            // Only the first call creates the host, and the application context keeps it from
            // holding on to an activity.
            if (HostHolder.host == null) HostHolder.host = ChatHost(context.applicationContext)
        }
    }
}
