/*
 * Packs a branch number and two captured values into a no-argument function, so that many small
 * actions can be passed around as one type and run later. These include session teardown, log
 * text, list providers, UI state writes and compression-profile choices with premium gating.
 * invoke switches on kind and casts first and second to the types that branch expects, so a
 * mismatched pairing throws ClassCastException. Some branches build further runners: kinds 23 and
 * 28 pass kind 15 and 16 runners to the view model's runAction, and kind 27 parks a kind 14 runner
 * as the gatekeeper's pending action. Any kind outside 0 to 28 reaches the final branch.
 */
package app.dispatch2

import androidx.compose.foundation.lazy.layout.NearestRangeKeyIndexMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.actions.SuggestedReply
import app.analytics.ProfileAnalytics
import app.analytics2.ScreenOpenTracker
import app.callbacks.ProfileCodecCallback
import app.chat.input.ChatUiState
import app.chat.ui.ChatViewModel
import app.compressor.AnalyticsEvent
import app.compressor.CodecOption
import app.compressor.ErrorEvent
import app.compressor.FormatOption
import app.compressor.FrameRateOption
import app.compressor.ProfileOptionCallback
import app.compressor.ProfileScreenViewModel
import app.compressor.ResolutionOption
import app.compressor.SpeedOption
import app.core2.FlingScrollBlock
import app.core2.ScrollBehaviorBuilder
import app.flags.FlagsState
import app.flags.FlagsStateTask
import app.holders.PredicateHolder
import app.holders.StateHolder
import app.homescreen.PagerController
import app.layout.ViewModelHolder
import app.lazylist.ExportSession
import app.lazylist.ItemContent
import app.lazylist.ItemProvider
import app.lazypaged.PagedItemContent
import app.lazypaged.PagedItemProvider
import app.messages.LogMessages
import app.premium.PremiumGate
import app.preview.mapping.DownloadViewModel
import app.processing.status.NavigationTracker
import app.screens2.MediaScreenHandler
import app.styling.ScrollBehavior
import app.styling.ValueComparator
import app.tasks.dispatch.CompressionFormats
import app.ui.home.MediaScreenController
import app.ui.mediapicker.ReleaseHolder
import app.ui.state.ProcessingLogger
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.PreviewMode
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.OutputAudioProcessingInfoModel
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.ProductModel
import com.valronia.video_compressor.common.premium.PremiumFeature
import com.valronia.video_compressor.constants.AdConstants2
import com.valronia.video_compressor.constants.Codec
import com.valronia.video_compressor.constants.CompressionProfile
import com.valronia.video_compressor.constants.FileFormat
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.CustomQuality
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.HighQualityPreset
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.ProfileCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import protocol.ResourceEvent
import protocol.ResourceUpdate
import java.util.Locale
import kotlin.jvm.internal.Ref

/** Runs one of several deferred actions, selected by [kind], on the two captured values. */
class ActionRunner : () -> Any? {
    /**
     * Picks the branch in invoke; the meaning and expected types of first and second depend
     * entirely on this number.
     */
    val kind: Int
    val first: Any?
    val second: Any?

    constructor(kind: Int, first: Any?, second: Any?) {
        // General constructor: the caller must pair kind with values whose types match the casts
        // in that branch.
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Fixes kind at 17, so invoking applies category through the profile-category branch with
     * viewModel as first.
     */
    constructor(viewModel: ProfileScreenViewModel, category: ProfileCategory, profile: CompressionProfile) {
        this.kind = 17
        this.first = viewModel
        this.second = category
    }

    /**
     * Returns Unit for pure side-effect branches, and otherwise the built value: a String for
     * kinds 2 and 3, a provider for 5 and 7, a holder for 6, a ScrollBehavior for 12 and a Boolean
     * for 21.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val server = first as ExportService
                val session = second as ScanController
                ServerLogging.logger.m(LogMessages(28))
                // Drop the session from the registry, cancelling its job.
                val registry = server.sessionRegistry
                registry.logger.D(SessionLogMessage(session, 0))
                // Compare-and-set loop: reread the current session map, build the map without this
                // session, and retry if another thread swapped the map in between, so a concurrent
                // change is not overwritten.
                while (true) {
                    val current = registry.sessions
                    current[session.sessionId]?.job?.cancel()
                    val updated = current.remove(session.sessionId)
                    if (SessionRegistry.SESSIONS.compareAndSet(registry, current, updated)) break
                }
                // Logged only after the loop exits, i.e. once the removal has actually been
                // published.
                registry.logger.D(SessionLogMessage(session, 1))
                // Forget the session's notification subscriptions.
                val tracker = server.notificationTracker
                val sessionId = session.sessionId
                tracker.logger.D(SessionIdMessage(sessionId, 4))
                // Same retry pattern for the subscription map, keyed by the same session id
                // captured above.
                while (true) {
                    val current = tracker.subscriptions
                    val updated = current.remove(sessionId)
                    if (NotificationTracker.SUBSCRIPTIONS.compareAndSet(tracker, current, updated)) break
                }
                Unit
            }
            // Runs action first and then the chained runner, so next always observes action's
            // effects.
            1 -> {
                val action = first as () -> Any?
                val next = second as ActionRunner
                action()
                next()
                Unit
            }
            // Only builds the notification log text and returns it; nothing is sent here.
            2 -> {
                val event = first as ResourceEvent
                val session = second as ScanController
                "Sending resource updated notification for resource " + (event as ResourceUpdate).params.uri +
                    " to sessionId: " + session.sessionId
            }
            // Returns a warning text; trimMargin strips each line's leading whitespace up to and
            // including the bar, so the embedded indentation does not reach the output.
            3 -> {
                val toolName = first as String
                val message = second as String
                ("\n        |Tool name validation warning for \"" + toolName + "\":\n        |" + message + "\n        |Tool registration will proceed, but this may cause compatibility issues.\n        |Consider updating the tool name to conform to the MCP tool naming standard.\n        |See SEP-986: https://github.com/modelcontextprotocol/modelcontextprotocol/issues/986\n        ").trimMargin()
            }
            // Same sequencing as kind 1, but next may be any no-argument function rather than a
            // runner.
            4 -> {
                val action = first as () -> Any?
                val next = second as () -> Any?
                action()
                next()
                Unit
            }
            5 -> {
                val contentState = first as State<ItemContent>
                val session = second as ExportSession
                val content = contentState.value
                // The key-to-index map covers only the scroll position's current nearest range, so
                // the provider is rebuilt against the latest content value each time this runs.
                val keyIndexMap = NearestRangeKeyIndexMap(session.scrollPosition.nearestRange.value, content)
                ItemProvider(session, content, keyIndexMap)
            }
            6 -> {
                val registry = first as PredicateHolder
                val holder = second as StateHolder
                // Starts the holder with an empty map alongside the given predicate holder and
                // state holder.
                ViewModelHolder(registry, emptyMap(), holder)
            }
            7 -> {
                val contentState = first as State<PagedItemContent>
                val pager = second as PagerController
                val content = contentState.value
                // Paged counterpart of kind 5, taking the range from the pager's scroll position.
                val keyIndexMap = NearestRangeKeyIndexMap(pager.scrollPosition.nearestRange.value, content)
                PagedItemProvider(pager, content, keyIndexMap)
            }
            8 -> {
                val logger = first as ProcessingLogger
                val product = second as ProductModel
                (logger.tracker as ScreenOpenTracker).selectedProduct.value = product
                Unit
            }
            9 -> {
                val controller = first as MediaScreenController
                val mode = second as PreviewMode
                val previewModel = controller.viewModel as DownloadViewModel
                // Resets the preview before switching mode so the new mode starts from a cleared
                // preview.
                DownloadViewModel.resetPreview()
                previewModel.updatePreviewMode(mode)
                Unit
            }
            10 -> {
                val holder = first as ReleaseHolder
                val info = second as OutputAudioProcessingInfoModel
                // Order matters: output info is stored before the listener is told, and the
                // processing flag is cleared last, so a listener reading state sees the new info
                // while still processing.
                holder.outputInfo.value = info
                holder.listener?.onOutputReady(info)
                holder.isProcessing.value = false
                Unit
            }
            11 -> {
                val incoming = first as ChatUiState
                val state = second as MutableState<ChatUiState>
                // Replaces the state only when the selection or the composition differs; an
                // incoming value that differs in other fields alone is dropped, which avoids
                // writes that change nothing the comparison checks.
                if (!ValueComparator.areEqual(incoming.selection, state.value.selection) || incoming.composition != state.value.composition) {
                    state.value = incoming
                }
                Unit
            }
            12 -> {
                val block = first as FlingScrollBlock?
                var fallback = second as ScrollBehavior
                // With no block the fallback is returned unchanged.
                if (block != null) {
                    val builders = block.builders
                    val result: ScrollBehavior? = if (builders.isEmpty()) {
                        block.behavior
                    } else {
                        // Builders run in list order on a builder seeded with the block's current
                        // behavior; for example, two builders see the result of the first before
                        // the second.
                        val builder = ScrollBehaviorBuilder(block.behavior)
                        val size = builders.size
                        for (index in 0 until size) {
                            builders[index](builder)
                        }
                        builder.behavior
                    }
                    // The result is written back into the block, and a null result leaves the
                    // caller's fallback as the return value.
                    block.behavior = result
                    if (result != null) {
                        fallback = result
                    }
                }
                fallback
            }
            13 -> {
                val viewModel = first as ProfileScreenViewModel
                val preset = second as HighQualityPreset
                // Marks the override before applying, then records premium usage and sends the
                // analytics event after the preset is applied.
                viewModel.gatekeeper.hasProfileOverride = true
                PremiumGate.recordUsage(PremiumFeature.COMPRESSION_PROFILE)
                viewModel.applyHighQualityPreset(preset)
                viewModel.sendEvent(AnalyticsEvent("compression_profile"))
                Unit
            }
            14 -> {
                val viewModel = first as ProfileScreenViewModel
                val speed = second as SpeedOption
                // Enabling this flag means a later speed pick skips the premium check in kind 27,
                // which is why the deferred runner built there uses this branch.
                viewModel.gatekeeper.isLossyEnabled = true
                PremiumGate.recordUsage(PremiumFeature.COMPRESSION_SPEED)
                viewModel.applySpeed(speed)
                viewModel.sendEvent(AnalyticsEvent("speed"))
                Unit
            }
            15 -> {
                val option = first as ResolutionOption
                val viewModel = second as ProfileScreenViewModel
                NavigationTracker.log("set custom resolution to " + option.label)
                ProfileAnalytics.put("custom_resolution", option.label)
                // The resolution goes through the settings builder, and its returned settings are
                // copied into the UI state so both agree.
                val settings = viewModel.settingsBuilder.applyResolution(option)
                viewModel.uiState.update { it.copy(settingsState = settings) }
                Unit
            }
            16 -> {
                val quality = first as CustomQuality
                val viewModel = second as ProfileScreenViewModel
                // The lowercased name is used only for the log line; analytics receives the name
                // as declared.
                val name = quality.name.lowercase(Locale.ROOT)
                NavigationTracker.log("set custom quality to ".plus(name))
                val qualityName = quality.name
                ProfileAnalytics.put("quality", qualityName)
                val builder = viewModel.settingsBuilder
                builder.videoQuality = quality.toVideoQuality()
                val settings = builder.settingsState.copy(customQuality = quality)
                // The builder's own settings and the UI state receive the same copy, keeping the
                // two in step.
                builder.settingsState = settings
                viewModel.uiState.update { it.copy(settingsState = settings) }
                Unit
            }
            17 -> {
                val viewModel = first as ProfileScreenViewModel
                val category = second as ProfileCategory
                viewModel.gatekeeper.hasProfileOverride = true
                PremiumGate.recordUsage(PremiumFeature.COMPRESSION_PROFILE)
                viewModel.applyProfileCategory(category)
                viewModel.sendEvent(AnalyticsEvent("compression_profile"))
                Unit
            }
            18 -> {
                val viewModel = first as ChatViewModel
                val reply = second as SuggestedReply
                val text = reply.text
                val action = reply.action
                if (action == null) {
                    viewModel.sendMessage(text, "suggested_reply")
                } else {
                    // Early return skips the replySent emission below when disconnected or busy; a
                    // reply without an action is sent regardless of these checks.
                    if (!viewModel.isConnected.value || viewModel.isBusy) return Unit
                    viewModel.appendUserMessage(text)
                    viewModel.suggestions.value = emptyList()
                    viewModel.performAction(action, reply.payload, text)
                }
                // Signals that a reply went out, for both the plain-send and the action path.
                viewModel.replySent.tryEmit(Unit)
                Unit
            }
            19 -> {
                val scope = first as CoroutineScope
                val state = second as FlagsState
                // Fire-and-forget: the flags task runs in the given scope and this returns
                // immediately.
                scope.launch(block = FlagsStateTask(state, null, 1))
                Unit
            }
            20 -> {
                val key = first as String
                val selection = second as MutableState<Set<Any?>>
                // Toggles membership and assigns a new set so observers of the state see the
                // change; for example, {a} with key a becomes {}, and with key b becomes {a, b}.
                selection.value = if (selection.value.contains(key)) selection.value - key else selection.value + key
                Unit
            }
            21 -> {
                val id = first as Long?
                val state = second as FlagsState
                // A null id yields false without taking a snapshot; otherwise true only if some
                // snapshot entry has that id.
                id != null && state.snapshot().entries.any { it.id == id }
            }
            22 -> {
                val callback = first as (String) -> Any?
                val value = second as String
                callback(value)
                Unit
            }
            23 -> {
                val handler = first as MediaScreenHandler
                val option = second as ResolutionOption
                val viewModel = handler.viewModel as ProfileScreenViewModel
                // Delegates to kind 15 through runAction with the argument order swapped to option
                // first.
                viewModel.runAction(ActionRunner(15, option, viewModel))
                Unit
            }
            24 -> {
                val handler = first as MediaScreenHandler
                val option = second as FormatOption
                val viewModel = handler.viewModel as ProfileScreenViewModel
                val uiState = viewModel.uiState
                val gatekeeper = viewModel.gatekeeper
                val settings = viewModel.settings
                val formatName = option.formatName
                val format: FileFormat = CompressionFormats.parseStringToFileFormat(formatName)
                // Applies freely when original format is not allowed, when the user is premium or
                // the format is unlocked, or when the format is ORIGINAL or MP4; otherwise the
                // choice is parked behind a purchase prompt with callback kind 0.
                if (!viewModel.allowsOriginalFormat || AdConstants2.isPremium() || gatekeeper.isFormatUnlocked || format == FileFormat.ORIGINAL || format == FileFormat.MP4) {
                    // Inside that path the purchase prompt is still shown for a locked non-premium
                    // user when original format is not allowed and the format differs from the
                    // source and from MP4. For example, choosing the source format itself under
                    // these conditions falls through to applyFormat.
                    if (!viewModel.allowsOriginalFormat && !AdConstants2.isPremium() && !gatekeeper.isFormatUnlocked && format != settings.sourceFormat && format != FileFormat.MP4) {
                        gatekeeper.pendingAction = ProfileOptionCallback(viewModel, option, format, 1)
                        viewModel.showPurchase("purchase_for_format")
                        // Hides the format sheet so the purchase screen is not covered by it.
                        uiState.update { it.copy(isFormatSheetVisible = false) }
                    } else {
                        viewModel.applyFormat(option, format)
                    }
                } else {
                    gatekeeper.pendingAction = ProfileOptionCallback(viewModel, option, format, 0)
                    viewModel.showPurchase("purchase_for_format")
                    uiState.update { it.copy(isFormatSheetVisible = false) }
                }
                Unit
            }
            25 -> {
                val handler = first as MediaScreenHandler
                val option = second as CodecOption
                val viewModel = handler.viewModel as ProfileScreenViewModel
                val gatekeeper = viewModel.gatekeeper
                val uiState = viewModel.uiState
                val codec = com.bumptech.glide.d_2.E(option.codecName)
                // X265 is rejected outright for GP3, FLV and M4V, before any premium check, and
                // the sheet is closed after the error event.
                if (codec == Codec.X265 && viewModel.settings.selectedFormat as FileFormat in listOf(FileFormat.GP3, FileFormat.FLV, FileFormat.M4V)) {
                    viewModel.sendEvent(ErrorEvent("HEVC (H.265) is not supported with the selected format."))
                    uiState.update { it.copy(isCodecSheetVisible = false) }
                } else {
                    val requiresPremium = option.requiresPremium
                    // Only premium-marked codecs are gated; the pending callback lets the choice
                    // be replayed after purchase.
                    if (!AdConstants2.isPremium() && !gatekeeper.isCodecUnlocked && requiresPremium) {
                        gatekeeper.pendingAction = ProfileCodecCallback(viewModel, option, codec, 5)
                        viewModel.showPurchase("purchase_for_codec")
                        uiState.update { it.copy(isCodecSheetVisible = false) }
                    } else {
                        // The apply path needs a non-null codec, since the non-null assertion
                        // throws otherwise.
                        viewModel.applyCodec(option, codec!!)
                    }
                }
                Unit
            }
            26 -> {
                val handler = first as MediaScreenHandler
                val option = second as FrameRateOption
                val viewModel = handler.viewModel as ProfileScreenViewModel
                ProfileAnalytics.put("frame_rate", option.label)
                val builder = viewModel.settingsBuilder
                val frameRate = option.frameRate
                val isOriginal = option.isOriginal
                // An original frame rate is stored as 0.0 while the label still shows the source
                // rate. For example, 29.97 gives the label "29.97 FPS (Original)", and a
                // non-original 30 gives "30.00 FPS".
                builder.frameRate = if (isOriginal) 0.0 else frameRate
                // Locale.US keeps the decimal point a dot whatever the device locale.
                val label = if (isOriginal) String.format(Locale.US, "%.2f FPS (Original)", frameRate) else String.format(Locale.US, "%.2f FPS", frameRate)
                val settings = builder.settingsState.copy(
                    isOriginalFrameRate = isOriginal,
                    frameRateLabel = label,
                    frameRateDescription = builder.describeFrameRate(frameRate, isOriginal),
                    isFrameRateDialogVisible = false,
                )
                builder.settingsState = settings
                viewModel.uiState.update { it.copy(settingsState = settings) }
                Unit
            }
            27 -> {
                val handler = first as MediaScreenHandler
                val speed = second as SpeedOption
                val viewModel = handler.viewModel as ProfileScreenViewModel
                val gatekeeper = viewModel.gatekeeper
                // A locked premium speed is deferred as a kind 14 runner, which when later run
                // enables lossy and applies the same speed.
                if (!AdConstants2.isPremium() && !gatekeeper.isLossyEnabled && speed.requiresPremium) {
                    gatekeeper.pendingAction = ActionRunner(14, viewModel, speed)
                    viewModel.uiState.update { it.copy(isSpeedSheetVisible = false) }
                    viewModel.showPurchase("purchase_for_speed")
                } else {
                    viewModel.applySpeed(speed)
                }
                Unit
            }
            28 -> {
                val handler = first as MediaScreenHandler
                val quality = second as CustomQuality
                val viewModel = handler.viewModel as ProfileScreenViewModel
                // Delegates to kind 16 through runAction with the quality first.
                viewModel.runAction(ActionRunner(16, quality, viewModel))
                Unit
            }
            else -> {
                // Fallback for any other kind: evaluates producer and stores its result in the
                // shared reference so the caller can read it afterwards.
                val holder = first as Ref.ObjectRef<Any?>
                val producer = second as () -> Any?
                holder.element = producer()
                Unit
            }
        }
    }
}
