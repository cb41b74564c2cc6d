/*
 * Process-wide handoff of a file selection between screens. select stores a copy of the picked
 * list and the batch flag under lock, then bumps selectionTimestamp so observers can react. clear
 * empties the selection and resets the tool and the batch unlock, but leaves the timestamp as it
 * was.
 */
package app.holder

import com.valronia.video_compressor.model.MediaFile
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.HomeToolIntent
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Hands the picked files and the home tool (compress, convert, cut, trim) from the home screen and
 * the picker over to the compression settings screen. Read and written under [lock].
 */
object MediaSelectionHolder {
    @JvmField
    val lock = Any()

    /** The tool the user picked on the home screen. */
    @JvmField
    var toolIntent: HomeToolIntent = HomeToolIntent.COMPRESS

    /** The one picked file, in single mode. */
    @JvmField
    var selectedFile: MediaFile? = null

    @JvmField
    var isBatch = false

    /** A paid or rewarded lift of the free batch limit granted in the picker. */
    @JvmField
    var batchLimitUnlocked = false

    private var files: List<MediaFile>? = null

    /** When the current selection was handed over. */
    @JvmField
    val selectionTimestamp = MutableStateFlow(-1L)

    /** The home tool as the home screen sets it before opening the picker. */
    var pendingIntent: HomeToolIntent
        get() = toolIntent
        set(value) { toolIntent = value }

    fun isAvailable(): Boolean = true

    /**
     * Null before any select and after clear.
     */
    fun selectedFiles(): List<MediaFile>? = synchronized(lock) { files }

    /** Hands over one file (single mode) or several (batch mode). */
    fun select(picked: List<MediaFile>, batch: Boolean) {
        synchronized(lock) {
            isBatch = batch
            // Batch mode keeps no single file; single mode keeps the first pick, or null for an
            // empty list.
            selectedFile = if (batch) null else picked.firstOrNull()
            // A copy, so later changes to the caller's list do not alter the held selection.
            files = ArrayList(picked)
        }
        // Set outside the lock; a StateFlow emits only on a changed value, so two selections in
        // the same millisecond notify once.
        selectionTimestamp.value = System.currentTimeMillis()
    }

    /** Drops the handed-over files; the tool is reset to plain compression. */
    fun clear() {
        synchronized(lock) {
            selectedFile = null
            files = null
            isBatch = false
            batchLimitUnlocked = false
            toolIntent = HomeToolIntent.COMPRESS
        }
    }
}
