/*
 * Completes the IVA job manager's binding to the batch processing service. On connect it stores
 * the service, registers the manager's batch listener, and records a BatchRun for the manager's
 * own active batch under the manager's lock. It then asks the manager to attach to a batch and
 * finishes at once when there is none. Disconnect only clears the manager's service reference and
 * bound flag.
 */
package app.binding

import aichat.ui.BatchRun
import aichat.ui.IvaJobManager
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.valronia.video_compressor.services.BatchProcessingService

/**
 * The IVA job manager's connection to the batch service: once bound, the manager listens to the
 * service and tracks the batch it runs (its own, or one it adopts); the service's end finishes it.
 */
class BatchServiceConnection(private val manager: IvaJobManager, private val attempts: Int) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // A null binder, or one from another service, ends the callback with nothing stored or
        // registered.
        val service = (binder as? BatchProcessingService.LocalBinder)?.getService() ?: return
        manager.batchService = service
        service.listeners.add(manager.batchListener)
        // The batch this manager started keeps its job and file ids; any other running batch is adopted.
        synchronized(manager.lock) {
            val own = manager.activeBatch
            // An existing batchRun is kept; only a missing one is built from the active batch's
            // job id and items.
            if (own != null && manager.batchRun == null) manager.batchRun = BatchRun(own.jobId, own.items)
        }
        // With no batch to track, onBatchFinished removes the saved state and unbinds.
        if (!manager.attachBatch()) manager.onBatchFinished()
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Android calls this when the service's process is lost, not after unbindService.
        manager.batchService = null
        manager.batchServiceBound = false
    }
}
