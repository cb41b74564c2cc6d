/*
 * A Compose activity with two states: the video list, or the profile screen once something is
 * picked. Videos come either from a share intent, which skips the permission request and the list,
 * or from a background MediaStore query that runs once read permission is granted. Row taps, the
 * Compress button and shares all end in handleIntentUris or pick. These clear the ticks, put the
 * files in MediaSelectionHolder, and either switch showingProfile on or start the input screen.
 */
package com.valronia.video_compressor.screens.newFilePicker

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.functions.ProfileScreen
import app.holder.MediaSelectionHolder
import com.valronia.video_compressor.R
import com.valronia.video_compressor.model.MediaFile
import com.valronia.video_compressor.model.VideoFile
import com.valronia.video_compressor.screens.vidCompInputScreen.VidCompInputScreenActivity
import app.homescreen.HomeScreenViewModel
import utils.FormatUtils

/**
 * The compressor's video picker: the videos MediaStore holds, newest first. One tap picks a video;
 * ticking several and "Compress" picks a batch. Shared videos are picked as they come. The picked
 * files go to the compression settings: the profile screen, hosted here, or the older input
 * screen, as the profile_screen_ab_variant config decides.
 */
class MediaPickerActivity : AppCompatActivity() {

    /** The picked videos came with the launching intent (a share). */
    @JvmField
    var loadedFromIntent = false

    /**
     * Background threads post their results here, so the state lists change only on the main
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val videos = mutableStateListOf<VideoFile>()
    /** The ticked videos; the IVA strip hands them to the chat (ClickHandler kind 9). */
    val ticked = mutableStateListOf<VideoFile>()
    /**
     * Starts true, so nothing reads as empty before the first load or share ends.
     */
    private var loading by mutableStateOf(true)
    /**
     * Decides which content setContent shows; pick sets it and Back clears it.
     */
    private var showingProfile by mutableStateOf(false)

    fun handler(): Handler = mainHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (showingProfile) {
                    // Back from the settings returns to the list with nothing picked.
                    showingProfile = false
                    MediaSelectionHolder.clear()
                } else {
                    finish()
                }
            }
        })
        setContent {
            MaterialTheme {
                Surface(Modifier.fillMaxSize()) {
                    if (showingProfile) ProfileScreen().Content() else VideoList()
                }
            }
        }
        // A share with at least one Uri skips both the permission request and the full list.
        val shared = sharedUris(intent)
        if (shared.isNotEmpty()) {
            handleIntentUris(ArrayList(shared))
        } else {
            loadWhenPermitted()
        }
    }

    @androidx.compose.runtime.Composable
    private fun VideoList() {
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            Text(getString(R.string.picker_title), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            when {
                loading -> Text(getString(R.string.picker_loading), Modifier.padding(vertical = 16.dp))
                videos.isEmpty() -> Text(getString(R.string.picker_empty), Modifier.padding(vertical = 16.dp))
                else -> LazyColumn(Modifier.weight(1f)) {
                    // Keys are content Uris, one per MediaStore row. A tap on a row picks that
                    // video alone through handleIntentUris, which queries its Uri again.
                    items(videos, key = { it.uri.toString() }) { video ->
                        Row(
                            Modifier.fillMaxWidth().clickable { onMediaPicked(this@MediaPickerActivity, arrayListOf(video.uri)) }.padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Ticking only changes the ticked list; nothing is picked until
                            // Compress is pressed.
                            Checkbox(checked = video in ticked, onCheckedChange = { if (it) ticked.add(video) else ticked.remove(video) })
                            Column(Modifier.weight(1f)) {
                                Text(video.name ?: "")
                                Text(
                                    FormatUtils.formatSize(video.size) + "  " + FormatUtils.formatDuration(video.getDuration()),
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }
                        }
                    }
                }
            }
            // The Compress button, showing the count, appears only while something is ticked and
            // vanishes when pick clears the ticks.
            if (ticked.isNotEmpty()) {
                Button(onClick = { pick(ticked.toList()) }, Modifier.fillMaxWidth()) {
                    Text(getString(R.string.picker_compress_selected, ticked.size))
                }
            }
        }
    }

    private fun loadWhenPermitted() {
        // From API 33, videos need READ_MEDIA_VIDEO; below that, the storage permission.
        val permission = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_VIDEO else Manifest.permission.READ_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadVideos()
        } else {
            // The answer arrives in onRequestPermissionsResult under this request code.
            ActivityCompat.requestPermissions(this, arrayOf(permission), REQUEST_READ_VIDEO)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_READ_VIDEO) {
            // An empty result, as when the request is cancelled, counts as a denial: loading ends
            // on the empty text, and a toast says why.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadVideos()
            } else {
                loading = false
                Toast.makeText(this, R.string.picker_permission_denied, Toast.LENGTH_LONG).show()
            }
        }
    }

    /** Reads the video list off the main thread. */
    private fun loadVideos() {
        loading = true
        Thread {
            val found = queryVideos(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null)
            // Clearing and refilling happen in one post, so the list is never seen half filled.
            mainHandler.post {
                videos.clear()
                videos.addAll(found)
                loading = false
            }
        }.start()
    }

    /**
     * With single null, this returns every video in the collection, newest added first. With a
     * Uri, it returns just that Uri's rows, unsorted, each row taking the given Uri.
     */
    private fun queryVideos(collection: Uri, single: Uri?): List<VideoFile> {
        val projection = arrayOf(
            MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE
        )
        val result = ArrayList<VideoFile>()
        try {
            contentResolver.query(single ?: collection, projection, null, null,
                if (single == null) MediaStore.Video.Media.DATE_ADDED + " DESC" else null)?.use { cursor ->
                val id = cursor.getColumnIndex(MediaStore.Video.Media._ID)
                val name = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)
                val data = cursor.getColumnIndex(MediaStore.Video.Media.DATA)
                val duration = cursor.getColumnIndex(MediaStore.Video.Media.DURATION)
                val size = cursor.getColumnIndex(MediaStore.Video.Media.SIZE)
                // A column the provider lacks has index -1: the name then falls back to the Uri's
                // last path segment, path and duration to null, and size to 0.
                while (cursor.moveToNext()) {
                    // Collection rows get the collection Uri with their _ID appended; for example,
                    // the row with _ID 12 becomes the collection Uri plus /12.
                    val uri = single ?: Uri.withAppendedPath(collection, cursor.getLong(id).toString())
                    result.add(VideoFile(
                        if (name >= 0) cursor.getString(name) else uri.lastPathSegment,
                        if (data >= 0) cursor.getString(data) else null,
                        if (duration >= 0) cursor.getString(duration) else null,
                        uri,
                        if (size >= 0) cursor.getLong(size) else 0L
                    ))
                }
            }
        } catch (e: Exception) {
        }
        // Any exception ends the query early; the rows read before it are returned, possibly none.
        return result
    }

    /** Handles the picked Uris: one is a single video, several a batch. */
    fun handleIntentUris(uris: ArrayList<Uri>) {
        // Loading ends here, since a share never starts the list query.
        loading = false
        if (uris.isEmpty()) {
            handleEmptySelection()
            return
        }
        loadedFromIntent = true
        Thread {
            // Each Uri yields exactly one file, in order: its first row, or a bare VideoFile named
            // by the Uri's last segment with size 0 when the query finds nothing.
            val files = uris.map { uri -> queryVideos(uri, uri).firstOrNull() ?: VideoFile(uri.lastPathSegment, null, null, uri, 0L) }
            mainHandler.post { pick(files) }
        }.start()
    }

    /**
     * With nothing picked there is nothing to do here: a toast shows, then the activity closes.
     */
    fun handleEmptySelection() {
        Toast.makeText(this, R.string.picker_nothing_picked, Toast.LENGTH_SHORT).show()
        finish()
    }

    /** Hands the files to the compression settings. */
    private fun pick(files: List<MediaFile>) {
        // Cleared first, so the Compress button and ticks are gone when the list comes back.
        ticked.clear()
        // The second argument is true only for two or more files: three ticked videos give true,
        // one tapped row gives false.
        MediaSelectionHolder.select(files, files.size > 1)
        if (HomeScreenViewModel.isProfileScreenEnabled()) {
            // The profile screen replaces the list in this same activity.
            showingProfile = true
        } else {
            startActivity(Intent(this, VidCompInputScreenActivity::class.java))
        }
    }

    companion object {
        private const val REQUEST_READ_VIDEO = 41

        @JvmStatic
        fun onMediaPicked(activity: MediaPickerActivity, uris: ArrayList<Uri>) = activity.handleIntentUris(uris)

        /** The videos a share intent carries. */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun sharedUris(intent: Intent?): List<Uri> {
            if (intent == null) return emptyList()
            // A launch counts as a share for ACTION_SEND, ACTION_SEND_MULTIPLE or the
            // start_via_share extra; anything else yields no Uris.
            val shared = intent.action == Intent.ACTION_SEND || intent.action == Intent.ACTION_SEND_MULTIPLE ||
                intent.getBooleanExtra("start_via_share", false)
            if (!shared) return emptyList()
            // A linked set drops a Uri given twice and keeps first-seen order: clip data first,
            // then the stream extra. A SEND whose clip data and EXTRA_STREAM both hold Uri A gives
            // [A], one video.
            val uris = LinkedHashSet<Uri>()
            intent.clipData?.let { clip -> for (i in 0 until clip.itemCount) clip.getItemAt(i).uri?.let { uris.add(it) } }
            if (intent.action == Intent.ACTION_SEND_MULTIPLE) {
                // Multiple shares carry a list in EXTRA_STREAM; other shares carry a single Uri.
                intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)?.let { uris.addAll(it) }
            } else {
                intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.let { uris.add(it) }
            }
            return uris.toList()
        }
    }
}
