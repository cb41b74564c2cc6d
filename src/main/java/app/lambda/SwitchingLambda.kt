/*
 * Bundles many small callbacks into one function object. A numeric kind picks the branch, and the
 * receiver and argument captured at construction are cast to the types that branch expects.
 * Callers build an instance with the kind and the two captured values, then invoke it with no
 * arguments. Depending on the branch, the result is Unit, a Boolean, a computed value or null.
 * Kind 28 schedules a new instance of kind 29 on the connection's settings queue; kind 29 falls to
 * the final branch, so those two run as a pair across threads.
 */
package app.lambda

import about.OpenAboutEvent
import analytics.EventLogTask
import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.textclassifier.TextClassification
import android.webkit.MimeTypeMap
import androidx.compose.foundation.text.Handle
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.core.content.FileProvider
import androidx.lifecycle.Q_2
import bundles.BundleHelper
import callback.CallbackResult
import callback.ResultCallbackHolder
import collection.ScatterGroup
import com.draranor.compose_rating_module.common.data.enums.StarTypes
import com.draranor.mediaPicker.data.enums.SortMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.PreviewMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import com.valronia.video_compressor.noise_reducer_v3.data.enums.SettingOptions
import content.WriteBody
import density.DensityScope
import descriptors.DescriptorBuildLambda
import descriptors.ElementBuildLambda
import descriptors.ElementSource
import dimension.DimensionSize
import eventhub.EventChannels
import files.DeleteTask
import files.DeleteViewModel
import app.ui.components.MediaActionHandler
import filters.MediaTypeFilterHandler
import filterstate.MediaFilterState
import gallery.GalleryScreenHolder
import geometry.PackedPosition
import handlers.SettingsMenuHandler
import handlers.SettingsReader
import holders.StateBundle
import home.HomeScreenModel
import http2.ConnectionHandle
import http2.PeerSettings
import http2.StreamHandle
import inspect.CompositionObserver
import inspect.SlotLocation
import io.ktor.utils.io.I_2
import io.ktor.utils.io.m_2
import java.io.File
import java.io.IOException
import jobs.ModelDownloadEvent
import json.AlternativeNames
import json.JsonFormat
import jsonsupport.JsonChecks
import kinds.EnumKinds
import kinds.PolymorphicKinds
import kinds.StructureKinds
import kinds.TypeDescriptor
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.B_2
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonDecodingException
import launching.LaunchBlock
import lists.StateListHolder
import media.MediaAction
import media.MediaSelection
import mediatypes.MediaTypeModel
import events.HolderLambda
import okhttp3.internal.http2.ErrorCode
import options.ActivityOptionsHelper
import owners.ViewModelOwner
import picker.MediaSelectionListener
import picker.SortModeListener
import platform.PlatformHolder
import app.ads3.PreviewViewModel
import preview.PreviewHolder
import processingscreen.ProcessingViewModel
import rating.RatingViewModel
import recent.RecentFile
import runtime.ReadableCell
import runtime.RememberedWrapper
import runtime.SlotTableSupport
import runtime.StateCell
import runtime.ValueSink
import screens.ScreenHolder
import selection.FieldSelectionManager
import serializers.DescriptorSource
import serializers.EnumSerializerImpl
import serializers.EnumTypeDescriptor
import settingsscreen.SettingsViewModel
import shared.SharedStatics
import sheetactions.SheetHideTask
import sheets.SheetController
import sheets.SheetExpandTask
import sheets.SheetStateHolder
import strings.TextMatcher
import tasks.TaskQueues
import toast.ToastHelper
import tracking.ActivityTracker
import unit.IntDimension
import unit.PackedOffset
import urls.ParsedUrl
import writers.WriteBodyTask

/**
 * The kind fixes how receiver and argument are read, so a receiver or argument of the wrong type
 * for its kind fails with a cast exception only when invoke runs, not at construction.
 */
class SwitchingLambda(
    val kind: Int,
    val receiver: Any?,
    val argument: Any?,
) : () -> Any? {
    /**
     * Kind 6 launches the block undispatched in the given scope, so no separate kind number is
     * needed at the call site.
     */
    constructor(scope: CoroutineScope, block: suspend () -> Unit) : this(6, scope, block)

    /**
     * Each call re-reads receiver and argument, so values that are state cells or providers are
     * sampled at call time, not at construction.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Calls the provider on every invoke, so the packed offset follows whatever size
                // the provider currently returns.
                val sender = receiver as DensityScope
                val provider = argument as () -> Any?
                val r = provider.invoke() as DimensionSize
                return PackedOffset(android.support.v4.media.session.a_2.B(sender.toPixelSize(r)))
            }
            1 -> {
                // Passes the result to the holder's onResult callback and adds nothing of its own.
                val host = receiver as ResultCallbackHolder
                val value = argument as CallbackResult
                host.onResult.invoke(value)
                return Unit
            }
            2 -> {
                // The text's hash is the request code, or 0 when the text is null.
                // FLAG_UPDATE_CURRENT means that two texts with equal hashes share one
                // PendingIntent, and the later call replaces the earlier one's extras.
                val context = receiver as Context
                val textClassification = argument as TextClassification
                val intent =
                    PendingIntent.getActivity(
                        context,
                        textClassification.text?.hashCode() ?: 0,
                        textClassification.intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                // On API 34 and above the send carries an options bundle built by
                // ActivityOptionsHelper, and a cancelled PendingIntent is logged rather than
                // thrown.
                if (Build.VERSION.SDK_INT >= 34) {
                    try {
                        val bundle = ActivityOptionsHelper.configure(ActivityOptions.makeBasic()).toBundle()
                        intent.send(bundle)
                    } catch (e: PendingIntent.CanceledException) {
                        Log.e("TextClassification", "error sending pendingIntent: $intent error: $e")
                    }
                } else {
                    intent.send()
                }
                return Unit
            }
            4 -> {
                // The sort mode is stored before the menu is hidden and before the listener runs,
                // so the listener sees the new mode already in state; a null listener is simply
                // skipped.
                val state = receiver as StateBundle
                val sortMode = argument as SortMode
                (state.sortModeState as StateCell<Any?>).value = sortMode
                (state.menuVisibleState as StateCell<Any?>).value = false
                (state.sortListener as SortModeListener?)?.onSortModeSelected(sortMode)
                return Unit
            }
            5 -> {
                // The write body runs in GlobalScope under the given coroutine context, so its
                // lifetime is not tied to any caller's scope.
                val httpClientCallStub = receiver as CoroutineContext
                val body = argument as WriteBody
                return I_2.c(GlobalScope, httpClientCallStub, 2, WriteBodyTask(body, null, 1)).n as m_2
            }
            7 -> {
                // Returns where the text-field magnifier should be centred: x is the drag point
                // clamped to the current line, and y is the middle of that line.
                val controller = receiver as FieldSelectionManager
                val textState = argument as ReadableCell<*>
                // Upper 32 bits of the packed size are the magnifier width; zero means no size is
                // known yet, which turns off the distance check further down.
                val magnifierSize = (textState.value as IntDimension).packedValue
                // Every null or empty input along the way (no drag, no text, no handle, no layout)
                // drops through to the unspecified position at the end.
                val position = controller.dragPosition()
                if (position != null) {
                    val text = controller.transformedText()
                    if (text != null && text.text.length != 0) {
                        val handle = (controller.draggingHandle as StateCell<*>).value as Handle?
                        if (handle != null) {
                            // Start handles use the upper half of the packed selection, the end handle the lower half.
                            val offset =
                                when (handle) {
                                    Handle.Cursor,
                                    Handle.SelectionStart -> controller.currentValue().selection shr 32
                                    Handle.SelectionEnd -> controller.currentValue().selection and 4294967295L
                                }.toInt()
                            // The handle offset is in original text, so it is mapped into
                            // transformed text and clamped to that text's length before the line
                            // lookup.
                            val layoutResult = controller.fieldState?.layoutResult()
                            if (layoutResult != null) {
                                val textFieldValue = controller.fieldState?.textDelegate?.text
                                if (textFieldValue != null) {
                                    val transformedText =
                                        controller.offsetMapping.originalToTransformed(offset)
                                            .coerceIn(0, textFieldValue.text.length)
                                    val dragPosition =
                                        Float.fromBits((layoutResult.toLocalPosition(position.packedValue) shr 32).toInt())
                                    val layoutInput = layoutResult.layout
                                    val multiParagraph = layoutInput.paragraphs
                                    val line = multiParagraph.lineForOffset(transformedText)
                                    val lineLeft = layoutInput.lineLeft(line)
                                    val lineRight = layoutInput.lineRight(line)
                                    // minOf/maxOf make the clamp work even when lineLeft is larger
                                    // than lineRight, as it can be for right-to-left lines.
                                    val adjustedXPosition = dragPosition.coerceIn(minOf(lineLeft, lineRight), maxOf(lineLeft, lineRight))
                                    // Example: a line spanning x 10 to 200 with a drag at 250
                                    // clamps to 200, a gap of 50. An 80-wide magnifier allows 40,
                                    // so the result is unspecified. A 120-wide magnifier allows
                                    // 60, so the result is (200, middle of the line).
                                    if (
                                        magnifierSize == 0L ||
                                        !(abs(dragPosition - adjustedXPosition) > (magnifierSize shr 32).toInt() / 2)
                                    ) {
                                        val top = multiParagraph.lineTop(line)
                                        val bottom = multiParagraph.lineBottom(line)
                                        // Vertical centre of the line: top 40 and bottom 60 give
                                        // 50.
                                        val adjustedYPosition = (bottom - top) / 2 + top
                                        return PackedPosition(
                                            (adjustedXPosition.toRawBits().toLong() shl 32) or
                                                (adjustedYPosition.toRawBits().toLong() and 4294967295L)
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                // Unspecified position.
                return PackedPosition(9205357640488583168L)
            }
            8 -> {
                // The expand task is launched only when confirmValueChange accepts
                // PartiallyExpanded; true is returned either way.
                val sheet = receiver as SheetStateHolder
                val scope = argument as CoroutineScope
                if (sheet.state.confirmValueChange.invoke(SheetValue.PartiallyExpanded) as Boolean) {
                    scope.launch(block = SheetExpandTask(sheet, null, 7))
                }
                return true
            }
            9 -> {
                // Launches the hide task on the given scope and returns true right away, before
                // the sheet has finished hiding.
                val scope = receiver as CoroutineScope
                val value = argument as SheetController
                scope.launch(block = SheetHideTask(value, null, 0))
                return true
            }
            10 -> {
                // The delete task runs in the scope obtained from the view model, so it is bound
                // to the view model's lifetime, and the callback is handed to that task.
                val navigator = receiver as ViewModelOwner
                val callback = argument as () -> Any?
                val viewModel = navigator.viewModel as DeleteViewModel
                Q_2.i(viewModel).launch(block = DeleteTask(callback, null, 0))
                return Unit
            }
            11 -> {
                val viewModel = receiver as StateBundle
                val recentFile = argument as RecentFile
                val viewEvent = viewModel.screenModel as HomeScreenModel
                val filePath = recentFile.path
                // Without a foreground activity nothing happens at all: no analytics event, no
                // viewer and no toast.
                val currentActivity = ActivityTracker.foregroundActivity() ?: return Unit
                // While processing is running, the tap is ignored entirely.
                if (!viewEvent.processingTracker.isRunning()) {
                    val context = ActivityTracker.lastActivity()
                    if (context != null) {
                        val bundle = BundleHelper.singleEntry("impression", "recent_file_button_click")
                        // The analytics event is sent on its own thread, using the last tracked
                        // activity, so logging never blocks the tap.
                        Thread(EventLogTask(context, "home_screen_feature_click_event", bundle, 3)).start()
                    }
                    try {
                        val file = File(filePath)
                        // The file is shared through FileProvider; the read-grant flag lets the
                        // viewing app open the content URI.
                        val fileUri = FileProvider.d(currentActivity, file)
                        val mimeType =
                            MimeTypeMap.getFileExtensionFromUrl(filePath)
                                ?.let { extension -> MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) } ?: "video/*"
                        val intent = Intent(Intent.ACTION_VIEW)
                            .setDataAndType(fileUri, mimeType)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        currentActivity.startActivity(intent)
                    } catch (e: Exception) {
                        ToastHelper.show(
                            currentActivity,
                            0,
                            currentActivity.getString(2131951876)
                        )
                    }
                }
                return Unit
            }
            12 -> {
                // Walks a scatter set's control words: each byte describes one slot, and a byte
                // below 128 marks an occupied slot. Only indices up to size minus 2 are walked, so
                // the final metadata word is never read.
                val group = receiver as ScatterGroup
                val collector = argument as ValueSink
                val slots = group.elements
                val control = group.metadata
                val lastIndex = control.size - 2
                // Walks the control words and passes every occupied slot to the collector.
                if (lastIndex >= 0) {
                    for (index in 0..lastIndex) {
                        var value = control[index]
                        // Skips a whole word when every one of its eight bytes has its high bit
                        // set and its lowest bit clear, since no byte of that kind can mark an
                        // occupied slot.
                        if ((value.inv() shl 7) and value and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                            // Gives 7 bytes for the word at lastIndex and 8 for every earlier
                            // word. For example, with lastIndex 3, index 3 yields 7 and index 1
                            // yields 8.
                            val bitCount = 8 - (index - lastIndex).inv().ushr(31)
                            for (bitIndex in 0 until bitCount) {
                                if ((value and 255L) < 128L) {
                                    // Each word covers eight slots, so byte bitIndex of word index
                                    // maps to slot index*8+bitIndex; word 2, byte 5 is slot 21.
                                    val elementIndex = (index shl 3) + bitIndex
                                    collector.add(slots[elementIndex])
                                }
                                value = value shr 8
                            }
                            // Only the final word has fewer than 8 bytes, so this ends the walk
                            // after it.
                            if (bitCount != 8) break
                        }
                        if (index == lastIndex) break
                    }
                }
                return Unit
            }
            13 -> {
                val host = receiver as GalleryScreenHolder
                val job = argument as MediaSelection
                (host.loadingState as StateCell<Any?>).value = true
                val gallerySelection = host.selectionListener as MediaSelectionListener? ?: return null
                gallerySelection.onMediaConfirmed(job.source, job.items, HolderLambda(host, 20))
                return Unit
            }
            14 -> {
                val parts = receiver as ArrayList<*>
                val url = argument as ParsedUrl
                val path = url.urlString
                val afterSchemeAndHost =
                    if (parts.isNotEmpty()) {
                        val pathStart = path.indexOf('/', url.protocol.name.length + 3)
                        if (pathStart != -1) {
                            val queryStart = path.indexOfAny(charArrayOf('?', '#'), pathStart, false)
                            // The path stops at the first '?' or '#', so query and fragment are
                            // dropped; with neither present the rest of the string is kept.
                            if (queryStart == -1) path.substring(pathStart) else path.substring(pathStart, queryStart)
                        } else {
                            ""
                        }
                    } else {
                        ""
                    }
                // An empty string is returned when the list is empty or when no '/' follows the
                // host.
                return afterSchemeAndHost
            }
            15 -> {
                val value = receiver as String
                val urlStringParameterName = argument as ElementSource
                // Passes the name, the standard structure kind, an empty descriptor array and a
                // builder lambda that wraps the element source.
                return com.bumptech.glide.f_2.k(
                    value,
                    StructureKinds.standard,
                    arrayOf<TypeDescriptor>(),
                    ElementBuildLambda(urlStringParameterName, 0)
                )
            }
            17 -> {
                val listGenerator = receiver as EnumSerializerImpl
                val lLength = argument as String
                // An overridden descriptor wins. Otherwise a new enum descriptor is built on each
                // call, with one element per value in declaration order, named by the value's
                // name.
                return listGenerator.overriddenDescriptor ?: EnumTypeDescriptor(lLength, listGenerator.values.size).also { newList ->
                    listGenerator.values.forEach { c ->
                        newList.addElement(c.name, false)
                    }
                }
            }
            21 -> {
                val prefixedCamelCaseNamesDescriptor = receiver as TypeDescriptor
                val prefixedCamelCaseNamesOptions = argument as JsonFormat
                val names = LinkedHashMap<String, Int>()
                // Validation runs first, so a descriptor rejected by JsonChecks throws before any
                // names are collected.
                JsonChecks.validate(prefixedCamelCaseNamesDescriptor, prefixedCamelCaseNamesOptions)
                for (index in 0 until prefixedCamelCaseNamesDescriptor.elementsCount()) {
                    // singleOrNull skips elements that carry no AlternativeNames annotation and
                    // also elements that carry more than one.
                    val alternativeNames =
                        prefixedCamelCaseNamesDescriptor.elementAnnotations(index)
                            .filterIsInstance<AlternativeNames>()
                            .singleOrNull() ?: continue
                    for (name in alternativeNames.names) {
                        val kind = if (prefixedCamelCaseNamesDescriptor.kind() == EnumKinds.enumKind) "enum value" else "property"
                        // Example: if element 0 lists "a" and "b" and element 2 lists "b", then
                        // processing element 2 throws, naming element 2 as the new one and element
                        // 0 as the earlier holder of "b".
                        if (name in names) {
                            val message =
                                "The suggested name '$name' for $kind ${prefixedCamelCaseNamesDescriptor.elementName(index)}" +
                                    " is already one of the names for $kind" +
                                    " ${prefixedCamelCaseNamesDescriptor.elementName(names.getValue(name))} in $prefixedCamelCaseNamesDescriptor"
                            throw JsonDecodingException(JsonChecks.formatMessage(-1, message, null, null, null), message)
                        } else {
                            names[name] = index
                        }
                    }
                }
                // The LinkedHashMap keeps the order in which names were found; when nothing was
                // collected, an empty map is returned instead.
                return if (names.isEmpty()) emptyMap<String, Int>() else names
            }
            3 -> {
                val json = receiver as TextMatcher
                val string = argument as String
                // Searches the whole string from index 0 and returns whatever find yields,
                // including no match.
                return json.find(string, 0)
            }
            6 -> {
                val scope = receiver as CoroutineScope
                val body = argument as suspend () -> Unit
                // UNDISPATCHED runs the block on the calling thread until its first suspension,
                // before this invoke returns.
                scope.launch(start = CoroutineStart.UNDISPATCHED, block = LaunchBlock(body, null))
                return Unit
            }
            16 -> {
                val host = receiver as ScreenHolder
                val item = argument as MediaTypeModel
                ((host.target as StateListHolder).items as SnapshotStateList<*>).forEach {
                    val model = it as MediaTypeModel
                    model.selectedState.value = model == item
                }
                // The filter's selected type is updated only when a handler is attached; the list
                // selection above changes either way.
                val handler = host.listener as MediaTypeFilterHandler?
                if (handler != null) {
                    val filterState = handler.owner.state as MediaFilterState
                    (filterState.selectedTypeState as StateCell<Any?>).value = item.type
                }
                return Unit
            }
            19 -> {
                val host = receiver as ScreenHolder
                val action = argument as MediaAction
                // With no handler attached the action is dropped silently.
                val handler = host.target as MediaActionHandler?
                handler?.onAction(action)
                return Unit
            }
            20 -> {
                val host = receiver as ScreenHolder
                val typeInput = argument as StarTypes
                val ratingViewModel = host.target as RatingViewModel
                // The rating is stored, then the dialog is hidden, then the tracker is told, so
                // the tracker runs after the state already shows the new rating.
                ratingViewModel.ratingState.value = typeInput.value
                val rating = typeInput.value
                ratingViewModel.dialogVisible.value = false
                ratingViewModel.ratingTracker.onRated(rating)
                return Unit
            }
            18 -> {
                val value = receiver as String
                val nameRelativeMediaType = argument as DescriptorSource
                // Same pattern as kind 15, but with the sealed polymorphic kind and a builder
                // lambda that wraps the descriptor source.
                return com.bumptech.glide.f_2.k(
                    value,
                    PolymorphicKinds.sealedKind,
                    arrayOf<TypeDescriptor>(),
                    DescriptorBuildLambda(nameRelativeMediaType, 7)
                )
            }
            24 -> {
                val host = receiver as PreviewHolder
                val name = argument as PreviewMode
                val viewModel = host.viewModel as PreviewViewModel
                // The static prepare call runs before the preview is selected on the view model.
                PreviewViewModel.prepare()
                viewModel.selectPreview(name)
                return Unit
            }
            23 -> {
                // Returns the path to the first place in the composition's slot table that holds
                // the target, either directly or inside a RememberedWrapper. An empty list is
                // returned when the composition is not tracking or the target is not found.
                val observer = receiver as CompositionObserver
                val target = argument
                val composition = observer.composition
                val slotTable = composition.slotTable
                var result: Collection<Any?> = emptyList()
                if (composition.isTracking) {
                    var found: SlotLocation? = null
                    val reader = slotTable.openReader()
                    try {
                        // Finds the first group whose node or slot holds the target.
                        search@ for (group in 0 until slotTable.groupsSize) {
                            // Within one group, the node is checked before that group's slots, so
                            // a match on the node gives a location with a null slot.
                            if (reader.isNode(group)) {
                                val node = reader.node(group)
                                if (node === target || (node as? RememberedWrapper)?.wrapped === target) {
                                    found = SlotLocation(group, null)
                                    break@search
                                }
                            }
                            val groups = reader.groups
                            val slotStart = SlotTableSupport.slotAnchor(group, groups)
                            val next = group + 1
                            // Groups take five ints each, and index 4 is the slot start. A group's
                            // slot count is therefore the next group's start minus its own, or
                            // slotsSize minus its own for the last group.
                            val slotCount = (if (next < reader.groupsSize) groups[next * 5 + 4] else reader.slotsSize) - slotStart
                            for (slot in 0 until slotCount) {
                                val slotValue = reader.groupSlot(group, slot)
                                if (slotValue === target || (slotValue as? RememberedWrapper)?.wrapped === target) {
                                    found = SlotLocation(group, slot)
                                    break@search
                                }
                            }
                        }
                    } finally {
                        // Each reader is closed in finally, so an exception during the search or
                        // the path lookup still releases the table.
                        reader.close()
                    }
                    if (found != null) {
                        // Tracking is checked again before the second reader opens. If it is now
                        // off, the result is just the composition's path prefix in front of an
                        // empty list.
                        if (composition.isTracking) {
                            val groupReader = slotTable.openReader()
                            try {
                                result = SharedStatics.slotPath(groupReader, found.group, found.slot)
                            } finally {
                                groupReader.close()
                            }
                        }
                        result = composition.pathPrefix() + result
                    }
                }
                return result
            }
            25 -> {
                (receiver as Channel<Any?>).trySend(argument)
                return Unit
            }
            26 -> {
                val host = receiver as PreviewHolder
                val previewMode = argument as PreviewMode
                val viewModel = host.viewModel as ProcessingViewModel
                val processingModel = viewModel.processingModel as ProcessingModel
                val model = viewModel.outputInfoFor(previewMode)
                val mlInfoModel = model?.mLInfoModel
                // A model that exists but is not downloaded yet has to be fetched first.
                val needsDownload = mlInfoModel != null && mlInfoModel.isDownloaded == false
                // A download is triggered only when model info exists and isDownloaded is exactly
                // false; a null flag counts as no download needed. ORIGINAL mode never downloads.
                if (needsDownload && previewMode != PreviewMode.ORIGINAL) {
                    // The model type is set before the event is posted, so the download event
                    // carries the type for the chosen mode.
                    processingModel.modelType = viewModel.modelTypeFor(previewMode)
                    ProcessingViewModel.prepare()
                    val event = ModelDownloadEvent(processingModel)
                    EventChannels.processing?.post(event)
                } else {
                    if (model != null) {
                        processingModel.outputPath = model.outputPath
                        processingModel.finalAudioPath = model.finalAudioPath
                        val noiseReductionInfoId = model.noiseReductionInfoId
                        if (noiseReductionInfoId != null) {
                            // The id is saved only when the model has one, and only if a
                            // preferences editor exists.
                            SharedStatics.preferencesEditor
                                ?.putInt("noiseReductionInfoId", noiseReductionInfoId.toInt())
                                ?.apply()
                        }
                    }
                    ProcessingViewModel.prepare()
                    viewModel.showPreview(previewMode)
                    // Volume falls back to 1.0 when there is no output info for this mode.
                    viewModel.applyVolume(model?.volume ?: 1.0)
                }
                return Unit
            }
            27 -> {
                val receiver = receiver as ConnectionHandle
                val stream = argument as StreamHandle
                try {
                    // Only IOException from the listener is handled here; any other exception
                    // propagates to the caller.
                    receiver.listener.onStream(stream)
                } catch (e: IOException) {
                    PlatformHolder.instance.log(4, "Http2Connection.Listener failure for ${receiver.connectionName}", e)
                    try {
                        // A listener failure resets the stream with PROTOCOL_ERROR; if closing
                        // fails too, that error is dropped.
                        stream.close(ErrorCode.PROTOCOL_ERROR, e)
                        return Unit
                    } catch (ignored: IOException) {
                        return Unit
                    }
                }
                return Unit
            }
            22 -> {
                val host = receiver as SettingsMenuHandler
                val option = argument as SettingOptions
                val settings = host.viewModel as SettingsViewModel
                when (option) {
                    SettingOptions.STORAGE_LOCATION -> settings.onOptionSelected(option)
                    SettingOptions.APP_LANGUAGE -> settings.onOptionSelected(option)
                    SettingOptions.ABOUT -> {
                        val result = OpenAboutEvent()
                        EventChannels.navigation?.post(result)
                    }
                    SettingOptions.MORE_FROM_US -> {
                        val link = "https://forum.example/index.php?showuser=1000001"
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).apply {
                                flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            }
                            // The foreground activity opens the link, or the last activity when
                            // none is in the foreground; any failure is swallowed.
                            (ActivityTracker.foregroundActivity() ?: ActivityTracker.lastActivity())?.startActivity(intent)
                        } catch (e: java.lang.Exception) {
                        }
                    }
                    SettingOptions.RATE_US -> settings.onOptionSelected(option)
                    SettingOptions.LOGOUT -> settings.onOptionSelected(option)
                    SettingOptions.BACKGROUND_PROCESSING -> settings.onOptionSelected(option)
                    SettingOptions.DELETE_ACCOUNT -> settings.onOptionSelected(option)
                    else -> {}
                }
                return Unit
            }
            28 -> {
                // Applies settings received from the peer: merges them into the connection,
                // acknowledges them, and adjusts every open stream's send window by the change in
                // initial window size.
                val receiver = receiver as SettingsReader
                val peerSettings = argument as PeerSettings
                val result = B_2(0)
                val connection = receiver.connection as ConnectionHandle
                var delta = 0L
                var streamsToNotify: Array<StreamHandle>? = null

                val suspectIfBufferLocked = connection.writer
                // The writer lock is taken first and the connection lock inside it, so settings
                // cannot change between the merge and the acknowledgement written below.
                synchronized(suspectIfBufferLocked) {
                    synchronized(connection) {
                        val previousSettings = connection.peerSettings
                        val mergedSettings = PeerSettings()
                        // The previous settings are merged first and the incoming ones second into
                        // a fresh object, which then replaces the connection's settings.
                        mergedSettings.merge(previousSettings)
                        mergedSettings.merge(peerSettings)
                        result.e = mergedSettings
                        // Example: an initial window going from 65535 to 100000 gives a delta of
                        // 34465, which is later added to each stream's sendWindow.
                        delta = mergedSettings.initialWindowSize().toLong() - previousSettings.initialWindowSize()
                        if (delta != 0L && !connection.streams.isEmpty()) {
                            // Streams are copied into an array under the lock so they can be
                            // updated after the connection lock is released.
                            streamsToNotify = connection.streams.values.toTypedArray()
                        }
                        connection.peerSettings = result.e as PeerSettings
                        // Listener notification is handed to the settings queue as kind 29, which
                        // reads the merged settings from the same holder.
                        TaskQueues.schedule(connection.settingsQueue, "${connection.connectionName} onSettings", 0L, SwitchingLambda(29, connection, result), 6)
                    }

                    try {
                        // The acknowledgement is sent outside the connection lock but inside the
                        // writer lock. A write failure closes the whole connection with
                        // PROTOCOL_ERROR.
                        connection.writer.applyAndAckSettings(result.e as PeerSettings)
                    } catch (e: IOException) {
                        connection.close(ErrorCode.PROTOCOL_ERROR, ErrorCode.PROTOCOL_ERROR, e)
                    }
                }

                val streams = streamsToNotify
                if (streams != null) {
                    for (stream in streams) {
                        // Each stream is updated under its own lock. Only a growing window wakes
                        // threads waiting on the stream; a shrinking one just lowers sendWindow.
                        synchronized(stream) {
                            stream.sendWindow += delta
                            if (delta > 0L) {
                                (stream as java.lang.Object).notifyAll()
                            }
                        }
                    }
                }
                return Unit
            }
            else -> {
                // Handles kind 29, scheduled by kind 28, and any other kind without its own
                // branch: it passes the settings from the holder to the connection listener.
                val receiver = receiver as ConnectionHandle
                val settings = argument as B_2
                receiver.listener.onSettings(receiver, settings.e as PeerSettings)
                return Unit
            }
        }
    }
}
