/*
 * Receives Android service connect and disconnect callbacks and routes them by `kind` to one of
 * four owners, cast from `owner` on each call. On connect, each branch hands the binder, or an
 * object built from it, to its owner. On disconnect, the same branch undoes that. Kind 0 stores
 * and clears a converted binder together with a state value. Kind 1 posts work through the owner's
 * `a()`. Kinds 2 and 3 store and null a service reference.
 */
package app.tasks2

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import androidx.lifecycle.lifecycleScope

import com.google.android.gms.internal.play_billing.zzat
import com.google.android.gms.internal.play_billing.zzc
import com.valronia.video_compressor.screens.aiChat.IvaJobMonitorActivity
import com.valronia.video_compressor.services.BatchProcessingService
import com.valronia.video_compressor.services.FFService

import kotlinx.coroutines.launch

import U4.y_2
import aichat.ui.IvaJobManager
import binder.LocalBinder

// Service connection whose behaviour is selected by `kind`.
class ServiceBinding(
    val owner: Any?,
    val kind: Int,
) : ServiceConnection {
    /**
     * Any `kind` other than 0, 1 or 2 falls to the activity branch, so a kind that does not match
     * its owner fails at the cast.
     */
    override fun onServiceConnected(component: ComponentName, binderObj: IBinder) {
        when (this.kind) {
            0 -> {
                zzc.zzn("BillingClientTesting", "Billing Override Service connected.")
                val client = owner as y_2
                client.G = zzat.zzc(binderObj)
                // F becomes 2 here and 0 on disconnect, so the two callbacks keep it paired with
                // whether G holds an interface.
                client.F = 2
                client.K(26)
            }

            1 -> {
                val manager = owner as U6.k
                manager.b.a("ServiceConnectionImpl.onServiceConnected(%s)", component)
                // The binder is wrapped in a task and posted rather than used here, so the manager
                // handles it when whatever runs a()'s queue gets to it.
                val task = T6.a_2(
                    this@ServiceBinding,
                    binderObj
                )
                manager.a().post(task)
            }

            2 -> {
                val manager = owner as IvaJobManager
                // A binder that is not a LocalBinder, or whose service is not a
                // BatchProcessingService, leaves the manager untouched.
                val localBinder = binderObj as? LocalBinder
                val me: FFService? = localBinder?.service
                val service: BatchProcessingService? = me as? BatchProcessingService
                if (service != null) {
                    manager.batchService = service
                    // The listener is added only when one is set.
                    manager.batchListener
                        ?.let { service.listeners.add(it) }
                }
            }

            else -> {
                val activity = owner as IvaJobMonitorActivity
                // Unlike kind 2, a binder of another type still overwrites ffService, with null.
                val mNode: FFService? = (binderObj as? LocalBinder)?.service
                activity.ffService = mNode
                // Replace any monitoring started by an earlier connection.
                activity.serviceJob?.cancel()
                // Launching in lifecycleScope ties the observation to the activity's lifecycle, so
                // it is cancelled when the activity is destroyed.
                activity.serviceJob = activity.lifecycleScope.launch {
                    activity.observeJob()
                }
            }
        }
    }

    override fun onServiceDisconnected(component: ComponentName) {
        when (kind) {
            0 -> {
                zzc.zzo("BillingClientTesting", "Billing Override Service disconnected.")
                val client = owner as y_2
                client.G = null
                client.F = 0
            }
            1 -> {
                val manager = owner as U6.k
                manager.b.a("ServiceConnectionImpl.onServiceDisconnected(%s)", component)
                manager.a().post(U6.j_2(this, 1))
            }
            2 -> {
                (owner as IvaJobManager).batchService = null
            }
            else -> {
                val activity = owner as IvaJobMonitorActivity
                activity.ffService = null
                // This runs after ffService is cleared, so the handler sees the service as gone.
                IvaJobMonitorActivity.onServiceLost(activity)
            }
        }
    }
}
