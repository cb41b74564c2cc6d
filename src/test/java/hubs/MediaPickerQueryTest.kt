/*
 * Checks ComposeContent's MediaStore queries against the media provider that Media.install sets up
 * under Robolectric. Files made by TestMedia are added with Media.add, which returns their content
 * uri. Each query returns a ListState whose data is a list of models read from the provider's
 * rows. The tests cover the collection for each kind, the lookup by uri, filtering by folder, and
 * sorting by size in both orders.
 */
package hubs

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.compose.lambdas.ComposeContent
import app.picker.model.AudioModel
import app.picker.model.MediaFilter
import app.picker.model.VideoModel
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder
import common.ListState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.Media
import testsupport.TestMedia
import java.io.File
import java.nio.file.Files

/** The media picker's loaders list MediaStore's files by kind, folder and sort order. */
@RunWith(RobolectricTestRunner::class)
class MediaPickerQueryTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own temporary directory for
     * generated files.
     */
    private val dir = Files.createTempDirectory("picker-test").toFile()
    private lateinit var content: ComposeContent

    @Before
    fun setUp() {
        // Runs before the ComposeContent is built, so every query in the test goes to the provider
        // Media installs.
        Media.install()
        // The picker's view models each get a ComposeContent over the application context.
        content = ComposeContent(RuntimeEnvironment.getApplication() as Context)
    }

    @Test
    fun listsEachKindFromItsCollection() {
        val clip = TestMedia.noisyVideo(File(dir, "clip.mp4"))
        val song = TestMedia.noisyTone(File(dir, "song.mp3"))
        Media.add(clip)
        val songUri = Media.add(song)

        val videos = (content.queryVideos(MediaFilter(), "Videos") as ListState<List<VideoModel>>)
        assertEquals("Videos", videos.title)
        assertEquals(listOf("clip.mp4"), videos.data.map { it.getTitle() })
        val video = videos.data.single()
        assertTrue(video.getUri().startsWith("content://media/external/video/media/"))
        assertEquals(clip.length(), video.getSize())
        // The duration is in milliseconds and is checked within a band around three seconds, not
        // at an exact value.
        assertTrue(video.getDuration() in 2500L..3500L)
        // VideoModel gives the width as a string.
        assertEquals("160", video.getWidth())

        val audios = (content.queryAudio(MediaFilter(), null) as ListState<List<AudioModel>>).data
        assertEquals(listOf("song.mp3"), audios.map { it.getTitle() })
        assertEquals(songUri.toString(), audios.single().getUri())
        // The same row is read when the picker resolves a shared uri.
        assertEquals("song.mp3", content.getAudioFromUri(songUri).getTitle())
    }

    @Test
    fun filtersByFolderAndSortsBySize() {
        Media.add(TestMedia.noisyVideo(File(dir, "short.mp4"), 1))
        Media.add(TestMedia.noisyVideo(File(dir, "long.mp4"), 4))

        // The one-second noisy clip is smaller than the four-second one, so ascending size lists
        // short.mp4 first and descending lists it last.
        val bySize = (content.queryVideos(MediaFilter(folderName = "Movies", sortMode = SortMode.BY_SIZE, sortOrder = SortOrder.ASC), "") as ListState<List<VideoModel>>).data
        assertEquals(listOf("short.mp4", "long.mp4"), bySize.map { it.getTitle() })
        val descending = (content.queryVideos(MediaFilter(sortMode = SortMode.BY_SIZE, sortOrder = SortOrder.DESC), "") as ListState<List<VideoModel>>).data
        assertEquals(listOf("long.mp4", "short.mp4"), descending.map { it.getTitle() })
        // Videos are kept in Movies/, so another folder lists none of them.
        val elsewhere = (content.queryVideos(MediaFilter(folderName = "Music"), "") as ListState<List<VideoModel>>).data
        assertTrue(elsewhere.isEmpty())
    }
}
