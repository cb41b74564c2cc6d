/*
 * Gathers media-picker helpers: label, icon and pick-mode lookups, a file-name splitter, a
 * media-type filter and three suspend sorts. Each sort copies the observable list, orders the
 * copy, then replaces the list contents on the main dispatcher.
 */
package app.media2

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.chat.ui.PickedMedia
import com.draranor.mediaPicker.data.enums.AdditionalFeature
import com.draranor.mediaPicker.data.enums.MediaType
import com.draranor.mediaPicker.data.enums.PickMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

object MediaUtils {

    val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Every mode other than SINGLE counts as multi-pick.
     */
    fun isMultiPick(pickMode: PickMode) = pickMode != PickMode.SINGLE
    /**
     * Null or any feature besides CAMERA and CANVAS yields null.
     */
    fun featureLabel(feature: AdditionalFeature?) = when (feature) {
        AdditionalFeature.CAMERA -> "Camera"
        AdditionalFeature.CANVAS -> "Canvas"

        else -> null
    }

    fun iconForMediaType(mediaType: MediaType): String = when (mediaType) {
        MediaType.VIDEO, MediaType.PHOTO -> "ic_media_video.png"
        MediaType.AUDIO -> "ic_media_audio.png"
    }

    // Returns the part before the first "." when isBaseName is set, otherwise the part after it.
    fun String.splitFileName(isBaseName: Boolean): String? {
        // Without a dot, indexOf gives -1, so the base name is empty and the type is the whole
        // string; only the first dot splits, so clip.tar.gz gives clip and tar.gz.
        if (isEmpty()) return null
        val fileName = substring(0, indexOf(".").coerceAtLeast(0))
        val fileType = substring((indexOf(".") + 1).coerceAtLeast(0))
        return if (isBaseName) {
            fileName

        } else {
            fileType

        }
    }



    fun String?.matchesMediaType(targetMediaType: String): Boolean {
        val mediaLabel = this
        return when {
            // A null, empty or All label matches every target type.
            mediaLabel.isNullOrEmpty() || mediaLabel == "All" -> true
            mediaLabel == targetMediaType -> true
            else -> false
        }
    }

    suspend fun sortByName(pickedMedia: SnapshotStateList<PickedMedia>, isAscending: Boolean) {
        val state = pickedMedia.toList()
        // Only the last extension is dropped from the key; null paths compare lowest, landing last
        // here and first after reversal.
        val result = state.sortedByDescending { media ->
            media.path?.substringBeforeLast(".")
        }
        val finalNames = if (isAscending) result.reversed()
        else result
        // The shared list is only mutated on the main dispatcher.
        withContext(Dispatchers.Main) {
            pickedMedia.run {
                clear()
                addAll(finalNames)
            }
        }
    }

    suspend fun sortBySize(pickedMedia: SnapshotStateList<PickedMedia>, isAscending: Boolean) {
        val state = pickedMedia.toList()
        val result = state.sortedByDescending { media ->
            File(media.path.orEmpty()).length()
        }
        val finalNames = if (isAscending) result.reversed()
        else result
        withContext(Dispatchers.Main) {
            pickedMedia.run {
                clear()
                addAll(finalNames)
            }
        }
    }

    suspend fun sortByDate(pickedMedia: SnapshotStateList<PickedMedia>, isAscending: Boolean) {
        val state = pickedMedia.toList()
        val result = state.sortedByDescending { media ->
            File(media.path.orEmpty()).lastModified()
        }
        val finalNames = if (isAscending) result.reversed()
        else result
        withContext(Dispatchers.Main) {
            pickedMedia.run {
                clear()
                addAll(finalNames)
            }
        }
    }
}
