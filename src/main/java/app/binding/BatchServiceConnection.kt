package app.binding

import aichat.ui.IvaJobManager
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.valronia.video_compressor.services.BatchProcessingService

/**
 * The IVA job manager's connection to the batch service: once bound, the manager listens to the
 * service and adopts the batch it runs; a batch that already ended is finished at once.
 */
class BatchServiceConnection(private val manager: IvaJobManager, private val attempts: Int) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        val service = (binder as? BatchProcessingService.LocalBinder)?.getService() ?: return
        manager.batchService = service
        service.listeners.add(manager.batchListener)
        if (manager.attachBatch() && !service.running) manager.onBatchFinished()
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        manager.batchService = null
        manager.batchServiceBound = false
    }
}
