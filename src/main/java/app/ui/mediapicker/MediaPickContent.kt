/*
 * Lists the device's audio and video files for one AI tool, and opens that tool's initialize
 * screen for the tapped file. renderContent starts with an empty list, then loads on the IO
 * dispatcher and swaps the result in, which recomposes the list. load queries each requested kind
 * through ComposeContent, looks up each row's file path with a separate MediaStore query, and
 * wraps every row as a SelectedMediaModel. That model's type follows filePickOption.
 */
package app.ui.mediapicker

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.lambdas.ComposeContent
import app.localization3.Config
import app.picker.model.AudioModel
import app.picker.model.MediaFilter
import app.picker.model.VideoModel
import com.draranor.mediaPicker.data.enums.MediaType as PickerMediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.SelectedMediaModel
import com.valronia.video_compressor.noise_reducer_v3.data.enums.FilePickOption
import common.ListState
import jalleria.ui.initialize.InitializeScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracking.ActivityTracker

/**
 * The AI tools' media picker in its plainest form (its key is
 * MediaPickRequest): the device's audio and video files of the requested kinds, read with the
 * picker's own MediaStore loaders; a tapped file goes to the initialize screen for the chosen tool.
 */
class MediaPickContent(
    private val mediaTypes: ArrayList<*>,
    private val filePickOption: FilePickOption,
) {

    @Composable
    fun renderContent() {
        val context = LocalContext.current
        var files by remember { mutableStateOf<List<SelectedMediaModel>>(emptyList()) }
        // Keyed on mediaTypes, so recompositions keep the loaded files and only a new list
        // triggers a reload. Leaving composition cancels a load that is still running.
        LaunchedEffect(mediaTypes) {
            files = withContext(Dispatchers.IO) { load(context) }
        }
        // The audio and video labels come from the current localization at composition time.
        val strings = Config.localization
        Column(
            Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(filePickOption.displayName, fontSize = 20.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onBackground)
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Rows are keyed by uri, so row state follows the file when the list changes. A
                // null uri uses "" as its key.
                items(files, key = { it.uri ?: "" }) { file ->
                    Column(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                            .background(MaterialTheme.colorScheme.surfaceVariant)
                            .clickable { onFilePicked(file) }
                            .padding(12.dp)
                    ) {
                        Text(file.title ?: "", fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        val kind = if (file.mediaType == MediaType.AUDIO) strings.audio else strings.video
                        // The duration is in milliseconds and divided as an integer, so 95_400
                        // shows as "95 s". A null duration shows "0 s".
                        Text("$kind · ${(file.duration ?: 0) / 1000} s", fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }
        }
    }

    private fun load(context: Context): List<SelectedMediaModel> {
        val loader = ComposeContent(context)
        val picked = ArrayList<SelectedMediaModel>()
        // Audio is queried first and video second, so audio rows come first. Kinds missing from
        // mediaTypes are never queried.
        if (mediaTypes.contains(PickerMediaType.AUDIO)) {
            val audio = loader.queryAudio(MediaFilter(), null)
            // Only a ListState result adds rows. Any other state adds nothing and reports nothing.
            if (audio is ListState) {
                // Each file costs one more content-resolver query to find its path.
                audio.data.forEach { picked += selected(it.getUri(), it.getTitle(), filePath(context, it.getUri()), it.getSize(), it.getDuration(), MediaType.AUDIO) }
            }
        }
        if (mediaTypes.contains(PickerMediaType.VIDEO)) {
            val video = loader.queryVideos(MediaFilter(), null)
            if (video is ListState) {
                video.data.forEach { picked += selected(it.getUri(), it.getTitle(), filePath(context, it.getUri()), it.getSize(), it.getDuration(), MediaType.VIDEO) }
            }
        }
        return picked
    }

    /** The file behind a MediaStore row (its data column), which the processors read. */
    private fun filePath(context: Context, uri: String): String? =
        context.contentResolver.query(Uri.parse(uri), arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            // An empty cursor gives a null path, a null cursor also yields null, and use closes
            // the cursor either way.
            if (it.moveToFirst()) it.getString(0) else null
        }

    private fun selected(uri: String, title: String, path: String?, size: Long, duration: Long, mediaType: MediaType) =
        SelectedMediaModel(
            id = uri, title = title, uri = uri, size = size, path = path, duration = duration,
            mediaType = mediaType,
            modelType = when (filePickOption) {
                // MUSIC_SEPARATOR maps to the separation model and NOISE_REDUCER_V1 to V1
                // denoising. For example, any other option picks DE_NOISE_WITH_V3.
                FilePickOption.MUSIC_SEPARATOR -> ModelType.SEPARATION_MODEL
                FilePickOption.NOISE_REDUCER_V1 -> ModelType.DE_NOISE_WITH_V1
                // Every other option denoises with V3, as the home's noise reducer tile does.
                else -> ModelType.DE_NOISE_WITH_V3
            },
        )

    private fun onFilePicked(file: SelectedMediaModel) {
        // With no host, the tap does nothing.
        ActivityTracker.host?.push(InitializeScreen(file))
    }
}
