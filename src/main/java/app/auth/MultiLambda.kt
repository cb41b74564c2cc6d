/*
 * Bundles many unrelated one-argument callbacks into one class, with a selector fixed at
 * construction. [arity] picks the branch and [arg1] is the captured object; invoke casts both arg1
 * and its argument to the types that branch expects. The branches cover scrolling for lists,
 * grids, wheels and focused children, permission results for two pickers, database and cache
 * hooks, JSON building for job records, and chat state updates. Branches share no state beyond the
 * captured object. The one ordering rule is that selector and captured object must agree before
 * invoke runs, since a mismatch fails with a ClassCastException.
 */
package app.auth

import android.os.Build
import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.selection.SelectionHandleAnchor
import app.actions.AppRecentJobs
import app.actions.ChatJobResult
import app.actions.JobFileStatus
import app.chat.ui.ChatResultEvent
import app.chat.ui.ChatUiState
import app.chat.ui.ChatViewModel
import app.chat.ui.PendingToolAction
import billing.BillingRepository
import callbacks.ViewModelCallback
import checks.Checks
import com.bumptech.glide.e_2
import com.draranor.mediaPicker.data.enums.ComparisonType
import com.draranor.mediaPicker.data.enums.DialogType
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.CustomBillingProductItem
import com.valronia.video_compressor.model.MediaFile
import diskcache.DiskCache
import dismiss.DismissCallback
import geometry.OffsetBox
import history.HistoryRecord
import json.ArrayBuilder
import json.JsonValues
import json.ObjectBuilder
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.CompletableDeferred
import layout.Coordinates
import lazygrid.GridMeasureContext
import lazygrid.GridMeasureResult
import lazygrid.GridScrollState
import lazylayout.DisposeAction
import lazylayout.ScopeInvalidators
import lazylist.ItemKeyProvider
import lazylist.ListMeasureResult
import lazylist.ListScrollState
import mediapicker.MediaPickerViewModel
import noisepicker.AudioPickerViewModel
import org.draranor.cross_promo.activity.InterstitialAdActivity
import pickersdk.PickerSdkMappings
import reducersdk.ReducerSdkMappings
import roomdb.DatabaseConfig
import roomdb.DatabaseFactory
import roomdb.DatabaseHolder
import runtime.SnapshotState
import saveable.StateRegistry
import scroll.ScrollValueState
import semantics.PropertyReceiver
import sqlite.SupportDatabase
import textfield.CursorHandleState
import textfield.HandleInfo
import textfield.SelectionSemantics
import viewmodel.PromoViewModel
import wheel.WheelScrollHandler

/**
 * Runs one of several small function bodies, selected by [arity], on the captured [arg1].
 */
class MultiLambda : Function1<Any?, Any?> {
    /**
     * Branch selector read by invoke. Any value outside 0 to 27 falls through to the final branch,
     * which wraps arg1 in a DisposeAction with code 7.
     */
    @JvmField
    val arity: Int

    /**
     * Captured object for the selected branch. It is held as Any? and cast inside invoke, so a
     * wrong type only surfaces when the lambda runs.
     */
    @JvmField
    val arg1: Any?

    constructor(arity: Int, arg0: Any?, arg1: Any?) {
        // The arg0 parameter is not stored; only the selector and arg1 survive construction.
        this.arity = arity
        this.arg1 = arg1
    }

    /**
     * Fixes the selector at 16, so invoke runs the wheel-scroll branch against this handler.
     */
    constructor(handler: WheelScrollHandler, config: ScrollConfig) {
        arity = 16
        arg1 = handler
    }

    /**
     * Same result as the three-argument form, with the captured value first and the selector
     * second.
     */
    constructor(arg1: Any?, arity: Int) {
        this.arity = arity
        this.arg1 = arg1
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? {
        // Each branch returns Unit when it only has side effects, or the value it computes, such
        // as a Boolean predicate result or a consumed scroll delta.
        return when (arity) {
            0 -> {
                // Records the newly focused child's coordinates, where null clears them. If focus
                // tracking was on and the child's bounds are not fully visible in the viewport, it
                // starts the bring-into-view animation.
                val node = (arg1 as ScrollableNode).contentInViewNode
                node.focusedChild = p0 as Coordinates?
                if (node.trackingFocusedChild) {
                    val bounds = node.focusedChildBounds()
                    if (bounds != null && !node.isMaxVisible(node.viewportSize, bounds)) {
                        node.animationRequested = true
                        node.launchAnimation()
                    }
                }
                // Tracking is cleared whatever happened, so a later focus update does not animate
                // unless tracking is switched on again.
                node.trackingFocusedChild = false
                Unit
            }
            1 -> {
                // Forwards the packed offset to the dispatcher's scroll with its stored scope and
                // source, then re-wraps the packed value that comes back.
                val dispatcher = arg1 as ScrollDispatcher
                val offset = p0 as OffsetBox
                OffsetBox(dispatcher.dispatchScroll(dispatcher.scrollScope, offset.packedValue, dispatcher.scrollSource))
            }
            2 -> {
                // Handles a multi-permission request result for the media picker. All granted
                // leads to a grant; otherwise the SDK comparison decides between denial and
                // partial access.
                val viewModel = arg1 as MediaPickerViewModel
                val permissionsResult = p0 as Map<String, Boolean>
                // An empty result map also counts as all granted, because all returns true when
                // there are no values.
                if (permissionsResult.values.all { it }) {
                    viewModel.onPermissionGranted(DialogType.SYSTEM_PERMISSION_DIALOG)
                    return Unit
                }
                // Compares the device SDK level against 34 with the chosen comparison.
                val comparison = ComparisonType.GREATER_OR_EQUAL
                val sdkInt = Build.VERSION.SDK_INT
                // The table maps the comparison's ordinal to a branch number from 1 to 5. Any
                // other entry throws NoWhenBranchMatchedException.
                val mapping = PickerSdkMappings.`$SwitchMap$com$draranor$mediaPicker$data$enums$ComparisonType`
                val sdkMatches = when (mapping[comparison.ordinal]) {
                    1 -> sdkInt < 34
                    2 -> sdkInt <= 34
                    3 -> sdkInt == 34
                    4 -> sdkInt > 34
                    5 -> sdkInt >= 34
                    else -> throw NoWhenBranchMatchedException()
                }
                // Failing the SDK comparison is reported as a plain denial before any
                // per-permission inspection.
                if (!sdkMatches) {
                    viewModel.onPermissionDenied(DialogType.SYSTEM_PERMISSION_DIALOG)
                    return Unit
                }
                // Partial access needs the same SDK check, plus READ_MEDIA_VIDEO explicitly false
                // while every other requested permission is granted. For example,
                // {READ_MEDIA_VIDEO=false, READ_MEDIA_IMAGES=true} qualifies, but a result without
                // the video key does not, because the lookup then yields null rather than false.
                val partialAccess = when (mapping[comparison.ordinal]) {
                    1 -> sdkInt < 34
                    2 -> sdkInt <= 34
                    3 -> sdkInt == 34
                    4 -> sdkInt > 34
                    5 -> sdkInt >= 34
                    else -> throw NoWhenBranchMatchedException()
                } && permissionsResult["android.permission.READ_MEDIA_VIDEO"] == false &&
                    permissionsResult.all { (key, granted) -> key == "android.permission.READ_MEDIA_VIDEO" || granted }
                // Outcome 1 reports partial access and 0 reports denial, each with the system
                // permission dialog type.
                val permissionState = if (partialAccess) 1 else 0
                when (permissionState) {
                    1 -> viewModel.onPartialAccessGranted(DialogType.SYSTEM_PERMISSION_DIALOG)
                    0 -> viewModel.onPermissionDenied(DialogType.SYSTEM_PERMISSION_DIALOG)
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }
            3 -> {
                // Returns true only when the record has a non-null path contained in the captured
                // set, so records without a path are always rejected.
                val paths = arg1 as HashSet<String>
                val path = (p0 as HistoryRecord).path
                path != null && paths.contains(path)
            }
            // Ignores both the captured value and the argument and returns an already-completed
            // deferred holding Unit.
            4 -> CompletableDeferred(Unit)
            5 -> {
                // Deduplicates incoming products through a HashSet, so equality of the product
                // items decides what counts as a duplicate. Their original order is not preserved
                // in the list stored on the repository.
                val repository = arg1 as BillingRepository
                val productList = p0 as List<CustomBillingProductItem>
                val unique = HashSet<CustomBillingProductItem>()
                for (item in productList) {
                    unique.add(item)
                }
                val uniqueList = unique.toList()
                var result = ArrayList<CustomBillingProductItem>()
                try {
                    // An empty input leaves the repository with a new empty list rather than null.
                    if (uniqueList.isEmpty()) {
                        result = ArrayList()
                    } else {
                        for (item in uniqueList) {
                            result.add(item)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                repository.products = result
                Unit
            }
            6 -> {
                val context = arg1 as GridMeasureContext
                // Measures the line at the given index using the context's own line spec and
                // returns that measurement.
                context.measureLine(p0 as Int, context.lineSpec)
            }
            7 -> {
                // Handles one drag delta for a lazy grid. The sign is flipped on entry and again
                // on exit, so the caller gets back the consumed amount in its own direction.
                val gridState = arg1 as GridScrollState
                var delta = -(p0 as Float)
                // Scrolling toward an edge that cannot move further consumes nothing. A negative
                // internal delta needs forward room, and a positive one needs backward room.
                if (delta < 0f && !gridState.canScrollForward() || delta > 0f && !gridState.canScrollBackward()) {
                    delta = 0f
                } else {
                    // Pending scroll from an earlier pass must be within half a pixel of zero
                    // before a new drag is added; otherwise the check fails with the given
                    // message.
                    if (!(abs(gridState.scrollToBeConsumed) <= 0.5f)) {
                        Checks.throwIllegalState("entered drag with non-zero pending scroll")
                    }
                    gridState.hasScrolled = true
                    gridState.scrollToBeConsumed += delta
                    // Work is done only when more than half a pixel is pending. For example, 0.4
                    // stays pending, while 2.6 is rounded to a 3-pixel shift.
                    if (abs(gridState.scrollToBeConsumed) > 0.5f) {
                        val pending = gridState.scrollToBeConsumed
                        val intDelta = Math.round(pending)
                        var applied: GridMeasureResult? = null
                        // First tries to shift the current measure result by the whole-pixel delta
                        // without remeasuring. The flag passed is true only while no lookahead
                        // pass has occurred.
                        val scrolled = ((gridState.layoutInfoState as SnapshotState).getValue() as GridMeasureResult)
                            .copyWithDelta(intDelta, !gridState.hasLookaheadOccurred)
                        if (scrolled != null) {
                            val approach = gridState.approachLayoutInfo
                            // When an approach layout exists, it must accept the same shift too.
                            // If it refuses, applied stays null and a remeasure is forced instead.
                            if (approach != null) {
                                val approachScrolled = approach.copyWithDelta(intDelta, true)
                                if (approachScrolled != null) {
                                    gridState.approachLayoutInfo = approachScrolled
                                    applied = scrolled
                                }
                            } else {
                                applied = scrolled
                            }
                        } else {
                            applied = scrolled
                        }
                        // After a successful shift, the result is applied and placement is
                        // invalidated. Prefetch is told the consumed amount, which is the pending
                        // value minus what still remains.
                        if (applied != null) {
                            gridState.applyMeasureResult(applied, gridState.hasLookaheadOccurred, true)
                            ScopeInvalidators.invalidate(gridState.placementScopeInvalidator)
                            gridState.notifyPrefetch(pending - gridState.scrollToBeConsumed, applied)
                        } else {
                            // Without a shiftable result, a remeasure is requested when available,
                            // and prefetch is given the current layout info.
                            val remeasurement = gridState.remeasurement
                            if (remeasurement != null) {
                                remeasurement.forceRemeasure()
                            }
                            gridState.notifyPrefetch(pending - gridState.scrollToBeConsumed, gridState.layoutInfo())
                        }
                    }
                    // Scroll still above half a pixel is subtracted from the reported delta and
                    // discarded. For example, a drag of 10 gives an internal delta of -10; with -4
                    // left over it becomes -6, and 6 is returned as consumed.
                    if (!(abs(gridState.scrollToBeConsumed) <= 0.5f)) {
                        delta -= gridState.scrollToBeConsumed
                        gridState.scrollToBeConsumed = 0f
                    }
                }
                -delta
            }
            8 -> {
                (arg1 as DatabaseHolder).database = p0 as SupportDatabase
                Unit
            }
            // Returns the factory's open helper built for the given configuration.
            9 -> (arg1 as DatabaseFactory).createOpenHelper(p0 as DatabaseConfig)
            10 -> {
                (arg1 as DiskCache).hasJournalErrors = true
                Unit
            }
            // Maps an item index to its key through the provider.
            11 -> (arg1 as ItemKeyProvider).getKey(p0 as Int)
            12 -> {
                // Same drag algorithm as the grid branch, applied to a lazy list state, except
                // that no hasScrolled flag is set here.
                val listState = arg1 as ListScrollState
                var delta = -(p0 as Float)
                if (delta < 0f && !listState.canScrollForward() || delta > 0f && !listState.canScrollBackward()) {
                    delta = 0f
                } else {
                    if (!(abs(listState.scrollToBeConsumed) <= 0.5f)) {
                        Checks.throwIllegalState("entered drag with non-zero pending scroll")
                    }
                    listState.scrollToBeConsumed += delta
                    // As in the grid branch, a pending amount above half a pixel is rounded to
                    // whole pixels and tried as a cheap shift before falling back to
                    // remeasurement.
                    if (abs(listState.scrollToBeConsumed) > 0.5f) {
                        val pending = listState.scrollToBeConsumed
                        val intDelta = pending.roundToInt()
                        var applied: ListMeasureResult? = null
                        val scrolled = ((listState.layoutInfoState as SnapshotState).getValue() as ListMeasureResult)
                            .copyWithDelta(intDelta, !listState.hasLookaheadOccurred)
                        if (scrolled != null) {
                            val approach = listState.approachLayoutInfo
                            if (approach != null) {
                                val approachScrolled = approach.copyWithDelta(intDelta, true)
                                if (approachScrolled != null) {
                                    listState.approachLayoutInfo = approachScrolled
                                    applied = scrolled
                                }
                            } else {
                                applied = scrolled
                            }
                        } else {
                            applied = scrolled
                        }
                        if (applied != null) {
                            listState.applyMeasureResult(applied, listState.hasLookaheadOccurred, true)
                            ScopeInvalidators.invalidate(listState.placementScopeInvalidator)
                            listState.notifyPrefetch(pending - listState.scrollToBeConsumed, applied)
                        } else {
                            val remeasurement = listState.remeasurement
                            if (remeasurement != null) {
                                remeasurement.forceRemeasure()
                            }
                            listState.notifyPrefetch(pending - listState.scrollToBeConsumed, listState.layoutInfo())
                        }
                    }
                    // Leftover pending scroll is removed from the reported delta and reset to
                    // zero, so the next drag passes the half-pixel entry check.
                    if (!(abs(listState.scrollToBeConsumed) <= 0.5f)) {
                        delta -= listState.scrollToBeConsumed
                        listState.scrollToBeConsumed = 0f
                    }
                }
                -delta
            }
            // Wraps the captured object in a DisposeAction with code 0; the argument is ignored.
            13 -> DisposeAction(arg1, 0)
            14 -> DisposeAction(arg1, 2)
            // Asks the registry whether the value can be saved. With no registry captured, every
            // value is accepted.
            15 -> (arg1 as StateRegistry?)?.canBeSaved(p0) ?: true
            16 -> {
                // Turns a pixel delta into whole item steps and moves the index, clamped by
                // coerceIndex. A delta of 130 with an item size of 50 rounds 2.6 to 3 steps, and a
                // zero item size produces no movement.
                val handler = arg1 as WheelScrollHandler
                val delta = p0 as Float
                val state = handler.wheelState
                val steps = (if (state.itemSize() != 0) delta / state.itemSize() else 0f).roundToInt()
                val index = state.coerceIndex(state.currentIndex() + steps)
                state.indexState.setIndex(index)
                Unit
            }
            17 -> {
                ((arg1 as DismissCallback).owner as PromoViewModel).isDialogVisible.value = false
                Unit
            }
            18 -> {
                // Same permission handling as branch 2, here for the audio picker view model with
                // that module's own enums and mapping table.
                val viewModel = arg1 as AudioPickerViewModel
                val permissionsResult = p0 as Map<String, Boolean>
                if (permissionsResult.values.all { it }) {
                    viewModel.onPermissionGranted(com.draranor.noise_reducer_v3.newAppV1V3.data.enums.DialogType.SYSTEM_PERMISSION_DIALOG)
                    return Unit
                }
                // Compares the device SDK level against 34 with the chosen comparison.
                val comparison = com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ComparisonType.GREATER_OR_EQUAL
                val sdkInt = Build.VERSION.SDK_INT
                val mapping = ReducerSdkMappings.`$SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$ComparisonType`
                val sdkMatches = when (mapping[comparison.ordinal]) {
                    1 -> sdkInt < 34
                    2 -> sdkInt <= 34
                    3 -> sdkInt == 34
                    4 -> sdkInt > 34
                    5 -> sdkInt >= 34
                    else -> throw NoWhenBranchMatchedException()
                }
                if (!sdkMatches) {
                    viewModel.onPermissionDenied(com.draranor.noise_reducer_v3.newAppV1V3.data.enums.DialogType.SYSTEM_PERMISSION_DIALOG)
                    return Unit
                }
                // As in branch 2, partial access needs READ_MEDIA_VIDEO explicitly false and every
                // other requested permission granted.
                val partialAccess = when (mapping[comparison.ordinal]) {
                    1 -> sdkInt < 34
                    2 -> sdkInt <= 34
                    3 -> sdkInt == 34
                    4 -> sdkInt > 34
                    5 -> sdkInt >= 34
                    else -> throw NoWhenBranchMatchedException()
                } && permissionsResult["android.permission.READ_MEDIA_VIDEO"] == false &&
                    permissionsResult.all { (key, granted) -> key == "android.permission.READ_MEDIA_VIDEO" || granted }
                val permissionState = if (partialAccess) 1 else 0
                when (permissionState) {
                    1 -> viewModel.onPartialAccessGranted(com.draranor.noise_reducer_v3.newAppV1V3.data.enums.DialogType.SYSTEM_PERMISSION_DIALOG)
                    0 -> viewModel.onPermissionDenied(com.draranor.noise_reducer_v3.newAppV1V3.data.enums.DialogType.SYSTEM_PERMISSION_DIALOG)
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }
            19 -> {
                // Appends one JSON object per recent job file, in list order, with name, size,
                // duration and saved-time entries.
                val jobs = arg1 as AppRecentJobs
                val array = p0 as ArrayBuilder
                for (job in jobs.files) {
                    val item = ObjectBuilder()
                    e_2.R(item, "fileName", job.fileName)
                    e_2.Q(item, "sizeMB", job.sizeMb)
                    e_2.Q(item, "durationSeconds", job.durationSeconds)
                    e_2.R(item, "savedAt", job.savedAt)
                    array.add(item.build())
                }
                Unit
            }
            20 -> {
                // Fills the object builder from a job status. Name, progress, sizes, saved percent
                // and error are passed only when non-null, while state is passed unconditionally.
                val status = arg1 as JobFileStatus
                val builder = p0 as ObjectBuilder
                val fileName = status.fileName
                if (fileName != null) {
                    e_2.R(builder, "fileName", fileName)
                }
                e_2.R(builder, "state", status.state)
                val progressPercent = status.progressPercent
                // Numeric fields are converted to fixed types before being passed: progress to
                // Int, byte counts to Long, and saved percent to Double.
                if (progressPercent != null) {
                    e_2.Q(builder, "progressPercent", progressPercent.toInt())
                }
                val currentSizeBytes = status.currentSizeBytes
                if (currentSizeBytes != null) {
                    e_2.Q(builder, "currentSizeBytes", currentSizeBytes.toLong())
                }
                val outputBytes = status.outputBytes
                if (outputBytes != null) {
                    e_2.Q(builder, "outputBytes", outputBytes.toLong())
                }
                val originalBytes = status.originalBytes
                if (originalBytes != null) {
                    e_2.Q(builder, "originalBytes", originalBytes.toLong())
                }
                val savedPercent = status.savedPercent
                if (savedPercent != null) {
                    e_2.Q(builder, "savedPercent", savedPercent.toDouble())
                }
                val error = status.error
                if (error != null) {
                    e_2.R(builder, "error", error)
                }
                Unit
            }
            21 -> {
                // Adds each captured string as a JSON primitive, keeping list order.
                val values = arg1 as List<String>
                val array = p0 as ArrayBuilder
                for (value in values) {
                    array.add(JsonValues.primitive(value))
                }
                Unit
            }
            22 -> {
                (arg1 as InterstitialAdActivity).handleBackPress()
                Unit
            }
            23 -> {
                // Publishes the handle semantics for the text cursor: a cursor handle at the
                // state's current position, anchored in the middle, with the final flag set to
                // true.
                val cursorState = arg1 as CursorHandleState
                (p0 as PropertyReceiver).set(
                    SelectionSemantics.handleInfoKey,
                    HandleInfo(Handle.Cursor, cursorState.position(), SelectionHandleAnchor.Middle, true)
                )
                Unit
            }
            24 -> {
                // Clamps a scroll delta so the value stays between 0 and the maximum, then returns
                // the delta actually applied. At value 90 with maximum 100, a delta of 25 becomes
                // 10; at value 5, a delta of -20 becomes -5.
                val state = arg1 as ScrollValueState
                var delta = p0 as Float
                val target = state.currentValue() + delta
                val max = state.maxValue
                if (target > max.floatValue()) {
                    delta = max.floatValue() - state.currentValue()
                } else if (target < 0f) {
                    delta = -state.currentValue()
                }
                val newValue = state.currentValue() + delta
                state.valueState.updateValue(newValue)
                delta
            }
            25 -> {
                // Keeps a media file unless its URI string is in the excluded set; files with no
                // URI are always kept.
                val excluded = arg1 as Set<String>
                val file = p0 as MediaFile
                var keep = true
                val uri = file.uri
                if (uri != null) {
                    val key = uri.toString()
                    keep = !excluded.contains(key)
                }
                keep
            }
            // Returns a copy of the given chat state that carries the captured job result as a
            // pending tool action.
            26 -> ChatUiState.copyWith(p0 as ChatUiState, null, PendingToolAction(arg1 as ChatJobResult), 55)
            27 -> {
                // Ends processing on the owning chat view model, then emits a result event with an
                // empty list, the user flag from the argument and the view model's current mode.
                val callback = arg1 as ViewModelCallback
                val fromUser = p0 as Boolean
                val viewModel = callback.owner as ChatViewModel
                viewModel.isProcessing.value = false
                viewModel.events.tryEmit(ChatResultEvent(false, 0, null, emptyList(), fromUser, viewModel.currentMode()))
                Unit
            }
            else -> DisposeAction(arg1, 7)
        }
    }
}
