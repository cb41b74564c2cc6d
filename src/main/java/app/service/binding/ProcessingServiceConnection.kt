/*
 * Keeps one process-wide binding state. The ServiceConnection stores the binder the system hands
 * over on connect and clears it when the connection is reported lost. isBound only tests that
 * stored binder. Being an object, this state is shared by every caller.
 */
package app.service.binding

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder

/**
 * The home activity's binding to the audio processing service: the context that bound it, the
 * connection, and the binder while bound.
 */
object ProcessingServiceConnection {
    var context: Context? = null
    var service: IBinder? = null

    /** Bound while the service's binder is held; the activity drops it when it unbinds. */
    val isBound: Boolean
        get() = service != null

    val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            service = binder
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
        }
    }
}
