/*
 * Describes a navigator screen that shows the media picker: Content builds MediaPickContent from
 * the media types and file pick option and renders it. equals, hashCode and toString cover the key
 * and all three constructor values, so requests built with the same arguments compare equal.
 */
package app.functions3

import app.ui.mediapicker.MediaPickContent

import com.draranor.mediaPicker.data.enums.PickMode
import com.valronia.video_compressor.noise_reducer_v3.data.enums.FilePickOption

import androidx.compose.runtime.Composable

import cafe.adriel.voyager.core.screen.Screen as AdResult

class MediaPickRequest(
    val mediaTypes: ArrayList<*>,
    val pickMode: PickMode,
    val filePickOption: FilePickOption,
) :
    AdResult {
    override val key = "MediaPickerScreen"
    @Composable
    override fun Content() {
        // pickMode is not handed to the content; it only affects equality, hashing and the string
        // form.
        MediaPickContent(mediaTypes, filePickOption).renderContent()
    }

    // The fixed key takes part in equality, hashing and the string form.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MediaPickRequest) {
            return false
        }
        if (key != other.key) {
            return false
        }
        // ArrayList equality compares elements in order, so the same types in another order make
        // the requests unequal.
        if (mediaTypes != other.mediaTypes) {
            return false
        }
        if (pickMode != other.pickMode) {
            return false
        }
        return filePickOption == other.filePickOption
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        // Each step multiplies the running hash by 31 before adding the next field, so swapping
        // field order changes the result.
        result = result * 31 + mediaTypes.hashCode()
        result = result * 31 + pickMode.hashCode()
        return result * 31 + filePickOption.hashCode()
    }

    override fun toString(): String =
        "MediaPicker(key=" + key + ", mediaType=" + mediaTypes + ", pickMode=" + pickMode + ", filePickOption=" + filePickOption + ")"
}
