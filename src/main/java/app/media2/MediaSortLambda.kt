/*
 * Runs one suspend action chosen by the integer kind, casting the untyped target and argument to
 * the types that branch expects. Kind 0 reorders a picked-media list through MediaUtils by
 * SortMode. Kinds 1, 5 and 6 emit into the target, and kinds 2, 3 and 4 hand work to an
 * IvaJobManager. Kind 7 waits for a prior job, and any other kind polls a value into a
 * CollectorHolder. Callers must pair kind, target and argument consistently.
 */
package app.media2

import aichat.ui.IvaJobManager
import actions.ActionDispatchers
import actions.ActionState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.chat.JobUpdatedEvent
import app.chat.ui.PickedMedia
import app.coroutine.ActionCoroutine
import collector.CollectorHolder
import com.draranor.mediaPicker.data.enums.SortMode
import com.valronia.video_compressor.model.VideoFile
import indication.DefaultIndication
import indication.IndicationStart
import indication.IndicationStop
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import viewmodel.ViewModel
import viewmodel.ViewModelEvent

/**
 * A target or argument of the wrong class throws ClassCastException when run reaches its cast.
 */
class MediaSortLambda(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?
) {

    suspend fun run(): Any? {
        return when (kind) {
            0 -> {
                val pickedMedia = argument as SnapshotStateList<PickedMedia>

                // The ascending flag follows the mode: A-to-Z, smallest first and oldest first
                // pass true, so those sorts reverse the descending order.
                when (target as SortMode) {
                    SortMode.NAME_A_TO_Z -> {
                        MediaUtils.sortByName(pickedMedia, true)
                    }

                    SortMode.NAME_Z_TO_A -> {
                        MediaUtils.sortByName(pickedMedia, false)
                    }

                    SortMode.LARGEST_FIRST -> {
                        MediaUtils.sortBySize(pickedMedia, false)
                    }

                    SortMode.SMALLEST_FIRST -> {
                        MediaUtils.sortBySize(pickedMedia, true)
                    }

                    SortMode.NEWEST_DATE_FIRST -> {
                        MediaUtils.sortByDate(pickedMedia, false)
                    }

                    SortMode.OLDEST_DATE_FIRST -> {
                        MediaUtils.sortByDate(pickedMedia, true)
                    }
                }
            }

            1 -> {
                val viewModel = target as ViewModel
                val viewModelEvent = argument as ViewModelEvent

                viewModel.eventFlow.emit(viewModelEvent)
            }

            2 -> {
                val ivaJobManager = target as IvaJobManager
                val pickedMedia = argument as PickedMedia
                ivaJobManager.processMedia(pickedMedia)
            }

            3 -> {
                val ivaJobManager = target as IvaJobManager
                val jobUpdatedEvent = argument as JobUpdatedEvent

                ivaJobManager.onJobUpdated(jobUpdatedEvent)
            }

            4 -> {
                val ivaJobManager = target as IvaJobManager
                val videoFile = argument as VideoFile

                // Returns null without work when a job is already active; otherwise
                // withTimeoutOrNull also yields null if checkPagerVideo has not finished within
                // 5000 ms.
                if (ivaJobManager.activeJobId == null) {
                    withTimeoutOrNull(5000L) {
                        checkPagerVideo(ivaJobManager, videoFile)
                    }
                } else null
            }

            5 -> {
                val interactionSourceClass = target as DefaultIndication
                val interaction = argument as IndicationStart

                interactionSourceClass.emit(interaction)
            }

            6 -> {
                val interactionSourceClass = target as DefaultIndication
                val interaction = argument as IndicationStop

                interactionSourceClass.emit(interaction)
            }

            // Joins the optional previous job first, so this work starts only after it completes;
            // ActionCoroutine then runs on the background dispatcher only when the state count is
            // positive.
            7 -> {
                (target as Job?)?.join()
                (argument as ActionState).let {
                    if (it.count > 0) {
                        withContext(
                            context = ActionDispatchers.background,
                            block = ActionCoroutine(it, null, 15)
                        )
                    }
                }
            }

            else -> {
                // Reached for any kind other than 0 through 7; the loop never returns normally and
                // ends only through cancellation, which delay reports by throwing
                // CancellationException.
                val state = target as CollectorHolder<Pair<Int, Int>?>
                val action = argument as () -> Pair<Int, Int>?

                // Refreshes the value once per second for as long as the collector is active.
                while (true) {
                    state.setValue(
                        value = action.invoke()
                    )
                    delay(1000)
                }
            }
        }
    }
}
