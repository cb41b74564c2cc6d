package navigation

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService
import kotlin.reflect.KClass
import servicekit.ThumbnailAdapter

/** Reaches the noise reducer's processing service, to read the model of the run it holds. */
object ProcessRepository {
    @JvmField
    val serviceBinder = ServiceBinder()

    class ServiceBinder {
        /**
         * Binds [activity] to the processing service and hands [callback] the model of its current
         * process (null when it has none), then unbinds.
         */
        fun bind(activity: Activity, type: KClass<*>, callback: (ProcessingModel?) -> Unit) {
            val connection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                    val model = (binder as? ThumbnailAdapter)?.service?.processState?.process?.processingModel
                    activity.unbindService(this)
                    callback(model)
                }

                override fun onServiceDisconnected(name: ComponentName?) {}
            }
            if (!activity.bindService(Intent(activity, ProcessingService::class.java), connection, Context.BIND_AUTO_CREATE)) {
                callback(null)
            }
        }
    }
}
