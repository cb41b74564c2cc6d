package servicekit

import android.os.Binder
import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService

/**
 * The processing service's binder: a bound client reaches the running service through it.
 */
class ThumbnailAdapter(val service: ProcessingService) : Binder()
