/*
 * Suspending block with two modes, chosen by which public constructor built it. Mode 0 runs
 * ProcessingCoroutine on the Default dispatcher and stores the list it returns in target. Mode 1
 * holds the job manager's engine mutex while a new thread runs a TaggedTask on the shared
 * VideoConverter for the given file. That thread resumes the suspension through
 * ContinuationCallback with MediaStats, and any failure yields null.
 */
package app.home.pager

import app.compose.lambdas.ComposeContent
import engine.VideoConverter
import g0.D0_2
import g0.Y_2
import jobs.JobManager
import app.media.ui.MediaScreen
import app.core3.z_2
import app.navigation.ContinuationCallback
import app.auth.ProcessingCoroutine
import app.tasks2.TaggedTask

import com.valronia.video_compressor.model.MediaStats
import com.valronia.video_compressor.model.VideoFile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * kind records which public constructor was used, and the fields the other mode needs stay null;
 * invoke's non-null assertions only hold for the matching kind.
 */
class VideoLoadingCoroutine private constructor(
    private val kind: Int,
    private val composeContent: ComposeContent?,
    private val list: ArrayList<Any?>?,
    private val source: Y_2?,
    private val index: Int,
    private val extra: D0_2?,
    private val target: Y_2?,
    private val manager: JobManager?,
    private val file: VideoFile?,
) : suspend (CoroutineScope) -> Any? {

    constructor(
        composeContent: ComposeContent,
        list: ArrayList<Any?>,
        source: Y_2,
        index: Int,
        extra: D0_2,
        target: Y_2,
    ) : this(0, composeContent, list, source, index, extra, target, null, null)

    constructor(manager: JobManager, file: VideoFile) : this(1, null, null, null, 0, null, null, manager, file)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            0 -> {
                val loadingState = target!!
                val dispatcher = Dispatchers.Default
                val result = withContext(
                    dispatcher,
                    ProcessingCoroutine(composeContent!!, list!!, source!!, index, extra!!, null)
                )
                // The result is cast to List, so a non-list result throws ClassCastException
                // before target is updated.
                loadingState.setValue(result as List<*>)
                return z_2.a
            }
            else -> {
                val mutex = manager!!.engineMutex
                // The lock is taken before the try, so the finally block only unlocks a mutex this
                // call actually holds.
                mutex.lock(null)
                try {
                    return runCatching {
                        suspendCancellableCoroutine<MediaStats> { cont ->
                            val converter = MediaScreen.getInstance()
                            // The converter is created once on the MediaScreen instance and reused
                            // afterwards; currentFile is overwritten on every call, which is why
                            // the mutex covers the whole suspension.
                            if (converter.state == null) {
                                val processor = converter.ffmpegProcessor
                                converter.state = VideoConverter(processor)
                            }
                            val state = converter.state as VideoConverter
                            state.currentFile = file
                            // The work runs on a raw thread rather than a dispatcher, and the
                            // callback resumes cont from that thread.
                            Thread(TaggedTask(17, state, ContinuationCallback(cont), false)).start()
                        }
                    }.getOrNull()
                } finally {
                    mutex.unlock(null)
                }
            }
        }
    }
}
