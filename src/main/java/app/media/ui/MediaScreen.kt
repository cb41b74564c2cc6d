/*
 * Builds Compose UI pieces and process bookkeeping for two kinds of screen from one class: the
 * denoise, enhance and split result screens, and a media picker with a selection list. The
 * constructor decides which view model and widget objects go into the untyped slots, and variant
 * records that choice so each render method can cast the slots back. Result screens send preview,
 * volume, filter, re-denoise and save actions to their view model. The picker copies chosen media
 * into a snapshot list that addMedia, removeMedia and clearMediaList edit and the render methods
 * draw. The class also acts as a process-state listener that mirrors status, progress and
 * processor changes into flows, and it offers lazy getters that create shared helpers on first
 * use.
 */
package app.media.ui

import analytics.Bundles
import analytics.EventLogger
import analytics.MessageLog
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import banner.InfoBanner
import buttons.Buttons
import com.arthenica.ffmpegkit.usecase.FFmpegKitUseCase
import com.draranor.mediaPicker.data.enums.FilePickStatus
import com.draranor.mediaPicker.data.enums.ListViewSize
import com.draranor.mediaPicker.data.enums.PickMode
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.icon.IconSize
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.size.Size
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.PreviewMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.AudioConversionModel
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.MediaControllerModel
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.Process
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessInfo
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.OutputAudioProcessingInfoModel
import com.valronia.video_compressor.batch_processing.BatchProcessor
import com.valronia.video_compressor.noise_reducer_v3.data.enums.FilePickOption
import denoise.DenoiseResultViewModel
import dialogs.ProcessDialog
import enhance.EnhanceResultViewModel
import ffmpeg.FFmpegProcessor
import files.FileNames
import kotlinx.coroutines.flow.MutableStateFlow
import listener.ProcessStateListener
import localization.Localization
import model.MediaListConfig
import model.MediaModel
import model.MediaPickerModel
import app.audio.processing.OutputPaths
import picker.ItemDimens
import picker.MediaListView
import picker.MediaOptionsDialog
import picker.PickModes
import picker.PickerColors
import picker.PickerDimens
import picker.PickerEvents
import picker.PickerScale
import picker.PickerState
import picker.PickerViews
import picker.SelectedMediaPanel
import picker.SelectionActions
import player.MediaPlayerView
import players.AudioPlayers
import players.VideoPlayers
import prefs.Prefs
import runner.TaskRunner
import separation.SplitResultViewModel
import settings.SettingsStore
import shared.Outlines
import theme.AppColors
import theme.AppTextStyles
import theme.Dimens
import theme.ScreenScale
import tracking.ActivityTracker
import widgets.Widgets
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.random.Random

/**
 * Implements ProcessStateListener so a running process can push processor, status and progress
 * into the objects held in state, statusFlow and valueFlow. Those slots must already hold
 * MutableStateFlow instances of the matching value type when the callbacks arrive, because each
 * callback casts without checking.
 */
class MediaScreen : ProcessStateListener {

    /**
     * Fixed by the constructor. 6 means a DenoiseResultViewModel in viewModel, 7 an
     * EnhanceResultViewModel, 8 a SplitResultViewModel, 4 the picker layout and 5 the shared
     * instance from getInstance. Result render methods branch on 6 and 7 and send every other
     * value to the split branch.
     */
    val variant: Int
    /**
     * Holds the ProcessingModel on result screens and the media type list on the picker. On a
     * screen whose slot is empty, getFfmpegProcessor stores an FFmpegKitUseCase here.
     * renderMediaItem reads it as ItemDimens.
     */
    var source: Any? = null
    /**
     * On result screens this is the typed view model matched by variant. On the picker it starts
     * as the PickMode and is later read as PickerViews. getFfmpegProcessor fills it with an
     * FFmpegProcessor when it is empty.
     */
    var viewModel: Any? = null
    /**
     * Holds Widgets for labels on result screens and the FilePickOption on the picker. Other
     * methods read it as ProcessingService, MediaOptionsDialog, SelectedMediaPanel or
     * SettingsStore, so its content must match the method that casts it.
     */
    var controller: Any? = null
    /**
     * Holds Widgets for the slider's speaker icons on result screens. Picker code reads it as a
     * MutableState<PickMode> or a MediaListView, and getBatchProcessor stores a BatchProcessor
     * here.
     */
    var helper: Any? = null
    /**
     * Holds Buttons on result screens. On the picker it starts as a SelectedMediaPanel and is
     * later read as a MutableState<Boolean> that is true in single pick mode. getBatchQueue stores
     * its BatchProcessor here.
     */
    var actions: Any? = null
    /**
     * Holds one of several things: the player view without preview callbacks on result screens;
     * the info banner on the picker; the status flow used by markFailed, onStatusChanged and
     * renderProcessObserver; the SelectionActions after renderSelectionBar; or a TaskRunner from
     * getTaskRunner.
     */
    var statusFlow: Any? = null
    /**
     * Holds the player view wired to the view model's preview start and stop callbacks on result
     * screens. Otherwise it holds the picker's selecting flow, the current PickMode, the
     * PickerEvents, or the progress flow written by onProgressChanged.
     */
    var valueFlow: Any? = null
    /**
     * Holds the info banner on result screens. On the picker it starts as the same selecting flow
     * as valueFlow and is later read as PickerState, as the option callback, or as the processor
     * flow for onProcessorChanged.
     */
    var state: Any? = null

    companion object {
        /**
         * The single shared screen created by getInstance. JvmField exposes it to Java as a plain
         * static field, so Java code can also read or replace it directly.
         */
        @JvmField
        var instance: MediaScreen? = null

        @JvmStatic
        fun markFailed(screen: MediaScreen) {
            Prefs.editor?.putBoolean("volume_update_process_is_running", false)?.apply()
            Prefs.editor?.putBoolean("re_denoise_process_is_running", false)?.apply()
            // Requires statusFlow to hold a MutableStateFlow. The type argument is not checked at
            // run time, so the flow must already carry Status values.
            @Suppress("UNCHECKED_CAST")
            (screen.statusFlow as MutableStateFlow<Status>).value = Status.FAILED
        }

        @JvmStatic
        fun getInstance(): MediaScreen {
            if (instance == null) {
                instance = MediaScreen(5)
            }
            return instance!!
        }
    }

    /**
     * Stores only the variant and leaves every slot null, which is the state the lazy getters
     * expect before they create their helpers.
     */
    constructor(variant: Int) {
        this.variant = variant
    }

    /**
     * Sets up a split result screen (variant 8). Both player views start from the model's
     * inputPath, falling back to an empty string when it is null. Only the player in valueFlow
     * gets the view model's preview start and stop callbacks, so renderActionButton shows the
     * wired player and renderContent shows the plain one.
     */
    constructor(source: ProcessingModel, viewModel: SplitResultViewModel) {
        variant = 8
        this.source = source
        this.viewModel = viewModel
        controller = Widgets(19)
        helper = Widgets(18)
        actions = Buttons(12)
        statusFlow = MediaPlayerView(MediaControllerModel(source.inputPath ?: "", source.mediaType))
        valueFlow = MediaPlayerView(
            MediaControllerModel(
                source.inputPath ?: "",
                source.mediaType,
                viewModel::onPreviewStarted,
                viewModel::onPreviewStopped,
            )
        )
        state = InfoBanner(1)
    }

    /**
     * Uses the same slot layout as the split constructor, but for the enhance result screen
     * (variant 7) with an EnhanceResultViewModel.
     */
    constructor(source: ProcessingModel, viewModel: EnhanceResultViewModel) {
        variant = 7
        this.source = source
        this.viewModel = viewModel
        controller = Widgets(19)
        helper = Widgets(18)
        actions = Buttons(12)
        statusFlow = MediaPlayerView(MediaControllerModel(source.inputPath ?: "", source.mediaType))
        valueFlow = MediaPlayerView(
            MediaControllerModel(
                source.inputPath ?: "",
                source.mediaType,
                viewModel::onPreviewStarted,
                viewModel::onPreviewStopped,
            )
        )
        state = InfoBanner(1)
    }

    /**
     * Uses the same slot layout for the denoise result screen (variant 6) with a
     * DenoiseResultViewModel.
     */
    constructor(source: ProcessingModel, viewModel: DenoiseResultViewModel) {
        variant = 6
        this.source = source
        this.viewModel = viewModel
        controller = Widgets(19)
        helper = Widgets(18)
        actions = Buttons(12)
        statusFlow = MediaPlayerView(MediaControllerModel(source.inputPath ?: "", source.mediaType))
        valueFlow = MediaPlayerView(
            MediaControllerModel(
                source.inputPath ?: "",
                source.mediaType,
                viewModel::onPreviewStarted,
                viewModel::onPreviewStopped,
            )
        )
        state = InfoBanner(1)
    }

    /**
     * Sets up the picker (variant 4). screenKey is used only for the open-screen logging below,
     * while the media type list, pick mode and pick option are stored in source, viewModel and
     * controller.
     */
    constructor(screenKey: String, mediaType: ArrayList<*>, pickMode: PickMode, filePickOption: FilePickOption) {
        variant = 4
        source = mediaType
        viewModel = pickMode
        controller = filePickOption
        actions = SelectedMediaPanel(2)
        statusFlow = InfoBanner(1)
        // One flow object goes into both valueFlow and state, so a write through either slot is
        // seen through the other until one of them is reassigned.
        val selecting = MutableStateFlow(false)
        valueFlow = selecting
        state = selecting
        // The analytics event is sent only when a current activity exists; the message log line
        // below is written in every case. Both run on new threads, so the constructor returns
        // without waiting for logging.
        val activity = ActivityTracker.currentActivity()
        if (activity != null) {
            val bundle = Bundles.of("open", screenKey)
            Thread { EventLogger.log(activity, "screen_open_event", bundle) }.start()
        }
        val message = "open : $screenKey"
        Thread { MessageLog.write(message) }.start()
    }

    @Composable
    fun renderContent() {
        (statusFlow as MediaPlayerView).Content(null)
    }

    @Composable
    fun renderFilterLauncher() {
        when (variant) {
            6 -> {
                val vm = viewModel as DenoiseResultViewModel
                if (vm.showAudioFilter.collectAsState().value) {
                    DenoiseResultViewModel.pausePlayers()
                    val dialog = ProcessDialog(11)
                    val model = vm.processingModel
                    val inputPath = filterInputPath(model)
                    vm.filterInputPath = inputPath
                    // The volume is read when the dialog is composed, so the filter model holds
                    // the slider value current at that moment.
                    val filterModel = audioFilterModel(model, inputPath, vm.volume.doubleValue)
                    val onFinished = remember(this) {
                        { status: Status, info: ProcessInfo? -> vm.onAudioFilterFinished(status, info) }
                    }
                    dialog.Show(filterModel, ProcessType.AUDIO_FILTER, true, onFinished)
                }
            }
            7 -> {
                val vm = viewModel as EnhanceResultViewModel
                if (vm.showAudioFilter.collectAsState().value) {
                    val dialog = ProcessDialog(11)
                    val model = vm.processingModel
                    val inputPath = filterInputPath(model)
                    vm.filterInputPath = inputPath
                    val filterModel = audioFilterModel(model, inputPath, vm.volume.doubleValue)
                    val onFinished = remember(this) {
                        { status: Status, info: ProcessInfo? -> vm.onAudioFilterFinished(status, info) }
                    }
                    dialog.Show(filterModel, ProcessType.AUDIO_FILTER, true, onFinished)
                }
            }
            else -> {
                // Every variant other than 6 and 7, including 8, is handled as a split result.
                val vm = viewModel as SplitResultViewModel
                if (vm.showAudioFilter.collectAsState().value) {
                    SplitResultViewModel.pausePlayers()
                    val dialog = ProcessDialog(11)
                    val model = vm.processingModel
                    val inputPath = filterInputPath(model)
                    vm.filterInputPath = inputPath
                    val filterModel = audioFilterModel(model, inputPath, vm.volume.doubleValue)
                    val onFinished = remember(this) {
                        { status: Status, info: ProcessInfo? -> vm.onAudioFilterFinished(status, info) }
                    }
                    dialog.Show(filterModel, ProcessType.AUDIO_FILTER, true, onFinished)
                }
            }
        }
    }

    // When the last output is the final audio file, the filter works on a new path built from its name.
    private fun filterInputPath(model: ProcessingModel): String? {
        // Different paths mean the last output is not the final audio file, so the final audio
        // file itself becomes the filter input.
        if (model.outputPath != model.finalAudioPath) {
            return model.finalAudioPath
        }
        // Otherwise the file name is split by FileNames.part into a name part (flag false) and an
        // extension part (flag true), and OutputPaths.build makes a fresh path from the two.
        val fileName = FileNames.fileName(model.finalAudioPath)
        val name = FileNames.part(fileName, false)
        val extension = FileNames.part(fileName, true)
        // If either part is null or empty, an empty string is returned instead of a path. Null is
        // returned only when finalAudioPath is null and differs from outputPath.
        return if (!extension.isNullOrEmpty() && !name.isNullOrEmpty()) {
            OutputPaths.build(extension, name)
        } else {
            ""
        }
    }

    /**
     * Copies the fields the filter needs from the current model and swaps in three values: the
     * filter input path, an output path chosen by resolveOutputPath, and a new
     * AudioConversionModel holding the slider volume. The model passed in is not modified here.
     */
    private fun audioFilterModel(model: ProcessingModel, inputPath: String?, volume: Double) = ProcessingModel(
        mediaType = model.mediaType,
        modelType = model.modelType,
        fileInfo = model.fileInfo,
        inputTitle = model.inputTitle,
        outputPath = resolveOutputPath(model.outputAudioProcessingInfoModels, model.outputPath),
        inputPath = inputPath,
        extractedAudioPath = model.extractedAudioPath,
        duration = model.duration,
        size = model.size,
        audioProcessingInfoModels = model.audioProcessingInfoModels,
        availableMLModels = model.availableMLModels,
        audioConversionModel = AudioConversionModel(volume),
        audioCodecFormFileInfo = model.audioCodecFormFileInfo,
    )

    /**
     * Returns the output path of the first entry whose noiseReductionInfoId equals the id saved in
     * preferences, which defaults to -1 when the key is missing and is null when preferences are
     * unavailable. A null list or no match falls back to outputPath, and a null outputPath becomes
     * an empty string. Example: saved id 3 with entries for ids 1 and 3 gives the path of the id-3
     * entry; saved id 5 gives outputPath.
     */
    private fun resolveOutputPath(models: Iterable<OutputAudioProcessingInfoModel>?, outputPath: String?): String {
        val noiseReductionInfoId = Prefs.preferences
            ?.getInt("noiseReductionInfoId", -1)

        return models
            ?.firstOrNull { it.noiseReductionInfoId == noiseReductionInfoId }
            ?.outputPath
            ?: outputPath.orEmpty()
    }

    @Composable
    fun renderReDenoiseLauncher() {
        when (variant) {
            6 -> {
                val vm = viewModel as DenoiseResultViewModel
                if (vm.showReDenoise.collectAsState().value) {
                    DenoiseResultViewModel.pausePlayers()
                    val dialog = ProcessDialog(11)
                    val model = source as ProcessingModel
                    val onFinished = remember(this) {
                        { status: Status, info: ProcessInfo? -> vm.onReDenoiseFinished(status, info) }
                    }
                    dialog.Show(model, ProcessType.RE_DENOISE, true, onFinished)
                }
            }
            else -> {
                val vm = viewModel as SplitResultViewModel
                if (vm.showReDenoise.collectAsState().value) {
                    SplitResultViewModel.pausePlayers()
                    val dialog = ProcessDialog(11)
                    val model = source as ProcessingModel
                    val onFinished = remember(this) {
                        { status: Status, info: ProcessInfo? -> vm.onReDenoiseFinished(status, info) }
                    }
                    dialog.Show(model, ProcessType.RE_DENOISE, true, onFinished)
                }
            }
        }
    }

    @Composable
    fun renderVolumeSlider() {
        val widgets = helper as Widgets
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            widgets.AssetIcon("ic_speaker_minus.png", IconSize.LG, AppColors.current().neutralPrimary)
            when (variant) {
                6 -> {
                    val vm = viewModel as DenoiseResultViewModel
                    val onValueChange = remember(this) { { value: Float -> vm.volume.doubleValue = value.toDouble() } }
                    val onValueChangeFinished = remember(this) { { vm.applyVolume() } }
                    renderSlider(vm.volume, vm.isVolumeEnabled.value, onValueChange, onValueChangeFinished)
                }
                7 -> {
                    val vm = viewModel as EnhanceResultViewModel
                    val onValueChange = remember(this) { { value: Float -> vm.volume.doubleValue = value.toDouble() } }
                    val onValueChangeFinished = remember(this) { { vm.applyVolume() } }
                    renderSlider(vm.volume, vm.isVolumeEnabled.value, onValueChange, onValueChangeFinished)
                }
                else -> {
                    val vm = viewModel as SplitResultViewModel
                    val onValueChange = remember(this) { { value: Float -> vm.volume.doubleValue = value.toDouble() } }
                    val onValueChangeFinished = remember(this) { { vm.applyVolume() } }
                    renderSlider(vm.volume, vm.isVolumeEnabled.value, onValueChange, onValueChangeFinished)
                }
            }
            widgets.AssetIcon("ic_speaker_plus.png", IconSize.LG, AppColors.current().neutralPrimary)
        }
    }

    @Composable
    private fun renderSlider(
        volume: MutableDoubleState,
        enabled: Boolean,
        onValueChange: (Float) -> Unit,
        onValueChangeFinished: () -> Unit,
    ) {
        Slider(
            value = volume.doubleValue.toFloat(),
            onValueChange = onValueChange,
            modifier = Modifier.width((min(ScreenScale.width, ScreenScale.height).toFloat() * 253).dp),
            enabled = enabled,
            valueRange = 0f..2f,
            onValueChangeFinished = onValueChangeFinished,
            colors = SliderDefaults.colors(
                thumbColor = AppColors.current().neutralPrimary,
                activeTrackColor = AppColors.current().neutralPrimary,
                activeTickColor = Color.Transparent,
                inactiveTrackColor = AppColors.current().neutralSeptenary,
                inactiveTickColor = Color.Transparent,
                disabledThumbColor = AppColors.current().neutralPrimary,
                disabledActiveTrackColor = AppColors.current().neutralSeptenary,
            ),
        )
    }

    @Composable
    fun renderDragHandle() {
        // Draws a divider that is large high and tiny wide, used as a visual handle.
        HorizontalDivider(modifier = Modifier.height(Dimens.large).width(Dimens.tiny))
    }

    @Composable
    fun renderBalanceInfo() {
        when (variant) {
            6 -> {
                val vm = viewModel as DenoiseResultViewModel
                if (vm.showBalanceInfo.collectAsState().value) {
                    val banner = state as InfoBanner
                    val balanceInfo = Localization.strings().balanceInfo
                    val balanceUpdated = Localization.strings().balanceUpdated
                    val onClose = remember(this) { { vm.showBalanceInfo.value = false } }
                    banner.Banner("ic_info.png", balanceInfo, balanceUpdated, null, onClose)
                }
            }
            7 -> {
                val vm = viewModel as EnhanceResultViewModel
                if (vm.showBalanceInfo.collectAsState().value) {
                    val banner = state as InfoBanner
                    val balanceInfo = Localization.strings().balanceInfo
                    val balanceUpdated = Localization.strings().balanceUpdated
                    val onClose = remember(this) { { vm.showBalanceInfo.value = false } }
                    banner.Banner("ic_info.png", balanceInfo, balanceUpdated, null, onClose)
                }
            }
            else -> {
                val vm = viewModel as SplitResultViewModel
                if (vm.showBalanceInfo.collectAsState().value) {
                    val banner = state as InfoBanner
                    val balanceInfo = Localization.strings().balanceInfo
                    val balanceUpdated = Localization.strings().balanceUpdated
                    val onClose = remember(this) { { vm.showBalanceInfo.value = false } }
                    banner.Banner("ic_info.png", balanceInfo, balanceUpdated, null, onClose)
                }
            }
        }
    }

    /**
     * Adds a picked item to the selection list in PickerState and reports the outcome through
     * pickerState.onFilePicked. Every path that rejects the item takes one off its totalSelections
     * count and clears isSelected once the count reaches zero or below. Example: a count of 1
     * becomes 0 and the item is deselected; a count of 3 becomes 2 and the item stays selected.
     */
    fun addMedia(mediaModel: MediaModel, mediaPickerModel: MediaPickerModel) {
        val pickerState = state as PickerState
        val onResult: (FilePickStatus) -> Unit = { status -> pickerState.onFilePicked(mediaModel, status) }
        val selectedMedia = pickerState.selectedMedia
        val name = mediaModel.name
        val isSelected = mediaModel.isSelected
        val totalSelections = mediaModel.totalSelections
        val supportedExtensions = mediaPickerModel.supportedExtensions
        // With an empty extension list, the item is accepted unless the selection list holds
        // exactly Int.MAX_VALUE items. In that case the count is undone and PREMIUM_FEATURE is
        // reported.
        if (supportedExtensions.isEmpty()) {
            if (selectedMedia.size != Int.MAX_VALUE) {
                // never entered: the surrounding branch requires an empty list
                if (supportedExtensions.isNotEmpty()) {
                    name?.substringAfterLast('.', "")
                    if (supportedExtensions.isNotEmpty()) {
                        val iterator = supportedExtensions.iterator()
                        if (iterator.hasNext()) {
                            throw Outlines.castFailure(iterator)
                        }
                    }
                }
                if (selectedMedia.size == Int.MAX_VALUE) {
                    totalSelections.value = totalSelections.value - 1
                    if (totalSelections.value <= 0) {
                        isSelected.value = false
                    }
                    onResult(FilePickStatus.MAX_LIMIT_REACHED)
                    return
                }
                // random version-4 UUID string
                val bytes = ByteArray(16)
                Random.Default.nextBytes(bytes)
                // Forces the version nibble of byte 6 to 4 and the top two bits of byte 8 to
                // binary 10, the variant bits of standard UUIDs. Example: a random 0xD3 at byte 6
                // becomes 0x03 or 0x40 = 0x43, and 0x15 at byte 8 becomes 0x15 or 0x80 = 0x95.
                bytes[6] = (bytes[6].toInt() and 0x0f or 0x40).toByte()
                bytes[8] = (bytes[8].toInt() and 0x3f or 0x80).toByte()
                val builder = StringBuilder()
                // Each byte becomes two lowercase hex digits, high nibble first, and a dash goes
                // before bytes 4, 6, 8 and 10. This gives the 8-4-4-4-12 layout of 36 characters.
                // Masking after toInt keeps negative bytes in range: -89 (0xA7) masked with 0xf0
                // gives 0xA0, which shifts to 10 and appends 'a', then '7'.
                bytes.forEachIndexed { index, byte ->
                    if (listOf(4, 6, 8, 10).contains(index)) {
                        builder.append('-')
                    }
                    builder.append("0123456789abcdef"[(byte.toInt() and 0xf0) ushr 4])
                    builder.append("0123456789abcdef"[byte.toInt() and 0x0f])
                }
                val uniqueId = builder.toString()
                // The copy gets the fresh id, so the same file can appear in the list more than
                // once and removeMedia can tell the copies apart. It shares the original's
                // isSelected and totalSelections state objects, so changes made through the list
                // also show on the original item.
                selectedMedia.add(
                    MediaModel(
                        uniqueId,
                        mediaModel.key,
                        mediaModel.name,
                        mediaModel.uri,
                        mediaModel.size,
                        mediaModel.mimeType,
                        mediaModel.duration,
                        mediaModel.mediaType,
                        mediaModel.dateAdded,
                        mediaModel.dateModified,
                        isSelected,
                        totalSelections,
                    )
                )
                onResult(FilePickStatus.SUCCESS)
                return
            }
            totalSelections.value = totalSelections.value - 1
            if (totalSelections.value <= 0) {
                isSelected.value = false
            }
            onResult(FilePickStatus.PREMIUM_FEATURE)
            return
        }
        // With a non-empty extension list, a name with a non-empty extension after its last dot
        // ends in the exception built by Outlines.castFailure. Null names, names without a dot and
        // names ending in a dot give an empty extension, skip that step and fall through to the
        // rejection below.
        val extension = name?.substringAfterLast('.', "")
        if (!extension.isNullOrEmpty() && supportedExtensions.isNotEmpty()) {
            val iterator = supportedExtensions.iterator()
            if (iterator.hasNext()) {
                throw Outlines.castFailure(iterator)
            }
        }
        // The item is rejected as unsupported: its selection count is undone as above and
        // UNSUPPORTED_FILE is reported.
        totalSelections.value = totalSelections.value - 1
        if (totalSelections.value <= 0) {
            isSelected.value = false
        }
        onResult(FilePickStatus.UNSUPPORTED_FILE)
    }

    /**
     * valueFlow must hold a non-null PickMode, as renderSelectionBar leaves it. In BATCH_MULTIPLE
     * every call adds another copy; in other modes the item's current isSelected value decides
     * between adding and removing.
     */
    fun selectMedia(mediaModel: MediaModel, mediaPickerModel: MediaPickerModel) {
        when (valueFlow as PickMode) {
            PickMode.BATCH_MULTIPLE -> addMedia(mediaModel, mediaPickerModel)
            else -> {
                if (mediaModel.isSelected.value) {
                    addMedia(mediaModel, mediaPickerModel)
                } else {
                    removeMedia(mediaModel)
                }
            }
        }
    }

    /**
     * Creates a BatchProcessor in helper on the first call and returns it on later calls.
     * getBatchQueue keeps its own instance in actions, so the two getters create separate
     * processors.
     */
    fun getBatchProcessor(): BatchProcessor {
        if (helper == null) {
            helper = BatchProcessor()
        }
        return helper as BatchProcessor
    }

    /**
     * Creates a TaskRunner in statusFlow on the first call and returns that same runner on later
     * calls.
     */
    fun getTaskRunner(): TaskRunner {
        if (statusFlow == null) {
            statusFlow = TaskRunner(17)
        }
        return statusFlow as TaskRunner
    }

    /**
     * Builds the FFmpegProcessor on the first call. If source is empty it first fetches the shared
     * FFmpegKitUseCase into it; an existing source is reused and must then be an FFmpegKitUseCase.
     */
    fun getFfmpegProcessor(): FFmpegProcessor {
        if (viewModel == null) {
            if (source == null) {
                source = FFmpegKitUseCase.getInstance()
            }
            viewModel = FFmpegProcessor(source as FFmpegKitUseCase)
        }
        return viewModel as FFmpegProcessor
    }

    fun getBatchQueue(): BatchProcessor {
        if (actions == null) {
            actions = BatchProcessor()
        }
        return actions as BatchProcessor
    }

    /**
     * Creates the SettingsStore in controller on the first call and returns it on later calls.
     */
    fun getSettingsStore(): SettingsStore {
        if (controller == null) {
            controller = SettingsStore(14)
        }
        return controller as SettingsStore
    }

    /**
     * Resets each listed item's count to zero and clears its selection before emptying the list.
     * Because the copies share those state objects with the originals, every picked item appears
     * unselected again. The reset must come first, since after clear() the loop would have nothing
     * to visit.
     */
    fun clearMediaList() {
        val selectedMedia = (state as PickerState).selectedMedia
        for (item in selectedMedia) {
            item.totalSelections.value = 0
            item.isSelected.value = false
        }
        selectedMedia.clear()
    }

    /**
     * Without a uniqueId, removes the last copy whose uri matches, which is the most recently
     * added one because addMedia appends. With a uniqueId, both uri and id must match. Nothing
     * changes when no copy matches, and the selection counters are not touched here.
     */
    fun removeMedia(mediaModel: MediaModel) {
        val selectedMedia = (state as PickerState).selectedMedia
        val uri = mediaModel.uri
        val uniqueId = mediaModel.uniqueId
        val media = if (uniqueId == null) {
            selectedMedia.findLast { it.uri == uri }
        } else {
            selectedMedia.firstOrNull { it.uri == uri && it.uniqueId == uniqueId }
        }
        if (media != null) {
            selectedMedia.remove(media)
        }
    }

    @Composable
    fun renderProcessObserver(onProcessFinished: (Status, ProcessInfo?) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        val status = (statusFlow as MutableStateFlow<Status>).collectAsState()
        when (status.value) {
            Status.CANCELED -> onProcessFinished(status.value, currentProcessInfo())
            Status.FINISHED -> onProcessFinished(Status.SUCCEED, currentProcessInfo())
            else -> Unit
        }
    }

    /**
     * Follows controller as a ProcessingService to its current task's process info. A null
     * controller, task or process yields null instead of throwing.
     */
    private fun currentProcessInfo(): ProcessInfo? =
        ((controller as ProcessingService?)?.currentTask?.process as Process?)?.processInfo

    /**
     * Mirrors the active processor type into the flow in state; null is passed through as is.
     */
    override fun onProcessorChanged(type: ProcessorType?) {
        @Suppress("UNCHECKED_CAST")
        (state as MutableStateFlow<ProcessorType?>).value = type
    }

    /**
     * Pushes the new status into statusFlow, where renderProcessObserver and markFailed also work.
     */
    override fun onStatusChanged(status: Status) {
        @Suppress("UNCHECKED_CAST")
        (statusFlow as MutableStateFlow<Status>).value = status
    }

    /**
     * Publishes progress into valueFlow; a null progress is stored as is.
     */
    override fun onProgressChanged(progress: Double?) {
        @Suppress("UNCHECKED_CAST")
        (valueFlow as MutableStateFlow<Double?>).value = progress
    }

    /**
     * Position updates are accepted and ignored.
     */
    override fun onPositionChanged(position: Int) {}

    @Composable
    fun renderLoadingOverlay() {
        val isLoading = when (variant) {
            6 -> (viewModel as DenoiseResultViewModel).isLoading
            7 -> (viewModel as EnhanceResultViewModel).isLoading
            else -> (viewModel as SplitResultViewModel).isLoading
        }.collectAsState().value
        if (!isLoading) return
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier
                    .background(
                        AppColors.current().bgElevationBlur.copy(alpha = 0.98f),
                        RoundedCornerShape(Dimens.large),
                    )
                    .padding(Dimens.xLarge),
                verticalArrangement = Arrangement.spacedBy(Dimens.columnSpacing),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.width(Dimens.progressSize),
                    color = AppColors.current().neutralPrimary,
                    strokeWidth = Dimens.progressStroke,
                    trackColor = AppColors.current().neutralQuinary,
                )
                (controller as Widgets).Label(Localization.strings().theRequestIsProcessing, AppTextStyles.body)
            }
        }
    }

    @Composable
    fun renderPreviewOption(weightModifier: Modifier, previewMode: PreviewMode, selectedPreview: PreviewMode) {
        val (background, textStyle, textColor) = if (selectedPreview == previewMode) {
            Triple(
                AppColors.current().brandDraranorTertiary,
                AppTextStyles.tabSelected,
                AppColors.current().staticWhitePrimary,
            )
        } else {
            Triple(Color.Transparent, AppTextStyles.tabDefault, AppColors.current().neutralSecondary)
        }
        val title = if (variant == 7) {
            when (previewMode) {
                PreviewMode.ORIGINAL -> Localization.strings().original
                PreviewMode.ENHANCED_V1 -> Localization.strings().enhancedV1
                else -> Localization.strings().enhancedV3
            }
        } else {
            when (previewMode) {
                PreviewMode.ORIGINAL -> Localization.strings().original
                PreviewMode.MUSIC -> Localization.strings().music
                PreviewMode.VOCAL -> Localization.strings().vocal
                else -> Localization.strings().denoise
            }
        }
        // The click handler is remembered per screen and passes previewMode to the selectPreview
        // method of the view model matching the variant.
        val onClick: () -> Unit = remember(this) {
            when (variant) {
                6 -> { { (viewModel as DenoiseResultViewModel).selectPreview(previewMode) } }
                7 -> { { (viewModel as EnhanceResultViewModel).selectPreview(previewMode) } }
                else -> { { (viewModel as SplitResultViewModel).selectPreview(previewMode) } }
            }
        }
        // clip comes before background and clickable, so both the fill and the touch ripple follow
        // the rounded corners. padding comes last, so it lies inside the clickable area.
        Box(
            modifier = weightModifier
                .clip(RoundedCornerShape(Dimens.tabCorner))
                .background(background, RectangleShape)
                .clickable { onClick() }
                .padding(horizontal = Dimens.medium, vertical = Dimens.small),
            contentAlignment = Alignment.Center,
        ) {
            (controller as Widgets).Label(title, textStyle, textColor)
        }
    }

    @Composable
    fun renderMediaItem(item: MediaModel) {
        val itemDimens = source as ItemDimens
        val onClick = remember(this, item) { { removeMedia(item) } }
        val onLongPressed = remember(this, item) { { removeMedia(item) } }
        @Suppress("UNCHECKED_CAST")
        val isSingle = (actions as MutableState<Boolean>).value
        Row(
            modifier = Modifier
                .padding(
                    start = PickerDimens.itemStartPadding,
                    top = itemDimens.verticalPadding,
                    end = PickerDimens.itemEndPadding,
                    bottom = itemDimens.verticalPadding,
                )
                .fillMaxWidth()
                .wrapContentHeight()
                .pointerInput(Unit) {
                    detectTapGestures(onLongPress = { onLongPressed() }, onTap = { onClick() })
                },
            horizontalArrangement = if (isSingle) Arrangement.SpaceBetween else Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            renderSelectedCounter(item)
            @Suppress("UNCHECKED_CAST")
            (viewModel as PickerViews).Thumbnail(item, item.mediaType, (helper as MutableState<PickMode>).value)
            renderItemActions(item)
        }
    }

    @Composable
    fun renderMediaList(list: SnapshotStateList<MediaModel>) {
        @Suppress("UNCHECKED_CAST")
        if (!(statusFlow as MutableState<Boolean>).value || list.isEmpty()) return
        val content = remember<LazyListScope.() -> Unit>(this, list) {
            { items(list) { item -> renderMediaItem(item) } }
        }
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .background(PickerColors.palette.listBackground, RectangleShape),
            content = content,
        )
    }

    @Composable
    fun renderItemActions(item: MediaModel) {
        @Suppress("UNCHECKED_CAST")
        if (!(actions as MutableState<Boolean>).value) return
        val showOptions = remember { mutableStateOf(false) }
        Spacer(modifier = Modifier.width(PickerDimens.itemSpacing))
        val onOptionsClick = remember(this, item) { { showOptions.value = true } }
        (viewModel as PickerViews).OptionsButton(onOptionsClick)
        if (showOptions.value) {
            @Suppress("UNCHECKED_CAST")
            val onOptionSelected = state as (MediaModel) -> Unit
            val onDismiss = remember { { showOptions.value = false } }
            (controller as MediaOptionsDialog).Show(item, onOptionSelected, onDismiss)
        }
    }

    @Composable
    fun renderMainContent() {
        Column(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            renderGrid((state as PickerState).selectedMedia)
            Spacer(modifier = Modifier.height(PickerDimens.itemSpacing))
            (viewModel as PickerViews).Footer()
        }
    }

    @Composable
    fun renderGrid(list: SnapshotStateList<MediaModel>) {
        val scale = min(PickerScale.width, PickerScale.height).toFloat()
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = (scale * 0).dp, max = (scale * 420).dp),
            contentAlignment = Alignment.TopStart,
        ) {
            (helper as MediaListView).Content(
                MediaListConfig(
                    list,
                    null,
                    null,
                    ListViewSize.SMALL,
                    PickMode.SINGLE,
                    { item: MediaModel -> removeMedia(item) },
                    null,
                )
            )
        }
    }

    @Composable
    fun renderProcessingIcon() {
        when (variant) {
            6 -> (viewModel as DenoiseResultViewModel).statusIcon.collectAsState().value.Backdrop()
            7 -> (viewModel as EnhanceResultViewModel).statusIcon.collectAsState().value.Backdrop()
            else -> (viewModel as SplitResultViewModel).statusIcon.collectAsState().value.Backdrop()
        }
    }

    @Composable
    fun renderSelectedMedia(
        mediaList: SnapshotStateList<MediaModel>,
        pickMode: PickMode,
        events: PickerEvents,
        onOptionSelected: (MediaModel) -> Unit,
    ) {
        @Suppress("UNCHECKED_CAST")
        (helper as MutableState<PickMode>).value = pickMode
        valueFlow = events
        state = onOptionSelected
        @Suppress("UNCHECKED_CAST")
        (actions as MutableState<Boolean>).value = pickMode == PickMode.SINGLE
        renderMediaList(mediaList)
    }

    @Composable
    fun renderSelectionBar(pickMode: PickMode?, selectionActions: SelectionActions) {
        statusFlow = selectionActions
        valueFlow = pickMode
        renderSelectionActions()
    }

    @Composable
    fun renderBatchBody() {
        @Suppress("UNCHECKED_CAST")
        if ((actions as MutableState<Boolean>).value) {
            (controller as SelectedMediaPanel).SelectedList(
                (state as PickerState).selectedMedia,
                statusFlow as SelectionActions,
            )
        } else {
            renderMainContent()
        }
    }

    @Composable
    fun renderSelectedCounter(item: MediaModel) {
        val pickerViews = viewModel as PickerViews
        @Suppress("UNCHECKED_CAST")
        val pickModeState = helper as MutableState<PickMode>
        if (pickModeState.value == PickMode.SINGLE) return
        if (item.isSelected.value) {
            val onClick = remember(this, item) { { removeMedia(item) } }
            pickerViews.SelectedBadge(pickModeState.value, onClick)
        } else {
            pickerViews.UnselectedBadge()
        }
        Spacer(modifier = Modifier.width(PickerDimens.itemSpacing))
    }

    @Composable
    fun renderStatusHeader() {
        val statusIcon = when (variant) {
            6 -> (viewModel as DenoiseResultViewModel).statusIcon
            7 -> (viewModel as EnhanceResultViewModel).statusIcon
            else -> (viewModel as SplitResultViewModel).statusIcon
        }.collectAsState()
        renderProcessingIcon()
        Box(
            modifier = Modifier.width((min(ScreenScale.width, ScreenScale.height).toFloat() * 180).dp),
            contentAlignment = Alignment.Center,
        ) {
            statusIcon.value.Icon(IconSize.LG_PLUS)
        }
    }

    @Composable
    fun renderStatusIcon() {
        val widgets = controller as Widgets
        Column(
            modifier = Modifier.padding(vertical = Dimens.medium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            widgets.Label(
                Localization.strings().enjoyed,
                AppTextStyles.caption,
                AppColors.current().neutralSecondary,
                3,
                2,
            )
            Spacer(modifier = Modifier.height(Dimens.xSmall))
            widgets.Label(
                Localization.strings().letUsKnow,
                AppTextStyles.caption,
                AppColors.current().neutralSecondary,
                3,
                2,
            )
        }
    }

    @Composable
    fun renderSelectionActions() {
        val pickerState = state as PickerState
        val pickMode = valueFlow as PickMode
        val selectedMedia = pickerState.selectedMedia
        if (selectedMedia.size <= 0 || !PickModes.showsSelectionBar(pickMode)) return
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(PickerColors.palette.barBackground, RectangleShape)
                .clickable(interactionSource = MutableInteractionSource(), indication = null) { },
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            @Suppress("UNCHECKED_CAST")
            val isSingle = (actions as MutableState<Boolean>).value
            val onClick = remember(this) { { clearMediaList() } }
            (viewModel as PickerViews).SelectionBar(
                isSingle,
                selectedMedia.size,
                statusFlow as SelectionActions,
                onClick,
            )
            renderBatchBody()
        }
    }

    @Composable
    fun renderSaveButton() {
        if ((source as ProcessingModel).mediaType != MediaType.AUDIO) return
        val buttons = actions as Buttons
        val onSave: () -> Unit = remember(this) {
            when (variant) {
                6 -> { { (viewModel as DenoiseResultViewModel).saveAudio() } }
                7 -> { { (viewModel as EnhanceResultViewModel).saveAudio() } }
                else -> { { (viewModel as SplitResultViewModel).saveAudio() } }
            }
        }
        buttons.PrimaryButton(
            Localization.strings().save,
            Size.MD,
            null,
            AppColors.current().brandDraranorTertiary,
            null,
            0f,
            0L,
            AppColors.current().staticWhitePrimary,
            null,
            false,
            0,
            onSave,
        )
    }

    @Composable
    fun renderSaveOptions() {
        if ((source as ProcessingModel).mediaType != MediaType.VIDEO) return
        Row(
            horizontalArrangement = Arrangement.spacedBy(Dimens.medium),
            verticalAlignment = Alignment.Top,
        ) {
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                val onSaveAudioOnly: () -> Unit = remember(this) {
                    when (variant) {
                        6 -> { { (viewModel as DenoiseResultViewModel).saveAudioOnly() } }
                        7 -> { { (viewModel as EnhanceResultViewModel).saveAudioOnly() } }
                        else -> { { (viewModel as SplitResultViewModel).saveAudioOnly() } }
                    }
                }
                (actions as Buttons).SecondaryButton(
                    Localization.strings().saveAudioOnly,
                    Size.MD,
                    null,
                    0L,
                    0f,
                    0L,
                    AppColors.current().neutralPrimary,
                    null,
                    false,
                    0,
                    onSaveAudioOnly,
                )
            }
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                val onSaveAsVideo: () -> Unit = remember(this) {
                    when (variant) {
                        6 -> { { (viewModel as DenoiseResultViewModel).saveAsVideo() } }
                        7 -> { { (viewModel as EnhanceResultViewModel).saveAsVideo() } }
                        else -> { { (viewModel as SplitResultViewModel).saveAsVideo() } }
                    }
                }
                (actions as Buttons).PrimaryButton(
                    Localization.strings().saveAsVideo,
                    Size.MD,
                    null,
                    0L,
                    null,
                    0f,
                    0L,
                    AppColors.current().staticWhitePrimary,
                    null,
                    false,
                    0,
                    onSaveAsVideo,
                )
            }
        }
    }

    @Composable
    fun renderVolumeLabel() {
        val widgets = controller as Widgets
        val volume = when (variant) {
            6 -> (viewModel as DenoiseResultViewModel).volume
            7 -> (viewModel as EnhanceResultViewModel).volume
            else -> (viewModel as SplitResultViewModel).volume
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            widgets.Label(Localization.strings().adjustVolume, AppTextStyles.label, AppColors.current().neutralSecondary)
            widgets.Label(
                "${(volume.doubleValue * 100).roundToInt()}%",
                AppTextStyles.label,
                AppColors.current().neutralSecondary,
            )
        }
    }

    @Composable
    fun renderCloseButton(title: String) {
        renderActionButton(title)
        (viewModel as EnhanceResultViewModel).pausePlayers()
    }

    @Composable
    fun renderLabelWithAction(title: String) {
        renderActionButton(title)
        when (variant) {
            6 -> pausePreview((viewModel as DenoiseResultViewModel).processingModel.mediaType)
            7 -> (viewModel as EnhanceResultViewModel).pausePlayers()
            else -> pausePreview((viewModel as SplitResultViewModel).processingModel.mediaType)
        }
    }

    @Composable
    fun renderVideoVisual() {
        renderContent()
        when (variant) {
            6 -> pausePreview((viewModel as DenoiseResultViewModel).processingModel.mediaType)
            7 -> (viewModel as EnhanceResultViewModel).pausePlayers()
            else -> pausePreview((viewModel as SplitResultViewModel).processingModel.mediaType)
        }
    }

    /**
     * Pauses the current audio player for audio, and the current video player for any other type,
     * including null. If no player is current, nothing happens.
     */
    private fun pausePreview(mediaType: MediaType?) {
        if (mediaType == MediaType.AUDIO) {
            AudioPlayers.current?.pause()
        } else {
            VideoPlayers.current?.pause()
        }
    }

    @Composable
    fun renderActionButton(title: String) {
        (valueFlow as MediaPlayerView).Content(title)
    }
}
