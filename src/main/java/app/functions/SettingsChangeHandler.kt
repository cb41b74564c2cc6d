/*
 * Dispatches a single UI callback to one of several settings actions chosen by actionId (0 to 12,
 * with any other value taking the last branch), and each branch casts the untyped argument to the
 * type it expects. Most branches follow the same path: read the current dialog state from a
 * settings holder on the view model, build a modified copy, write it back to that holder, then
 * push the same copy into the view model's uiState flow so both stay in step. Several branches log
 * the change to analytics first. The stream-selection branches may park a purchase action instead
 * of changing anything. Branch 9 returns a Boolean; every other branch returns Unit.
 */
package app.functions

import Bc.NavigationTracker
import D2.AudioStreamSettings
import Hd.AnalyticsManager
import Pc.ErrorEvent
import Pc.ProfileDialogState
import Pc.QualitySettingsState
import Pc.SettingsSupplier
import Pc.SettingsUpdateTask
import Pc.VideoBitrateState
import Vb.VideoStreamInfo
import com.valronia.video_compressor.constants.CompressionProfile
import com.valronia.video_compressor.constants.PremiumStatus
import com.valronia.video_compressor.constants.SubtitleCodecs
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.PercentDialogTarget
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.ProfileCategory
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.SocialMediaMode
import java.io.File
import java.util.Locale
import kotlinx.coroutines.flow.update
import o7.CommonUtils
import zf.MathUtils

/**
 * actionId is fixed at construction and selects the branch, so a caller passing the wrong argument
 * type gets a ClassCastException from the cast rather than a silent no-op.
 */
class SettingsChangeHandler(
    val viewModelHolder: ViewModelHolder,
    val actionId: Int
) : (Any?) -> Any {

    /**
     * Returns Unit from every branch except 9, which returns whether the output file already
     * exists; the early returns in branches 3 and 4 also yield Unit.
     */
    override fun invoke(p: Any?): Any {
        when (this.actionId) {
            0 -> {
                val value = p as String
                val viewModel = viewModelHolder.viewModel
                val streamSettings = viewModel.streamSettings
                // Non-numeric text leaves the state untouched but still republishes it to uiState
                // below.
                val bitrate = value.toIntOrNull()
                val profileDialogState: ProfileDialogState
                if (bitrate != null) {
                    val sourceBitrate = streamSettings.sourceBitrateKbps
                    // Without a positive source bitrate no percentage can be derived, so the typed
                    // value is discarded and the dialog stays as it was.
                    if (sourceBitrate <= 0) {
                        profileDialogState = streamSettings.state as ProfileDialogState
                    } else {
                        // Example: 96 typed against a 128 Kbps source gives 96 / 128 * 100 = 75;
                        // values above the source clamp to 100 and negatives to 0, while the label
                        // below keeps the typed number even when clamped.
                        val percent = CommonUtils.clamp((bitrate.toDouble() / sourceBitrate * 100).toInt(), 0, 100)
                        profileDialogState = (streamSettings.state as ProfileDialogState).copy(
                            audioBitratePercent = percent,
                            audioBitrateLabel = "$bitrate Kbps",
                            showBitrateDialog = false,
                            bitrateDialogValue = null
                        )
                        streamSettings.state = profileDialogState
                    }
                } else {
                    profileDialogState = streamSettings.state as ProfileDialogState
                }
                // Runs on every path so the visible state matches the holder even when nothing
                // changed.
                viewModel.uiState.update { it.copy(processingSettingsState = profileDialogState) }
            }
            1 -> {
                val value2 = p as Boolean
                val viewModel = viewModelHolder.viewModel
                AnalyticsManager.logSetting("hd_audio", value2.toString())
                val streamSettings = viewModel.streamSettings
                // Only isHdAudioEnabled changes; every other field of the dialog state is carried
                // over by copy.
                val profileDialogState2 = (streamSettings.state as ProfileDialogState).copy(
                    isHdAudioEnabled = value2
                )
                streamSettings.state = profileDialogState2
                viewModel.uiState.update { it.copy(processingSettingsState = profileDialogState2) }
            }
            2 -> {
                val value3 = p as Int
                val viewModel = viewModelHolder.viewModel
                AnalyticsManager.logSetting("audio_bitrate", value3.toString())
                val streamSettings2 = viewModel.streamSettings
                // Slider input is clamped to 0..100 before the bitrate is derived from it.
                val percent = CommonUtils.clamp(value3, 0, 100)
                val currentBitrateKbps = streamSettings2.bitrateForPercent(percent)
                // With a known source bitrate the label shows the derived Kbps; otherwise it falls
                // back to the percent, e.g. "50%".
                val num1 = if (streamSettings2.sourceBitrateKbps > 0) "$currentBitrateKbps Kbps" else "$percent%"
                val profileDialogState3 = (streamSettings2.state as ProfileDialogState).copy(
                    audioBitratePercent = percent,
                    audioBitrateLabel = num1
                )
                streamSettings2.state = profileDialogState3
                viewModel.uiState.update { it.copy(processingSettingsState = profileDialogState3) }
            }
            3 -> {
                val value4 = p as Int
                val viewModel = viewModelHolder.viewModel
                val currentSettings = viewModel.profileOptions
                val state4 = viewModel.uiState
                // The tapped option is looked up in the published uiState, while the new list is
                // built from the holder's state below; the two agree as long as every branch
                // writes both.
                val streams = state4.value.processingSettingsState.audioStreams
                val option = streams.getOrNull(value4)
                // Picking the all-streams entry needs that purchase or premium; otherwise a
                // purchase action is parked on profileOptions, the feature block is tracked and
                // the selection is left unchanged.
                if (option != null && option.isAll && !currentSettings.allAudioStreamsPurchased && !PremiumStatus.isPremiumUser()) {
                    currentSettings.pendingPurchaseAction = SettingsSupplier(8, viewModel)
                    viewModel.trackBlockedFeature("purchase_for_all_audio_streams")
                } else {
                    // Only adding a new real stream outside batch mode is limited: deselecting,
                    // choosing the none entry, or batch mode skip the check.
                    if (!viewModel.isBatchMode && option != null && !option.isSelected && option.id != "_none") {
                        // Counts real streams already selected; e.g. one already selected makes
                        // this pick the second one, which reaches the gate below.
                        val selectedCount = streams.count { it.isSelected && it.id != "_none" }
                        // Choosing more than one audio stream is a paid feature
                        if (selectedCount >= 1 && !currentSettings.audioPurchased && !PremiumStatus.isPremiumUser()) {
                            currentSettings.pendingPurchaseAction = SettingsSupplier(5, viewModel)
                            viewModel.trackBlockedFeature("purchase_for_audio")
                            return Unit
                        }
                    }
                    AnalyticsManager.logSetting("audio_stream", value4.toString())
                    val streamSettings5 = viewModel.streamSettings
                    val isBatchMode = viewModel.isBatchMode
                    // The new selection list is built from the holder's current streams and the
                    // tapped index, with batch mode passed through.
                    val codecs = AudioStreamSettings.selectStream(
                        value4,
                        (streamSettings5.state as ProfileDialogState).audioStreams,
                        isBatchMode
                    )
                    // deleteAudio is derived from the result, so it is true exactly when the none
                    // entry ends up selected.
                    val noneSelected = codecs.any { it.isSelected && it.id == "_none" }
                    val profileDialogState5 = (streamSettings5.state as ProfileDialogState).copy(
                        audioStreams = codecs,
                        deleteAudio = noneSelected
                    )
                    streamSettings5.state = profileDialogState5
                    state4.update { it.copy(processingSettingsState = profileDialogState5) }
                }
            }
            4 -> {
                val value5 = p as Int
                val viewModel = viewModelHolder.viewModel
                val currentSettings2 = viewModel.profileOptions
                val state6 = viewModel.uiState
                val option2 = state6.value.processingSettingsState.subtitleStreams.getOrNull(value5)
                // Same gate as for audio: the all-subtitles entry needs its purchase or premium,
                // otherwise a purchase action is parked and nothing is selected.
                if (option2 != null && option2.isAll && !currentSettings2.allSubtitleStreamsPurchased && !PremiumStatus.isPremiumUser()) {
                    currentSettings2.pendingPurchaseAction = SettingsSupplier(6, viewModel)
                    viewModel.trackBlockedFeature("purchase_for_all_subtitle_streams")
                } else {
                    if (option2 != null) {
                        val str = option2.id
                        if (!option2.isSelected) {
                            val str2 = option2.codec
                            val equals = str == "_none"
                            val equals2 = str == "_all"
                            // A subtitle stream being newly selected must have a codec in
                            // SubtitleCodecs.SUPPORTED; the none and all entries, streams with a
                            // null codec, and deselection are never blocked.
                            if (!equals && !equals2 && str2 != null && !SubtitleCodecs.SUPPORTED.contains(str2)) {
                                // The error is sent as an event and the return skips logging and
                                // leaves the selection unchanged.
                                viewModel.sendEvent(ErrorEvent("Selected output format does not support this Codec"))
                                return Unit
                            }
                        }
                    }
                    AnalyticsManager.logSetting("subtitle_stream", value5.toString())
                    val streamSettings6 = viewModel.streamSettings
                    val isBatchMode2 = viewModel.isBatchMode
                    val profileDialogState6 = streamSettings6.state as ProfileDialogState
                    // Unlike audio, no delete flag is derived here; only the subtitle list is
                    // replaced.
                    val updatedState = profileDialogState6.copy(
                        subtitleStreams = AudioStreamSettings.selectStream(
                            value5,
                            profileDialogState6.subtitleStreams,
                            isBatchMode2
                        )
                    )
                    streamSettings6.state = updatedState
                    state6.update { it.copy(processingSettingsState = updatedState) }
                }
            }
            5 -> {
                val value6 = p as Int
                val viewModel = viewModelHolder.viewModel
                AnalyticsManager.logSetting("audio_channel", value6.toString())
                val streamSettings7 = viewModel.streamSettings
                val channels = (streamSettings7.state as ProfileDialogState).audioChannels.toMutableList()
                val profileDialogState7: ProfileDialogState
                // An out-of-range index leaves the channels as they are but still republishes the
                // state.
                if (value6 >= 0 && value6 < channels.size) {
                    // Exactly one channel ends up selected, e.g. index 1 of three channels gives
                    // false, true, false.
                    channels.forEachIndexed { i3, audioSubtitleOption2 ->
                        channels[i3] = audioSubtitleOption2.copy(isSelected = i3 == value6)
                    }
                    profileDialogState7 = (streamSettings7.state as ProfileDialogState).copy(
                        audioChannels = channels
                    )
                    streamSettings7.state = profileDialogState7
                } else {
                    profileDialogState7 = streamSettings7.state as ProfileDialogState
                }
                viewModel.uiState.update { it.copy(processingSettingsState = profileDialogState7) }
            }
            6 -> {
                val value7 = p as Boolean
                val viewModel = viewModelHolder.viewModel
                AnalyticsManager.logSetting("delete_audio", value7.toString())
                val streamSettings8 = viewModel.streamSettings
                val mutableList = (streamSettings8.state as ProfileDialogState).audioStreams.toMutableList()
                // With an empty stream list only the deleteAudio flag changes.
                if (!mutableList.isEmpty()) {
                    // Turning deletion on targets the none entry; if there is none, the index is
                    // -1 and every stream ends up deselected.
                    var indexOfFirst = mutableList.indexOfFirst { it.id == "_none" }
                    // Turning deletion off targets the first real stream instead; if there is no
                    // real stream, the none entry stays the target.
                    if (!value7) {
                        val indexOfFirst2 = mutableList.indexOfFirst { it.id != "_none" }
                        if (indexOfFirst2 >= 0) {
                            indexOfFirst = indexOfFirst2
                        }
                    }
                    // Single selection: only the target index keeps isSelected.
                    mutableList.forEachIndexed { i4, audioSubtitleOption3 ->
                        mutableList[i4] = audioSubtitleOption3.copy(isSelected = i4 == indexOfFirst)
                    }
                }
                val profileDialogState9 = (streamSettings8.state as ProfileDialogState).copy(
                    audioStreams = mutableList,
                    deleteAudio = value7
                )
                streamSettings8.state = profileDialogState9
                viewModel.uiState.update { it.copy(processingSettingsState = profileDialogState9) }
            }
            7 -> {
                val text = p as String
                val viewModel = viewModelHolder.viewModel
                val videoOutputSettings = viewModel.compressionSettings
                var qualitySettingsState: QualitySettingsState? = null
                // Non-numeric text or an empty option list leave qualitySettingsState null, so
                // nothing is written or published.
                val fps = text.toIntOrNull()
                if (fps != null) {
                    val fpsOptions = videoOutputSettings.fpsOptions
                    // Snap the entered value to the nearest available frame rate
                    val closestFps = fpsOptions.minByOrNull { Math.abs(it - fps) }
                    if (closestFps != null) {
                        videoOutputSettings.selectedFps = closestFps
                        val index = fpsOptions.indexOfFirst { it == closestFps }
                        // Maps the option's index onto 0..100, e.g. index 2 of 5 options gives 100
                        // * 2 / 4 = 50; a single option sits at 100.
                        val sliderPosition = if (fpsOptions.size > 1) {
                            100.0f * (index.toFloat() / (fpsOptions.size - 1))
                        } else {
                            100.0f
                        }
                        qualitySettingsState = videoOutputSettings.fpsState.copy(
                            fpsSliderPosition = sliderPosition,
                            showFpsDialog = false,
                            fpsLabel = if (closestFps <= 0.0) "Original" else String.format(Locale.US, "%.2f FPS", closestFps)
                        )
                        videoOutputSettings.fpsState = qualitySettingsState
                    }
                }
                if (qualitySettingsState != null) {
                    viewModel.uiState.update { it.copy(qualitySettingsState = qualitySettingsState) }
                }
            }
            8 -> {
                val value8 = p as String
                val viewModel = viewModelHolder.viewModel
                // Acts only while a percent dialog with a target is open and the text parses as an
                // integer; otherwise nothing happens.
                val percentDialogState = viewModel.uiState.value.dialogState.percentDialog
                if (percentDialogState != null) {
                    val targetType = percentDialogState.target
                    if (targetType != null) {
                        val w2 = value8.toIntOrNull()
                        if (w2 != null) {
                            // Clamped to 5..100, e.g. 2 becomes 5 and 150 becomes 100.
                            val percent = CommonUtils.clamp(w2, 5, 100).toFloat()
                            val targetName = when (targetType) {
                                PercentDialogTarget.RESOLUTION -> "resolution"
                                PercentDialogTarget.BITRATE -> "bitrate"
                            }
                            NavigationTracker.logPhrase("set the $targetName to ${percent.toInt()}%")

                            when (targetType) {
                                // The same value goes to the resolution or the quality slider
                                // handler depending on the target, and compression info is logged
                                // afterwards.
                                PercentDialogTarget.RESOLUTION -> viewModel.onSliderChanged(percent)
                                PercentDialogTarget.BITRATE -> viewModel.onQualitySliderChanged(percent)
                            }
                            viewModel.logCompressionInfo()
                        }
                    }
                }
            }
            9 -> {
                val value9 = p as String
                val viewModel = viewModelHolder.viewModel
                // Blank or whitespace-only names return false without touching the file system.
                val checkNameText = value9.trim()
                // The extension comes from the output format resolved for the current source,
                // falling back to mp4 when it has none; true means a file with that name already
                // exists at the built path.
                return checkNameText.isNotEmpty() && File(
                    CommonUtils.buildOutputPath(
                        checkNameText,
                        viewModel.outputFormatSettings.resolveOutputFormat(null, viewModel.currentSourceUri).extension
                            ?: "mp4"
                    )
                ).exists()
            }
            10 -> {
                val value10 = p as String
                val viewModel = viewModelHolder.viewModel
                val streamSettingsHolder = viewModel.streamSettingsHolder
                var bitrateState: VideoBitrateState? = null
                val videoStream = streamSettingsHolder.videoStream as VideoStreamInfo?
                if (videoStream != null) {
                    // Without a video stream or a numeric entry bitrateState stays null and
                    // uiState is not updated.
                    val bitrate = value10.toIntOrNull()
                    if (bitrate != null) {
                        // The bitrate at 100 percent is the reference; e.g. 1500 entered against
                        // 3000 gives 50.0.
                        val actualBitrateKbps = videoStream.bitrateForPercent(100)
                        val percent = if (actualBitrateKbps > 0) {
                            MathUtils.roundToFloat(bitrate.toDouble() / actualBitrateKbps * 100.0)
                        } else {
                            // A non-positive reference falls back to 100 percent.
                            100.0f
                        }
                        videoStream.bitrateKbps = bitrate
                        // Minutes times Kbps times 0.0075, e.g. 120000 ms at 2000 Kbps gives 2 *
                        // 2000 * 0.0075 = 30.
                        videoStream.estimatedSizeMb = videoStream.durationMs / 60000.0 * bitrate * 0.0075
                        bitrateState = (streamSettingsHolder.state as VideoBitrateState).copy(
                            bitratePercent = percent,
                            bitrateLabel = "$bitrate Kbps"
                        )
                        streamSettingsHolder.state = bitrateState
                    }
                }
                if (bitrateState != null) {
                    viewModel.uiState.update { it.copy(videoBitrateState = bitrateState) }
                    // Only the lossy profile refreshes the overall size estimate after a bitrate
                    // entry.
                    if (viewModel.compressionProfile == CompressionProfile.LOSSY_COMPRESSION) {
                        viewModel.updateSizeEstimate()
                    }
                }
            }
            11 -> {
                val value11 = p as SocialMediaMode
                val viewModel = viewModelHolder.viewModel
                AnalyticsManager.logSettingMode("social_media_mode", value11.name)
                // The mode name is lowercased with Locale.ROOT for the phrase so the text does not
                // vary with device locale.
                NavigationTracker.logPhrase("set the social media mode to ".plus(value11.name.lowercase(Locale.ROOT)))
                val smState = viewModel.socialMediaSettings
                val newSmState = smState.applyMode(value11)
                val state13 = viewModel.uiState
                // The compression profile is switched only when the social media category is the
                // active one, and it is read from the settings holder after applyMode has run.
                if (state13.value.isProfileUnlocked == ProfileCategory.SOCIAL_MEDIA) {
                    viewModel.compressionProfile = smState.profile as CompressionProfile
                }
                state13.update { it.copy(socialMediaSettingsState = newSmState) }
                // Last-used settings are saved after every mode change, whether or not the profile
                // was switched.
                viewModel.saveLastUsed()
            }
            12 -> {
                val value12 = p as String
                val viewModel = viewModelHolder.viewModel
                // Both remaining branches defer to runIfUnlocked with a SettingsUpdateTask
                // carrying the text; they differ only in the task's first argument.
                viewModel.runIfUnlocked(SettingsUpdateTask(1, viewModel, value12))
            }
            else -> {
                // Any actionId not handled above lands here.
                val value13 = p as String
                val viewModel = viewModelHolder.viewModel
                viewModel.runIfUnlocked(SettingsUpdateTask(0, viewModel, value13))
            }
        }
        return Unit
    }
}
