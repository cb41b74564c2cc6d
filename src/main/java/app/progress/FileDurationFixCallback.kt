package app.progress

import android.content.Context
import app.host.ChatHost
import app.host.HostHolder

/** Makes the app's context the chat host's, so a job event can be sent while no chat screen is open. */
class FileDurationFixCallback {
    companion object {
        fun init(context: Context) {
            if (HostHolder.host == null) HostHolder.host = ChatHost(context.applicationContext)
        }
    }
}
