package app.feature.media

import com.arthenica.ffmpegkit.usecase.FFmpegKitUseCase
import com.valronia.video_compressor.batch_processing.BatchJob
import engine.Priority2
import settings.SettingsStore
import slots.ImageSlot

/** The app's shared engine objects, made once on first use. */
class AppComponentHolder private constructor() {

    @JvmField
    var ffmpegKitUseCase: FFmpegKitUseCase? = null

    private var taskRunner: Priority2? = null
    private var settingsStore: SettingsStore? = null
    private var batchJob: BatchJob? = null
    private val ffmpegProcessor = ImageSlot()

    /** The one engine queue every compression job goes through. */
    @Synchronized
    fun getTaskRunner(): Priority2 {
        if (taskRunner == null) {
            if (ffmpegKitUseCase == null) ffmpegKitUseCase = FFmpegKitUseCase.getInstance()
            taskRunner = Priority2(ffmpegKitUseCase)
        }
        return taskRunner!!
    }

    @Synchronized
    fun getSettingsStore(): SettingsStore {
        if (settingsStore == null) settingsStore = SettingsStore()
        return settingsStore!!
    }

    fun getFfmpegProcessor(): ImageSlot = ffmpegProcessor

    fun commandFactory(): ImageSlot = ffmpegProcessor

    fun getCompressionFormats(): app.tasks.dispatch.CompressionFormats = app.tasks.dispatch.CompressionFormats()

    /** The queue of files waiting for batch compression. */
    @Synchronized
    fun batchJob(): BatchJob {
        if (batchJob == null) batchJob = BatchJob()
        return batchJob!!
    }

    companion object {
        private val INSTANCE = AppComponentHolder()

        /** How a target size in MB compares with a file's size: 0.5 means half of it. */
        @JvmStatic
        fun sizeRatio(fileSize: Long, targetMb: String): Float {
            val target = (targetMb.toFloatOrNull() ?: 15f) * 1024f * 1024f
            return if (fileSize <= 0) 1f else target / fileSize
        }

        @JvmStatic
        fun getInstance(): AppComponentHolder = INSTANCE
    }
}
