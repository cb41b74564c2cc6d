/*
 * Gives global access to the application context and to the processing service that is currently
 * bound.
 */
package app.chat.context

import android.content.Context
import app.service.binding.ProcessingServiceConnection
import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService
import com.valronia.video_compressor.common.CustomApplication
import servicekit.ThumbnailAdapter

/**
 * The application context, and the processing service while the home activity has it bound.
 */
object AppContext {
    val context: Context?
        get() = CustomApplication.instance.applicationContext

    val processingService: ProcessingService?
        get() = (ProcessingServiceConnection.service as? ThumbnailAdapter)?.service

    /**
     * The same value as processingService, under a second name.
     */
    val service: ProcessingService?
        get() = processingService
}
