/*
 * Maps noise-reducer enums to Firebase event names. logModelAnalytics picks one event per model
 * type and logs the given value under "value", using the current activity. buildEventName joins a
 * caller suffix, a process-type prefix and a processor name into one string. Both when expressions
 * are exhaustive without an else, so a new enum constant fails to compile until it is given a
 * name.
 */
package app.analytics

import android.app.Activity
import androidx.core.os.bundleOf
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.google.firebase.analytics.FirebaseAnalytics
import com.valronia.video_compressor.common.CustomApplication

/**
 * Analytics of the noise-reducer processes: one event per model, named after the process and step.
 */
object ProcessAnalytics {
    // Function to log analytics based on ModelType
    @JvmStatic
    fun logModelAnalytics(type: ModelType, value: String?) {
        val eventName = when (type) {
            ModelType.DE_NOISE_WITH_V3 -> "process_analytics_for_v3"
            ModelType.SEPARATION_MODEL -> "process_analytics_for_music_separator"
            ModelType.DE_NOISE_WITH_V1 -> "process_analytics_for_v1"
            ModelType.DE_NOISE_WITH_V2 -> "process_analytics_for_v2"
        }

        // A null value is still stored under "value".
        val bundle = bundleOf("value" to value)
        try {
            val activity: Activity? = CustomApplication.currentActivity()
            // No event is logged when there is no current activity, and failures from
            // analytics are ignored.
            if (activity != null) {
                // Nothing is logged without a current activity, and any exception from the lookup
                // or the log is ignored.
                FirebaseAnalytics.getInstance(activity).logEvent(eventName, bundle)
            }
        } catch (e: Exception) {
        }
    }

    // Function to build the event name
    @JvmStatic
    fun buildEventName(
        processType: ProcessType,
        processorType: ProcessorType,
        suffix: String?
    ): String {
        // For example, VIDEO_SEPARATION gives "video_", and SAVE_DENOISED_AUDIO gives
        // "save_audio_".
        val processTypePrefix = when (processType) {
            ProcessType.FILE_INFO_EXTRACTION -> "file_"
            ProcessType.AUDIO_DENOISE, ProcessType.AUDIO_SEPARATION, ProcessType.DENOISE_AUDIO_WITH_V1,
            ProcessType.RE_DENOISE, ProcessType.DENOISE_AUDIO_WITH_V2 -> "audio_"
            ProcessType.VIDEO_DENOISE, ProcessType.VIDEO_SEPARATION, ProcessType.DENOISE_VIDEO_WITH_V1,
            ProcessType.DENOISE_VIDEO_WITH_V2 -> "video_"
            ProcessType.SAVE_DENOISED_AUDIO -> "save_audio_"
            ProcessType.SAVE_DENOISED_VIDEO -> "save_video_"
            ProcessType.AUDIO_FILTER -> "filter_"
        }

        val processorPrefix = when (processorType) {
            ProcessorType.INITIALIZATION -> "initialize"
            ProcessorType.AUDIO_CONVERTER, ProcessorType.VIDEO_CONVERTER -> "converter"
            ProcessorType.AUDIO_EXTRACTOR -> "extractor"
            // DENOISE and DENOISE_WITH_V1 share "denoise", so their events cannot be told apart by
            // name. DENOISE_WITH_V2 gets "denoise_v2".
            ProcessorType.DENOISE, ProcessorType.DENOISE_WITH_V1 -> "denoise"
            ProcessorType.AV_MERGER -> "merge"
            ProcessorType.SEPARATION -> "separation"
            ProcessorType.RE_DENOISE -> "re_denoise_"
            ProcessorType.DENOISE_WITH_V2 -> "denoise_v2"
        }

        // The suffix goes first despite its name. For example, "start_" with AUDIO_DENOISE and
        // DENOISE gives "start_audio_denoise", and "" with SAVE_DENOISED_VIDEO and AV_MERGER gives
        // "save_video_merge".
        return suffix + processTypePrefix + processorPrefix
    }
}
