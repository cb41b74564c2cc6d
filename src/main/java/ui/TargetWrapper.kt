/*
 * Adapts one wrapped object, held in target, to many listener interfaces. Each callback casts
 * target to the type it needs and delegates to it, so an instance serves only the callbacks
 * matching what it wraps, and the rest throw ClassCastException. The three-array constructor
 * instead builds a table of animation segments and stores that as target. The callbacks cover
 * export start, cancel and source changes, preview feedback and rating, coroutine resumption,
 * interpolation delegation, swipe dismissal, bottom-sheet insets and magnifier size packing.
 */
package ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Magnifier
import ads.AdCallback
import animation.ScrollListener
import animation.Segment
import animation.ValueVector
import app.processing3.BatchCompletionCallback
import app.ffmpeg.command.ArgumentListener
import compat.CompatListener
import app.assistant.config.AppConfig
import connectivity.ConnectivityCheck
import di.AppContainer
import export.ExportSession
import app.feedback.FeedbackReporter
import info.AppInfo
import app.navigation.ScreenNavigator
import prefs.AssistantPrefs
import app.ads3.PreviewViewModel
import app.processing.callbacks.ProcessingListener
import app.purchase2.PurchaseScreen
import rating.RatingStore
import sessions.ExportSessionHolder
import sheet.BottomSheetHolder
import sheet.InsetsListenerImpl
import app.overlay.ComponentHolder
import survey.FeedbackSender
import app.processing.ModelSelectionTask
import tracking.ActivityTracker
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.gson.Gson
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.OutputAudioProcessingInfoModel
import com.valronia.video_compressor.batch_processing.BatchJob
import java.io.File
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import insets.InsetsCompat
import insets.InsetsListener

class TargetWrapper(var target: Any?) : CompatListener, InsetsListener, ArgumentListener, AdCallback, ScrollListener, ProcessingListener, BatchCompletionCallback {

    constructor() : this(null)

    // Builds one row of segments per interval; each row pairs up the values of its start and end points.
    constructor(pattern: IntArray, offsets: FloatArray, widths: Array<FloatArray>) : this(null) {
        // n offsets bound n-1 intervals, so pattern needs n-1 codes and widths needs n arrays, one
        // per boundary.
        val count = offsets.size - 1
        val segments = arrayOfNulls<Array<Segment?>>(count)
        // runningFill keeps the last fill kind, 1 or 2, so that code 3 can alternate it.
        var runningFill = 1
        var lastKind = 1
        for (idx in 0 until count) {
            val currentKind = pattern[idx]
            // Codes map to kinds as 0 to 3, 1 and 2 to themselves while setting runningFill, 3 to
            // the toggled runningFill, and 4 and 5 to themselves, and any other code repeats the
            // previous kind. From runningFill 1, pattern [3, 3, 1, 3] gives kinds 2, 1, 1, 2.
            if (currentKind == 0) {
                lastKind = 3
            } else if (currentKind == 1) {
                lastKind = 1
                runningFill = lastKind
            } else if (currentKind == 2) {
                lastKind = 2
                runningFill = lastKind
            } else if (currentKind == 3) {
                runningFill = if (runningFill == 1) 2 else 1
                lastKind = runningFill
            } else if (currentKind == 4) {
                lastKind = 4
            } else if (currentKind == 5) {
                lastKind = 5
            }
            val srcPrev = widths[idx]
            val srcNext = widths[idx + 1]
            // Half the width count, rounded up; 4 widths give 2 segments from indices 0,1 and 2,3.
            // srcNext must be at least as long as srcPrev.
            val pairCount = srcPrev.size / 2 + srcPrev.size % 2
            val row = arrayOfNulls<Segment>(pairCount)
            for (pair in 0 until pairCount) {
                val at = pair * 2
                row[pair] = Segment(
                    lastKind,
                    offsets[idx],
                    offsets[idx + 1],
                    srcPrev[at],
                    srcPrev[at + 1],
                    srcNext[at],
                    srcNext[at + 1]
                )
            }
            segments[idx] = row
        }
        target = segments
    }

    override fun onStarted() {
        val exSession = target as ExportSessionHolder
        ExportSessionHolder.prepare()
        if (ActivityTracker.currentScreen != null) {
            ScreenNavigator.refresh()
        }
    }

    override fun onFeedbackSubmitted(i: Int, feedback: String, tags: ArrayList<String>) {
        // addFeedback appends the feedback text to tags, so the report built below sees that text
        // as the list's last entry.
        addFeedback(i, feedback, tags)
        val previewVm = target as PreviewViewModel
        previewVm.audioSource.submitReport(
            previewVm.processingModel.getModelType().getValue(),
            FeedbackReporter.buildReport(i, feedback, tags)
        )
    }

    override fun onSourcesChanged(arr: Array<String?>) {
        val session = target as ExportSession
        // The sources are serialized to JSON and compared, ignoring case, with a string cached in
        // AssistantPrefs under a fixed key.
        session.json = Gson().toJson(arr)
        val cached = AssistantPrefs.get(String::class.java, "rret_sfrdf")
        if (session.json.equals(cached, ignoreCase = true)) {
            val cachedPath = session.path
            // A path that cannot be checked counts as missing, which leads to a fresh send.
            val exists = try {
                File(cachedPath).exists()
            } catch (_: Exception) {
                false
            }
            // The same sources with an existing file reuse the stored path and skip sending;
            // otherwise the session is flagged running and sent.
            if (exists) {
                session.store.save(session.parent, session.name, cachedPath)
                return
            }
        }
        session.running = true
        session.sender.send(arr, session, 2)
    }

    override fun isSuspended(): Boolean {
        val holder = target as ComponentHolder
        // This always reports not suspended, though the cast still requires a ComponentHolder
        // target.
        return false
    }

    override fun measureDuration(start: ValueVector, end: ValueVector, velocity: ValueVector): Long {
        val input = target as ComponentHolder
        // Delegates unchanged to the wrapped ComponentHolder, as applyFilter, applyWithTime and
        // computeValue do.
        return input.measureDuration(start, end, velocity)
    }

    override fun onStop() {
        val continuation = target as CancellableContinuation<Any?>
        // The isActive check resumes only a continuation still waiting, so a call after
        // cancellation or an earlier resume is ignored.
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(null))
        }
    }

    override fun onCancelled() {
        val remover = target as ExportSessionHolder
        ExportSessionHolder.prepare()
        val modelType = (remover.processingModel as ProcessingModel).getModelType().getValue()
        // With a config instance present and connectivity available, nothing more happens.
        // Otherwise the purchase screen opens for the current model type, or with an empty type
        // when none is set.
        if (AppConfig.instance != null && ConnectivityCheck.isAvailable()) {
            return
        }
        val screen = PurchaseScreen(modelType ?: "")
        ActivityTracker.navigator?.open(screen)
    }

    // Packs the width into the upper and the height into the lower 32 bits.
    fun getSize(): Long {
        val wrapper = target as Magnifier
        // The mask stops a negative height from sign-extending into the width bits. Width 300 and
        // height 200 give (300 shl 32) or 200, which is 0x0000012C000000C8.
        return (wrapper.getWidth().toLong() shl 32) or
                (wrapper.getHeight().toLong() and 0xffffffffL)
    }

    override fun applyFilter(start: ValueVector, end: ValueVector, velocity: ValueVector): ValueVector {
        val filter = target as ComponentHolder
        return filter.applyFilter(start, end, velocity)
    }

    override fun onBatchLoaded(job: BatchJob) {
        val continuation = target as CancellableContinuation<BatchJob?>
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(job))
        }
    }

    fun addFeedback(i: Int, txt: String, list: ArrayList<String>) {
        val dataHolder = target as PreviewViewModel
        val noiseReductionModel = dataHolder.getSelectedModel()
        val infos = dataHolder.processingModel.getOutputAudioProcessingInfoModels()
        var matchedInfo: OutputAudioProcessingInfoModel? = null
        if (infos != null) {
            // A linear search keeps the first output info whose noise-reduction id equals the
            // selected model's id.
            val it = infos.iterator()
            while (true) {
                if (!it.hasNext()) {
                    break
                }
                val item = it.next()
                if (item.getNoiseReductionInfoId() == noiseReductionModel?.getNoiseReductionInfoId()) {
                    matchedInfo = item
                    break
                }
            }
        }
        list.add(txt)
        val infoId = matchedInfo?.getNoiseReductionInfoId()
        // The selection task runs on a new IO scope only when a matching info with a non-null id
        // was found.
        if (infoId != null) {
            CoroutineScope(Dispatchers.IO).launch(block = ModelSelectionTask(infoId.toInt(), i, list, null, 2))
        }
    }

    override fun onAction(i: Int) {
        val uiStateViewFlow = (target as PreviewViewModel).uiStateView
        // Any action other than 5 only enables the sender. Action 5 disables it, sets the rating
        // store's rated flag, records feedback 5 with empty text and opens the store link.
        if (i != 5) {
            (uiStateViewFlow.value as FeedbackSender).setEnabled(true)
        } else {
            (uiStateViewFlow.value as FeedbackSender).setEnabled(false)
            (((uiStateViewFlow.value as FeedbackSender).holder.container as AppContainer)
                .ratingModule.store as RatingStore).rated.value = true
            addFeedback(5, "", ArrayList())
            // The store intent is started from the current activity, or from the app context when
            // no activity is present; any failure is swallowed.
            try {
                val uri = Uri.parse(AppInfo.url)
                val openStoreIntent = Intent("android.intent.action.VIEW", uri)
                // Android requires FLAG_ACTIVITY_NEW_TASK for the fallback start from the
                // application context.
                openStoreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                val activity = ActivityTracker.currentActivity()
                activity?.startActivity(openStoreIntent)
                val ctx = ActivityTracker.appContext()
                if (activity == null) ctx?.startActivity(openStoreIntent)
            } catch (_: Exception) {
            }
        }
    }

    override fun onViewSwiped(view: View): Boolean {
        val wrapper = target as SwipeDismissBehavior<*>
        if (wrapper.canSwipeDismissView(view)) {
            val rtl = view.getLayoutDirection() == 1
            val mode = wrapper.swipeDirection
            // Layout direction 1 is right-to-left. Swipe direction 0 in RTL or 1 in LTR slides the
            // view left by its width, and everything else slides it right. For example, a
            // 400-pixel LTR view with direction 1 gets dx -400.
            val goesHigh = (mode == 0 && rtl) || (mode == 1 && !rtl)
            val dx = if (goesHigh) {
                -view.getWidth()
            } else {
                view.getWidth()
            }
            view.offsetLeftAndRight(dx)
            view.setAlpha(0.0f)
            return true
        }
        return false
    }

    override fun applyWithTime(time: Long, start: ValueVector, end: ValueVector, velocity: ValueVector): ValueVector {
        val holder = target as ComponentHolder
        return holder.applyWithTime(time, start, end, velocity)
    }

    override fun onApplyWindowInsets(view: View, insets: InsetsCompat): InsetsCompat {
        val wrapper = target as BottomSheetHolder
        val listener = wrapper.listener
        if (listener != null) {
            // The old callback is removed first, so only the listener built from the newest insets
            // stays registered.
            wrapper.behavior.removeBottomSheetCallback(listener)
        }
        wrapper.listener = InsetsListenerImpl(wrapper.context, insets)
        wrapper.listener?.attach(wrapper.getWindow())
        wrapper.behavior.addBottomSheetCallback(wrapper.listener)
        return insets
    }

    override fun computeValue(time: Long, start: ValueVector, end: ValueVector, velocity: ValueVector): ValueVector {
        val holder = target as ComponentHolder
        return holder.computeValue(time, start, end, velocity)
    }

    override fun onInfoReady(noiseReductionModel: OutputAudioProcessingInfoModel) {
    }

}
