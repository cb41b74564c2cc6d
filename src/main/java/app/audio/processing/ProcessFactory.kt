package app.audio.processing

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.SeparationType
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.Process
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessInfo
import kotlin.math.max

object ProcessFactory {

    fun buildProcess(
        processInfo: ProcessInfo,
        processType: ProcessType,
        subProcessList: ArrayList<Process?>,
    ): Process {
        return Process.Builder()
            .setProcessInfo(processInfo)
            .setProcessType(processType)
            .setSubProcessList(ArrayList(subProcessList.filterNotNull()))
            .build()
    }

    fun buildProcessorProcess(processInfo: ProcessInfo, processType: ProcessorType): Process {
        return Process.Builder()
            .setProcessInfo(processInfo)
            .setProcessorType(processType)
            .build()
    }

    /**
     * Example: "song.mp3" gives "denoise_song"; the extension is computed but not used.
     */
    fun getDenoiseOutputName(fileName: String?): String {
        val baseName = getBaseName(fileName)
        val ext = getExtension(fileName)
        return "denoise_$baseName"
    }

    fun unboxOrZero(value: Long?): Long = value ?: 0L

    fun getFileNameWithoutExtension(fileName: String?): String {
        val baseName = getBaseName(fileName)
        val ext = getExtension(fileName)
        return baseName ?: ""
    }

    /**
     * Returns everything before the last dot; a name without a dot is already a base name, so
     * "track" gives "track" (the process factory passes names whose extension it removed).
     */
    private fun getBaseName(fileName: String?): String? {
        if (fileName.isNullOrEmpty()) return null
        val extensionSeparator = '.'
        val dotIndex = fileName.lastIndexOf(extensionSeparator)
        return if (dotIndex < 0) fileName else fileName.substring(0, dotIndex)
    }

    /**
     * Returns the text after the last dot, or the whole name when there is no dot, because -1 + 1
     * is 0.
     */
    private fun getExtension(fileName: String?): String? {
        if (fileName.isNullOrEmpty()) return null
        val extensionSeparator = '.'
        val dotIndex = fileName.lastIndexOf(extensionSeparator)
        return fileName.substring(max(dotIndex + 1, 0))
    }


    /**
     * The name a saved output gets: the given name without its extension, for example "a.wav"
     * gives "a"; a name without a dot stays as it is.
     */
    fun getSavedOutputName(fileName: String?): String? = fileName?.substringBeforeLast('.')

    /**
     * Example: "a.wav" with VOCAL gives "separated_vocal_a"; a null or empty name yields the
     * literal "separated_vocal_null".
     */
    fun getSeparationOutputName(fileName: String?, separatorType: SeparationType): String? {
        val baseName = getBaseName(fileName)
        val ext = getExtension(fileName)
        return when(separatorType){
            SeparationType.VOCAL -> {
                "separated_vocal_$baseName"
            }
            SeparationType.MUSIC -> {
                "separated_music_$baseName"
            }
        }

    }

}
