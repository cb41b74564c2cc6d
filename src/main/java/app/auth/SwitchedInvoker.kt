/*
 * Holds up to three captured values and a case number, and on each call runs one of nineteen
 * unrelated branches chosen by that number, casting the captured values to the types that branch
 * expects. The branches cover pruning a node's pending bring-into-view requests, serialising a
 * windowed slice of run history as JSON, building lazy-list item providers, copying styled chat
 * text to the clipboard, updating Compose state for sheets and tooltips, cleaning a certificate
 * chain and removing an overlay view. Nothing is shared between branches except the captured
 * fields, which are fixed at construction, so a given instance always takes the same branch. A
 * captured value of the wrong type for the chosen case fails with a ClassCastException at its
 * cast.
 */
package app.auth

import analytics.Analytics
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.text.Annotation
import android.text.SpannableString
import android.util.Base64
import android.widget.FrameLayout
import android.widget.Toast
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import changes.ChangeList
import changes.TraceResolver
import chat.ChatMessage
import com.valronia.video_compressor.R
import com.valronia.video_compressor.common.premium.PremiumFeature
import com.valronia.video_compressor.constants.Codec
import com.valronia.video_compressor.noise_reducer_v3.data.enums.HomeScreenPagerStage
import com.valronia.video_compressor.screens.aiChat.AiChatActivity
import conversion.ConversionViewModel
import conversion.OptionChanged
import conversion.OutputTarget
import download.DownloadItem
import download.DownloadQueue
import errors.Checks
import frames.TraceFrame
import geometry.Bounds
import gestures.SwipeState
import graphics.Colors
import history.RunHistory
import history.RunRecord
import history.RunSnapshot
import holders.ValueHolder
import homescreen.HomeViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import layout.Coordinates
import lazylist.IntervalContent
import lazylist.ItemProvider
import lazylist.ListState
import links.LinkScope
import mathutil.Ranges
import models.ModelsViewModel
import network.CertPinner
import network.ServerAddress
import network.TlsSession
import onboarding.OnboardingSheet
import onboarding.OnboardingState
import org.json.JSONObject
import overlay.OverlayListener
import overlay.OverlayWindows
import pager.PagerHost
import platform.AndroidClipboardAccess
import platform.ClipboardAccess
import platform.OverlayView
import platform.UriOpener
import premium.PremiumUsage
import providers.BoundsProvider
import relocation.ResponderNode
import runtime.ComposerState
import runtime.GroupAnchor
import runtime.MovableReference
import runtime.ProviderSet
import runtime.SlotCursor
import sheets.SheetController
import sheets.SheetTask
import sheets.TooltipController
import sheets.TooltipControllerImpl
import sheetui.SheetEvent
import sheetui.SheetScreen
import stages.StageTask
import tasks.SuspendTask
import text.LinkTarget
import text.SpanAttributes
import text.SpanRange
import text.StyledText
import text.UrlLinkTarget
import tracing.GroupTraces
import units.TextUnits
import vectors.ObjectVector

/**
 * A single callback whose behaviour is selected by [caseId]; the captured
 * values it works on are read from [field0], [field1] and [field2].
 */
class SwitchedInvoker(
    @JvmField val field0: Any?,
    @JvmField val field1: Any?,
    @JvmField val field2: Any?,
    @JvmField val caseId: Int,
) : () -> Any? {

    /**
     * Builds the case-12 invoker: the composer, change list and provider set become field0 to
     * field2, and the reference argument is not stored.
     */
    constructor(
        composer: ComposerState,
        changeList: ChangeList,
        providers: ProviderSet,
        reference: MovableReference,
    ) : this(composer, changeList, providers, 12)

    /**
     * Dispatches on caseId; any value outside 0 to 17 falls to the overlay-removal branch, and
     * what is returned (Unit, a String, a list, a rectangle, a Boolean or null) depends on the
     * case.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (caseId) {
            // Walks the node's pending requests from newest to oldest, resuming and removing each
            // one whose bounds are unknown or already fully visible, then stores the scroll delta
            // still needed into the scroll state.
            0 -> {
                val node = field0 as ScrollIntoViewNode
                val rowContext: AnimatedScrollState = field1 as AnimatedScrollState
                val wrapped: ScrollIntoViewSpec = field2 as ScrollIntoViewSpec
                val leaveNode = node
                // The loop ends either when the vector is empty or at the first request that still
                // needs scrolling, so requests older than that one stay queued even if they are
                // already visible.
                while (true) {
                    val pending = leaveNode.requests.value as ObjectVector
                    var lastIndex = pending.size
                    if (lastIndex == 0) {
                        break
                    }
                    if (lastIndex == 0) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    // Only the last element is examined each pass; for a vector of size 3 that is
                    // index 2.
                    lastIndex--
                    val candidate = (pending.content[lastIndex] as ScrollRequest).currentBounds.invoke() as Bounds?
                    // Stop at the newest request whose bounds are known but not yet fully visible.
                    val found: Boolean
                    if (candidate == null) {
                        found = false
                    } else {
                        found = !leaveNode.isMaxVisible(leaveNode.viewportSize, candidate)
                    }
                    if (found) break
                    // The vector is re-read from the node and its last element removed before that
                    // request's continuation is resumed with success, so the request is already
                    // out of the queue when the continuation runs.
                    val remaining = leaveNode.requests.value as ObjectVector
                    (remaining.removeAt(remaining.size - 1) as ScrollRequest).continuation.resumeWith(Result.success(Unit))
                }
                // Focus tracking is switched off once the focused child's bounds fit entirely in
                // the viewport; null bounds leave it on.
                if (leaveNode.trackingFocusedChild) {
                    val rootBounds = leaveNode.focusedChildBounds()
                    if (rootBounds != null && leaveNode.isMaxVisible(leaveNode.viewportSize, rootBounds)) {
                        leaveNode.trackingFocusedChild = false
                    }
                }
                // The delta is computed after the queue is pruned, so it only reflects requests
                // that still need scrolling.
                rowContext.value = ScrollIntoViewNode.calculateScrollDelta(leaveNode, wrapped)
                return Unit
            }
            // Answers a history query as a JSON string: a non-null id picks the first run with
            // that id, null picks the latest run, and the two Int parameters pick an inclusive
            // index window within it.
            1 -> {
                val id = field0 as String?
                val fromParams = field1 as Int?
                val toParams = field2 as Int?
                var response = "{\"writer\":true," +
                    "\"note\":\"History could not be read right now. " +
                    "Say so rather than concluding that nothing happened.\"}"
                try {
                    // Three states are told apart: no writer installed, writer present but still
                    // loading, and loaded; only the loaded state reads runs.
                    if (RunHistory.writer == null) {
                        response = "{\"writer\":false," +
                            "\"note\":\"No workflow history writer is installed in this build. " +
                            "This is NOT evidence that nothing happened — do not tell the user " +
                            "anything about past runs.\"}"
                    } else if (!RunHistory.loaded) {
                        response = "{\"writer\":true,\"ready\":false," +
                            "\"note\":\"History is still loading from disk. Ask again in a moment; " +
                            "do NOT conclude anything from this response — it is not an empty history.\"}"
                    } else {
                        var snapshot: RunSnapshot? = null
                        // The run is looked up and its anchors and entries are copied into a
                        // snapshot while the lock is held, so the windowing and serialisation
                        // below work on copies without holding the lock.
                        synchronized(RunHistory.lock) {
                            val run: RunRecord? = if (id != null) {
                                RunHistory.runs.firstOrNull { it.id == id }
                            } else {
                                RunHistory.runs.lastOrNull()
                            }
                            if (run != null) {
                                snapshot = RunSnapshot(
                                    run.id,
                                    run.total,
                                    run.availableFrom,
                                    run.finished,
                                    ArrayList(run.anchorsByNode.values),
                                    ArrayList(run.entries),
                                )
                            }
                        }
                        val found = snapshot
                        if (found != null) {
                            // Window bounds are clamped to the run: with total 10 and no
                            // parameters, max is 9, from is 0 and to is 9; a request for from 12
                            // and to 3 gives from 9 and to 9, because to is never clamped below
                            // from. With total 0, max is 0 and the window is 0 to 0.
                            val max = Math.max(0, found.total - 1)
                            val from = Ranges.clamp(fromParams ?: 0, 0, max)
                            var to = Ranges.clamp(toParams ?: max, from, max)
                            val baselineSource = ArrayList(found.anchors)
                            val entries = ArrayList<String>()
                            var bytes = 0L
                            var truncated = false
                            var index = 0
                            // Entries before the window only contribute their anchors to the baseline.
                            for (entry in found.entries) {
                                // The snapshot's entry list starts at availableFrom, so list
                                // position index maps to absolute index availableFrom + index;
                                // with availableFrom 3 the first entry is absolute 3.
                                val absolute = found.availableFrom + index
                                if (absolute < from) {
                                    // Anchor entries are recognised by a plain substring match on
                                    // the raw entry text, not by parsing the JSON.
                                    if (entry.contains("\"k\":\"anchor\"", false)) {
                                        baselineSource.add(entry)
                                    }
                                    index++
                                    continue
                                }
                                // Absolute indices only grow, so the first entry past the window
                                // ends the loop.
                                if (absolute > to) {
                                    break
                                }
                                // The caps are checked before adding, so the window ends at the
                                // previous entry: after 400 entries starting at from 0, the entry
                                // at absolute 400 sets to to 399 and marks the result truncated. A
                                // first entry larger than 65536 bytes is still included, since
                                // both counters start at zero.
                                if (entries.size >= 400 || bytes >= 65536L) {
                                    to = absolute - 1
                                    truncated = true
                                    break
                                }
                                entries.add(entry)
                                // The byte budget is counted with RunHistory.byteLength rather
                                // than the string length.
                                bytes += RunHistory.byteLength(entry)
                                index++
                            }
                            val baseline = ArrayList<String>()
                            // collapseAnchors fills baseline from the collected anchors, and its
                            // Boolean result sets both the baseline_truncated field and the
                            // matching note sentence.
                            val baselineTruncated = RunHistory.collapseAnchors(baselineSource, baseline)
                            val note = StringBuilder()
                            // The note is built from fixed sentences chosen by from,
                            // availableFrom, the two truncation flags and whether the run has
                            // finished.
                            note.append(
                                if (from == 0) {
                                    "The window starts at the run's open, so there is nothing before it. "
                                } else {
                                    "baseline holds the absolute-state anchors in force BEFORE the window — " +
                                        "read them first, because the entries are deltas against them. " +
                                        "Superseded anchors are omitted: one anchor per node, the latest. "
                                },
                            )
                            // Entries before availableFrom are absent from the snapshot's entry
                            // list, so their anchors can reach baseline only through the
                            // snapshot's anchor copy.
                            val availableFrom = found.availableFrom
                            if (availableFrom > 0) {
                                note.append(
                                    "Entries before index " + availableFrom +
                                        " were trimmed from memory to bound a long-running run; " +
                                        "the state anchors in force among them are in baseline. ",
                                )
                            }
                            if (baselineTruncated) {
                                note.append("baseline itself hit its size cap, so some anchors were dropped from it. ")
                            }
                            if (truncated) {
                                note.append("Truncated at index " + to + " — ask for the next window. ")
                            }
                            if (!found.finished) {
                                note.append("This run is still in progress.")
                            }
                            // Trimming removes the trailing space left by the last appended
                            // sentence.
                            val noteText = note.toString().trim()
                            val capacity = bytes.toInt()
                            // The builder's initial capacity is the entry byte count, with a floor
                            // of 256 characters.
                            val json = StringBuilder(if (capacity < 256) 256 else capacity)
                            json.append("{\"run\":")
                            val runId = found.runId
                            // JSONObject.quote escapes the run id; a null id is written as the
                            // JSON literal null.
                            json.append(if (runId == null) "null" else JSONObject.quote(runId))
                            json.append(",\"found\":true,\"total\":")
                            json.append(found.total)
                            json.append(",\"available_from\":")
                            json.append(found.availableFrom)
                            json.append(",\"from\":")
                            json.append(from)
                            json.append(",\"to\":")
                            json.append(to)
                            json.append(",\"baseline\":")
                            // Baseline and entry strings are inserted verbatim between brackets,
                            // so each stored string has to be a JSON value already for the output
                            // to parse.
                            json.append(baseline.joinToString(",", "[", "]"))
                            if (baselineTruncated) {
                                json.append(",\"baseline_truncated\":true")
                            }
                            json.append(",\"entries\":")
                            json.append(entries.joinToString(",", "[", "]"))
                            if (truncated) {
                                json.append(",\"truncated\":true")
                            }
                            // A found run returns here, so response is only used by the other
                            // outcomes.
                            return json.append(",\"note\":").append(JSONObject.quote(noteText)).append("}").toString()
                        }
                        // Reached only when history is loaded but no run matched the id, or no run
                        // exists at all.
                        response = "{\"found\":false," +
                            "\"note\":\"No run with that id is in memory. Call run_list for the ids that exist.\"}"
                    }
                } catch (t: Throwable) {
                    // Any failure leaves the "could not be read" note in place.
                }
                return response
            }
            // Builds an item provider for a lazy list from the interval content held in the state
            // and the list's nearest range; both are read at the moment of the call.
            2 -> {
                val contentState = field0 as State<*>
                val listState = field1 as ListState
                val itemProvider = field2 as androidx.compose.foundation.lazy.a_2
                val content = contentState.value as IntervalContent
                val itemsValue = listState.scrollPosition.nearestRange.value as IntRange
                val placementItemProvider = androidx.compose.foundation.lazy.layout.e_2(
                    itemsValue,
                    content,
                )
                return ItemProvider(listState, content, itemProvider, placementItemProvider)
            }
            // Converts a bring-into-view request into a rectangle in the responder's coordinates
            // and moves it by the scroll node's relocation offset with both sign bits flipped; a
            // null local rectangle makes the whole case return null.
            3 -> {
                val responder = field0 as ResponderNode
                val requestRect: Coordinates = field1 as Coordinates
                val rootBounds: BoundsProvider = field2 as BoundsProvider
                val rect = ResponderNode.localRect(responder, requestRect, rootBounds)
                return if (rect == null) null else run {
                    val scrollNode = responder.scrollNode
                    // A zero viewport size is reported through Checks.throwIllegalState, with a
                    // message about parents not yet being placed.
                    if (scrollNode.viewportSize == 0L) {
                        Checks.throwIllegalState("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // Flipping both packed sign bits negates the offset.
                    rect.translate(
                        scrollNode.relocationOffset(scrollNode.viewportSize, rect) xor 0x8000000080000000UL.toLong(),
                    )
                }
            }
            // Opens only URL link targets; any other LinkTarget does nothing, and an
            // IllegalArgumentException from the opener is swallowed, so a bad URL does not escape
            // the click.
            4 -> {
                val linkScope = field0 as LinkScope
                val node: SpanRange = field1 as SpanRange
                val configuration: UriOpener = field2 as UriOpener
                val jobNode = node.item as LinkTarget
                if (jobNode is UrlLinkTarget) {
                    try {
                        configuration.openUri(jobNode.url)
                    } catch (ignored: IllegalArgumentException) {
                    }
                }
                return Unit
            }
            // Applies a newly chosen codec in this order: settings flag, premium usage mark, codec
            // application, estimate refresh and then the option-changed event. The codec must not
            // be null: the !! throws NullPointerException after the flag and the premium mark have
            // already been set.
            5 -> {
                val viewModel = field0 as ConversionViewModel
                val action: OutputTarget = field1 as OutputTarget
                val stage: Codec? = field2 as Codec?
                viewModel.settings.codecChanged = true
                PremiumUsage.markUsed(PremiumFeature.CODEC)
                viewModel.applyCodec(action, stage!!)
                viewModel.updateEstimate()
                viewModel.sendEvent(OptionChanged("codec"))
                return Unit
            }
            // Copies a chat message to the clipboard, keeping span styles as base64 annotations
            // when the styled text has any, and then shows a toast.
            6 -> {
                val onCopyText = field0 as ClipboardAccess
                val annotatedCString = field1 as ChatMessage
                val context: Context = field2 as Context
                // U+FFFC object replacement characters are stripped first, and the styled text is
                // built from the stripped string, so span positions refer to it.
                val trimmedCopyText = annotatedCString.text.replace("\uFFFC", "")
                val annotatedString = StyledText(trimmedCopyText)
                val clipboardManager: ClipboardManager = (onCopyText as AndroidClipboardAccess).clipboardManager
                val rawSpans = annotatedString.spanStyles ?: emptyList<SpanRange>()
                val annotatedString2: CharSequence
                // Without spans the plain string is copied as is and no parcel is used.
                if (rawSpans.isEmpty()) {
                    annotatedString2 = trimmedCopyText
                } else {
                    val spannableString = SpannableString(trimmedCopyText)
                    // The holder is primed with a parcel before the loop because each iteration
                    // recycles the current parcel first.
                    val spanParcel = ValueHolder(27, '\u0000')
                    spanParcel.value = Parcel.obtain()
                    for (span in rawSpans) {
                        val tagged = span.item as SpanAttributes
                        val start = span.start
                        val end = span.end
                        (spanParcel.value as Parcel).recycle()
                        spanParcel.value = Parcel.obtain()
                        val fontSize = tagged.foreground
                        val fontStyle = tagged.background
                        val fontFamily = tagged.letterSpacing
                        val background = tagged.fontSize
                        // Each present attribute is written as a one-byte tag followed by its
                        // value, in a fixed order of tags 1 to 12; absent or unspecified
                        // attributes write nothing, so the payload length varies from span to
                        // span.
                        if (fontSize.color() != Colors.UNSPECIFIED) {
                            spanParcel.writeByte(1.toByte())
                            spanParcel.writeColor(tagged.foreground.color())
                        }
                        // Tag 2 carries tagged.fontSize, held in the local named background.
                        if (background != TextUnits.UNSPECIFIED) {
                            spanParcel.writeByte(2.toByte())
                            spanParcel.writeTextUnit(background)
                        }
                        val baselineShift = tagged.fontWeight
                        if (baselineShift != null) {
                            spanParcel.writeByte(3.toByte())
                            val baseline = baselineShift.weight
                            (spanParcel.value as Parcel).writeInt(baseline)
                        }
                        val textGeometricTransform = tagged.fontStyle
                        if (textGeometricTransform != null) {
                            val codedValue = textGeometricTransform.value
                            spanParcel.writeByte(4.toByte())
                            // The coded value becomes one byte: 1 writes 1, while 0 and any other
                            // value write 0.
                            val boolean = when (codedValue) {
                                0 -> false
                                1 -> true
                                else -> false
                            }
                            spanParcel.writeByte(if (boolean) 1.toByte() else 0.toByte())
                        }
                        val localeList = tagged.fontSynthesis
                        if (localeList != null) {
                            val codedSynthesis = localeList.value
                            spanParcel.writeByte(5.toByte())
                            // Synthesis codes map to bytes as 0 to 0, 65535 to 1, 1 to 2, 2 to 3,
                            // and anything else to 0.
                            val synthesisByte = when (codedSynthesis) {
                                0 -> 0
                                65535 -> 1
                                1 -> 2
                                2 -> 3
                                else -> 0
                            }
                            spanParcel.writeByte(synthesisByte.toByte())
                        }
                        val background2 = tagged.fontFeatureSettings
                        if (background2 != null) {
                            spanParcel.writeByte(6.toByte())
                            (spanParcel.value as Parcel).writeString(background2)
                        }
                        // Tag 7 carries tagged.letterSpacing, held in the local named fontFamily.
                        if (fontFamily != TextUnits.UNSPECIFIED) {
                            spanParcel.writeByte(7.toByte())
                            spanParcel.writeTextUnit(fontFamily)
                        }
                        val shadow = tagged.baselineShift
                        if (shadow != null) {
                            val color = shadow.multiplier
                            spanParcel.writeByte(8.toByte())
                            spanParcel.writeFloat(color)
                        }
                        val textDecoration = tagged.geometricTransform
                        if (textDecoration != null) {
                            spanParcel.writeByte(9.toByte())
                            spanParcel.writeFloat(textDecoration.scaleX)
                            spanParcel.writeFloat(textDecoration.skewX)
                        }
                        // Tag 10 carries tagged.background, held in the local named fontStyle.
                        if (fontStyle != Colors.UNSPECIFIED) {
                            spanParcel.writeByte(10.toByte())
                            spanParcel.writeColor(fontStyle)
                        }
                        val textAlign = tagged.decoration
                        if (textAlign != null) {
                            spanParcel.writeByte(11.toByte())
                            val align = textAlign.mask
                            (spanParcel.value as Parcel).writeInt(align)
                        }
                        val textIndent = tagged.shadow
                        if (textIndent != null) {
                            spanParcel.writeByte(12.toByte())
                            spanParcel.writeColor(textIndent.color)
                            val pair = textIndent.offset
                            // The shadow offset is a packed Long: the upper 32 bits and the lower
                            // 32 bits are each reinterpreted as a Float and written in that order,
                            // followed by the blur radius.
                            val left = java.lang.Float.intBitsToFloat((pair shr 32).toInt())
                            spanParcel.writeFloat(left)
                            val right = java.lang.Float.intBitsToFloat((pair and 0xffffffffL).toInt())
                            spanParcel.writeFloat(right)
                            spanParcel.writeFloat(textIndent.blurRadius)
                        }
                        // The marshalled bytes are base64-encoded with default flags and attached
                        // as an Annotation covering start to end of the span.
                        val bytes = (spanParcel.value as Parcel).marshall()
                        val base64String = Base64.encodeToString(bytes, 0)
                        spannableString.setSpan(Annotation("androidx.compose.text.SpanStyle", base64String), start, end, 33)
                    }
                    annotatedString2 = spannableString
                }
                // The clip is created as plain text but holds the CharSequence itself, so a
                // SpannableString keeps its annotations in the clip.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("plain text", annotatedString2))
                Toast.makeText(context, context.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
                return Unit
            }
            // Shows the tooltip and increments the counter only while help has not been seen; once
            // isHelpSeen is true, each call does nothing.
            7 -> {
                val isHelpSeen: MutableState<Boolean> = field0 as MutableState<Boolean>
                val showTooltip: MutableState<Boolean> = field1 as MutableState<Boolean>
                val markHelpSeen: MutableIntState = field2 as MutableIntState
                if (!isHelpSeen.value) {
                    showTooltip.value = true
                    val oldValue = markHelpSeen.intValue
                    val newValue = oldValue + 1
                    markHelpSeen.intValue = newValue
                }
                return Unit
            }
            // Copies the event's value into the dialog state and then hides the sheet through
            // SheetScreen.setVisible with the Boolean state.
            8 -> {
                val event = field0 as SheetEvent
                val showDialog = field1 as MutableState<Any?>
                val onEvent = field2 as MutableState<Boolean>
                showDialog.value = event.value
                SheetScreen.setVisible(onEvent, false)
                return Unit
            }
            // Asks the draggable's confirmChange whether the Expanded value is allowed; a
            // SheetTask is launched on the scope only when it returns true. The case returns true
            // either way.
            9 -> {
                val sheetState = field0 as SheetController
                val scope = field1 as CoroutineScope
                val callback = field2 as SheetController
                val shouldSkip = sheetState.draggable.confirmChange.invoke(SheetValue.Expanded) as Boolean
                if (shouldSkip) {
                    scope.launch(block = SheetTask(callback, null, 6))
                }
                return true
            }
            // A SuspendTask is launched and the Boolean state cleared only when the tooltip is
            // visible; the cast to TooltipControllerImpl throws for any other TooltipController.
            10 -> {
                val tooltip = field0 as TooltipController
                val scope = field1 as CoroutineScope
                val callback = field2 as MutableState<Boolean>
                val visibleTooltip = tooltip as TooltipControllerImpl
                val isExpanded = visibleTooltip.isVisible()
                if (isExpanded) {
                    scope.launch(block = SuspendTask(visibleTooltip, null, 16))
                    callback.value = false
                }
                return Unit
            }
            // Each call creates a new CoroutineScope on Dispatchers.Main and launches StageTask
            // with the home view model and stage; the pager host is read but not used.
            11 -> {
                val pagerHost = field0 as PagerHost
                val homeState = field1 as HomeViewModel
                val stage = field2 as HomeScreenPagerStage
                CoroutineScope(Dispatchers.Main).launch(block = StageTask(homeState, stage, null, 1))
                return Unit
            }
            // Swaps in the given change list and provider set and clears the node and pending
            // counts, then restores everything through nested finally blocks in reverse order, so
            // the composer regains its prior fields whatever is thrown.
            12 -> {
                val composer = field0 as ComposerState
                val existingInteractionSource: ChangeList = field1 as ChangeList
                val scrollableState: ProviderSet = field2 as ProviderSet
                val scroll = composer.changeWriter
                val oldScroll = scroll.changeList
                try {
                    scroll.changeList = existingInteractionSource
                    val oldState = composer.providers
                    val oldController = composer.nodeCounts
                    val oldLambda = composer.pendingCounts
                    composer.nodeCounts = null
                    composer.pendingCounts = null
                    try {
                        composer.providers = scrollableState
                        val oldReverse = scroll.implicitRootStart
                        try {
                            // implicitRootStart is forced false only for the innermost body and is
                            // put back before the providers and counts, and the change list is
                            // restored last.
                            scroll.implicitRootStart = false
                            // Always fails; the saved state is restored on the way out.
                            throw NullPointerException()
                        } finally {
                            scroll.implicitRootStart = oldReverse
                        }
                    } finally {
                        composer.providers = oldState
                        composer.nodeCounts = oldController
                        composer.pendingCounts = oldLambda
                    }
                } finally {
                    scroll.changeList = oldScroll
                }
            }
            // Builds a trace list for the slot cursor: it optionally moves the cursor to the given
            // anchor, collects frames from the current group onward, and puts the resolver's
            // leaves in front of them.
            13 -> {
                val staticBeforeBatched = field0 as GroupAnchor?
                val state = field1 as SlotCursor
                val featureStartedLeaves = field2 as TraceResolver
                if (staticBeforeBatched != null) {
                    // The move is the anchor's index minus the current group, so the cursor lands
                    // on the anchor; with currentGroup 4 and anchor index 9 it moves by 5.
                    state.reposition(state.indexOf(staticBeforeBatched) - state.currentGroup)
                }
                val batched = GroupTraces.collect(state, null, state.currentGroup, null)
                // The group index of the last collected frame, or null when none was collected, is
                // what the resolver is asked about.
                val batchedBefore = batched.lastOrNull() as TraceFrame?
                val resumedBefore: Int? = batchedBefore?.groupIndex
                val assignmentResumeResolver = featureStartedLeaves
                var resumedLeaves = assignmentResumeResolver.resolve(resumedBefore)
                // When there is an index and the resolver returned leaves, the first leaf is
                // dropped and a frame with null and that index is appended: leaves A, B, C with
                // index 5 become B, C, TraceFrame(null, 5), followed by the collected frames. With
                // a null index the leaves go first unchanged.
                if (resumedBefore != null && !resumedLeaves.isEmpty()) {
                    val previousAnchor = resumedLeaves.first() as TraceFrame
                    val nodesAfterAnchor = resumedLeaves.drop(1)
                    val anchorDeclaration = TraceFrame(null, resumedBefore)
                    val anchoredLeaves = listOf(anchorDeclaration)
                    resumedLeaves = nodesAfterAnchor + anchoredLeaves
                }
                return resumedLeaves + batched
            }
            // Resets the swipe: the float state goes to 0, the swipe target to null and the float
            // ref to 0.
            14 -> {
                val swipe = field0 as SwipeState
                val effect = field1 as Ref.FloatRef
                val showTooltip = field2 as MutableFloatState
                showTooltip.floatValue = 0.0f
                (swipe.target as MutableState<Any?>).value = null
                effect.element = 0.0f
                return Unit
            }
            // Enqueues the item only when the view model has a downloader, but sets the request
            // flag to true either way.
            15 -> {
                val viewModel = field0 as ModelsViewModel
                val sheetScope = field1 as DownloadItem
                val onModelGeneratorDownloadRequest: MutableState<Boolean> = field2 as MutableState<Boolean>
                val mNNActionViewModel = viewModel.downloader as DownloadQueue?
                if (mNNActionViewModel != null) {
                    mNNActionViewModel.enqueue(sheetScope)
                }
                onModelGeneratorDownloadRequest.value = true
                return Unit
            }
            // Requires a chain cleaner on the pinner, since the !! throws otherwise, and returns
            // what it produces from the server URL's host and the session's peer certificates.
            16 -> {
                val pinner = field0 as CertPinner
                val entries: TlsSession = field1 as TlsSession
                val backProgress: ServerAddress = field2 as ServerAddress
                val blurEffect = pinner.chainCleaner!!
                val visibleIds = entries.peerCertificates()
                return blurEffect.clean(backProgress.url.host, visibleIds)
            }
            // Logs the try-now event with the first context, dismisses the onboarding sheet,
            // records that onboarding was shown, and only then starts AiChatActivity from the
            // second context.
            17 -> {
                val aiChatLauncher = field0 as Context
                val context: Context = field1 as Context
                val hasRequestedAsset = field2 as MutableState<Boolean>
                Analytics.logEvent(aiChatLauncher, "iva_onboarding_sheet", "try_now")
                OnboardingSheet.dismiss(hasRequestedAsset)
                OnboardingState.markShown()
                context.startActivity(Intent(context, AiChatActivity::class.java))
                return Unit
            }
            else -> {
                // Handles every caseId outside 0 to 17 by removing an overlay view immediately
                // through the window manager obtained from the context.
                val listener = field0 as OverlayListener?
                val context: Context = field1 as Context
                val result = field2 as OverlayView
                val errorMessage = Unit
                val overlayContainer: FrameLayout = OverlayWindows.container
                // Any Throwable from the removal is caught, so the listener below is still
                // notified even when removal fails.
                try {
                    OverlayWindows.windowManager(context).removeViewImmediate(result)
                    Result.success(errorMessage)
                } catch (error: Throwable) {
                    Result.failure<Unit>(error)
                }
                // Returns null when there is no listener; otherwise it calls onRemoved and returns
                // Unit.
                if (listener == null) return null
                listener.onRemoved()
                return errorMessage
            }
        }
    }
}
