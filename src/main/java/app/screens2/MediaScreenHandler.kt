/*
 * Renders the compression settings screen as separate composable pieces that the caller places:
 * thumbnail strip, options panel, three collapsible sections, status text and compress button.
 * Controls reach the logic in two ways. Some call ProfileScreenViewModel methods directly; the
 * rest go through act, which builds ProfileScreenActions with this handler and a numeric action id
 * and runs it at once. Menu and section expansion comes from state that is passed in or read from
 * uiStateFlow, so a tap only sends an open or close id. Premium checks happen when an option is
 * chosen, using the can-change flags in that state.
 */
package app.screens2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compressor.CodecCatalog
import app.compressor.CodecOption
import app.compressor.FormatOption
import app.compressor.UnlockFormatAction
import app.compressor.HighQualitySettingsState
import app.compressor.ProfileScreenViewModel
import app.compressor.SocialMediaSettingsState
import app.compressor.StandardSettingsState
import app.compressor.VideoThumbnailItem
import app.functions.ProfileScreenActions
import app.functions.SliderValueHandler
import app.tasks.dispatch.CompressionFormats
import app.theme.ThemeController
import com.valronia.video_compressor.R
import com.valronia.video_compressor.constants.FileFormat
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.CustomQuality
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.HighQualityPreset
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.ProfileCategory
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.SocialMediaMode

/**
 * Draws the parts of the settings screen (ProfileSettingsScreen) from its view model's state; taps
 * go through the screen's click handlers (ProfileScreenActions, by action id) where it has one.
 */
@OptIn(ExperimentalLayoutApi::class)
class MediaScreenHandler(val viewModel: ProfileScreenViewModel) {
    /** The view model as ProfileScreenActions reads it. */
    @JvmField
    val delegate: Any = viewModel

    /** The standard settings' sliders, through the handler (SliderValueHandler 0 and 1). */
    private val resolutionSlider = SliderValueHandler(this, 0)
    /**
     * The same handler type as the resolution slider, told apart by its index; both are built once
     * per MediaScreenHandler.
     */
    private val qualitySlider = SliderValueHandler(this, 1)

    /**
     * A new ProfileScreenActions is built for each tap and invoked immediately. The id alone
     * decides what it does; for example, 4 is the compress button.
     */
    private fun act(id: Int) {
        ProfileScreenActions(this, id).invoke()
    }

    /** Called on each composition of the content column; the size estimate needs no dialog in this version. */
    fun onDialogShown(isLoading: Boolean) {}

    /** The queued files of a batch, one line each. */
    @Composable
    fun renderThumbnailStrip(videoThumbnails: List<VideoThumbnailItem>, isBatchMode: Boolean, isLoading: Boolean) {
        Column(Modifier.padding(horizontal = 16.dp)) {
            // The count is formatted into the title string; for example, three queued files pass
            // 3.
            if (isBatchMode) Title(stringResource(R.string.profile_batch_title, videoThumbnails.size))
            // A plain loop inside a Column, so every queued file is composed at once. Each line
            // reads uri, resolution and size, separated by two spaces.
            for (item in videoThumbnails) Text("${item.uri}  ${item.resolution}  ${item.fileSize}", style = MaterialTheme.typography.bodySmall)
        }
    }

    /** The source (name, size, length), trim and cut, and the container, codec and speed choices; premium ones ask for premium unless unlocked. */
    @Composable
    fun renderOptionsPanel(
        selectedVideoName: String, isCompressing: Boolean, isLoading: Boolean, formatNames: List<String>, codecNames: String,
        isPremiumFormat: Boolean, isPremiumCodec: Boolean, formatOptions: List<FormatOption>, selectedFormat: String,
        isPremiumSpeed: Boolean, isSpeedDropdownExpanded: Boolean, codecOptions: List<CodecOption>
    ) {
        // Subscribes to uiStateFlow, and each emitted state recomposes the panel. The dropdown
        // flags, can-change flags and selected speed are all read from this state.
        val state by viewModel.uiStateFlow.collectAsState()
        val info = viewModel.selectedMediaInfo
        Column(Modifier.padding(horizontal = 16.dp)) {
            // Source details, trim and cut appear only for a single file, never in batch mode.
            if (!viewModel.isBatchMode) {
                Title(selectedVideoName)
                // The size and length line is left out while selectedMediaInfo is null.
                if (info != null) {
                    // Reads as width x height, followed by size and duration as FormatUtils
                    // renders them.
                    Text("${info.width} x ${info.height}  ${utils.FormatUtils.formatSize(info.fileSize)}  ${utils.FormatUtils.formatDuration(info.durationMs)}")
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Trim goes through action 0, while cut calls openTrimmer(2) directly; both
                    // are disabled while compressing.
                    OutlinedButton(onClick = { act(0) }, enabled = !isCompressing) { Text(stringResource(R.string.profile_trim)) }
                    OutlinedButton(onClick = { viewModel.openTrimmer(2) }, enabled = !isCompressing) { Text(stringResource(R.string.profile_cut)) }
                }
            }
            // FlowRow wraps the three menus onto another line when the width runs out.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // The format menu is enabled only when isPremiumFormat is true; the codec and
                // speed menus always are. Each item reads the option's name, plus " PRO" for pro
                // options.
                Menu(0, stringResource(R.string.profile_format), selectedFormat, state.isFormatDropdownExpanded, isPremiumFormat,
                    formatOptions.map { option -> (option.displayName + if (option.isPro) " PRO" else "") to {
                        // The original option maps to FileFormat.ORIGINAL; any other option is
                        // parsed from its name by CompressionFormats.
                        val format = if (option.isOriginal) FileFormat.ORIGINAL else CompressionFormats.parseStringToFileFormat(option.name)
                        // Checked at choice time against the current state: a pro format chosen
                        // while canChangeFormat is false is stored, not applied.
                        if (option.isPro && !state.canChangeFormat) {
                            // The choice waits for the purchase dialog: a rewarded ad unlocks and applies it.
                            viewModel.gatekeeper.pendingAction = UnlockFormatAction(viewModel, option, format, 0)
                            // Tracked after the pending action is set; the view model's selection
                            // stays unchanged.
                            viewModel.trackBlockedFeature("purchase_for_format")
                        } else viewModel.onFormatSelected(option, format)
                    } })
                Menu(1, stringResource(R.string.profile_codec), codecNames, state.isCodecDropdownExpanded, true,
                    codecOptions.map { option -> (option.name + if (option.isPro) " PRO" else "") to {
                        // Unlike the format menu, a locked codec stores no pending action; only
                        // the blocked event is tracked. When unlocked, the option and
                        // CodecCatalog's codec for its name go to the view model.
                        if (option.isPro && !state.canChangeCodec) viewModel.trackBlockedFeature("purchase_for_codec")
                        else viewModel.onCodecSelected(option, CodecCatalog.codecFor(option.name))
                    } })
                // The speed menu's open flag comes from the isSpeedDropdownExpanded argument,
                // while the format and codec menus read theirs from the collected state.
                Menu(2, stringResource(R.string.profile_speed), state.selectedSpeed, isSpeedDropdownExpanded, true,
                    viewModel.speedOptions.map { option -> (option.name + if (option.isPro) " PRO" else "") to {
                        // Same gate as the codec menu: a locked speed only records the blocked
                        // event.
                        if (option.isPro && !state.canChangeSpeed) viewModel.trackBlockedFeature("purchase_for_speed")
                        else viewModel.onSpeedSelected(option)
                    } })
            }
        }
    }

    /** A choice shown as "Label: value"; a tap opens its menu, a choice closes it (a locked one asks for premium instead). */
    @Composable
    private fun Menu(menu: Int, label: String, value: String, expanded: Boolean, enabled: Boolean, items: List<Pair<String, () -> Unit>>) {
        // The Box anchors the dropdown to its button.
        Box {
            // Format, codec, speed: open 23 / 7 / 10, close 24 / 21 / 22.
            TextButton(onClick = { act(intArrayOf(23, 7, 10)[menu]) }, enabled = enabled) { Text("$label: $value") }
            // expanded && enabled keeps a disabled menu closed whatever the state says. menu must
            // be 0, 1 or 2, otherwise the id lookup throws.
            DropdownMenu(expanded = expanded && enabled, onDismissRequest = { act(intArrayOf(24, 21, 22)[menu]) }) {
                for ((text, choose) in items) {
                    // Each choice first sends the close id and then runs its action; for example,
                    // a codec item sends 21, then applies the codec or tracks the block.
                    DropdownMenuItem(text = { Text(text) }, onClick = { act(intArrayOf(24, 21, 22)[menu]); choose() })
                }
            }
        }
    }

    /** Standard: resolution and quality sliders; the estimate shows as the status message. */
    @Composable
    fun renderStandard(expanded: Boolean, isUnlocked: Boolean, settings: StandardSettingsState) {
        Section(ProfileCategory.STANDARD, R.string.profile_standard, expanded) {
            // A tap on a value opens its prompt: the resolution (8) or the bitrate (9).
            Text(stringResource(R.string.profile_resolution) + ": " + (settings.currentLossyResolutionString ?: ""),
                Modifier.clickable { act(8) }.padding(vertical = 4.dp))
            // Each move sends the raw float to SliderValueHandler 0, for example 42.7, with no
            // rounding here; the range runs from 5 to 100.
            Slider(value = settings.resolutionProgress, onValueChange = { resolutionSlider.invoke(it) }, valueRange = 5f..100f)
            // A null bitrate string leaves the label ending in the colon.
            Text(stringResource(R.string.profile_quality) + ": " + (settings.currentLossyBitrateString ?: ""),
                Modifier.clickable { act(9) }.padding(vertical = 4.dp))
            // Same range as the resolution slider; moves go to SliderValueHandler 1.
            Slider(value = settings.bitrateProgress, onValueChange = { qualitySlider.invoke(it) }, valueRange = 5f..100f)
        }
    }

    /** High quality: small / medium / large presets or a custom resolution, quality and frame rate. */
    @Composable
    fun renderAdvancedSection(settings: HighQualitySettingsState, expanded: Boolean, isUnlocked: Boolean) {
        Section(ProfileCategory.HIGH_QUALITY, R.string.profile_high_quality, expanded) {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Pairs each preset with its label: the string, plus the size in parentheses when
                // it is non-empty. For example, a smallFileLabel of "12 MB" adds " (12 MB)".
                for ((preset, label) in listOf(
                    Triple(HighQualityPreset.SMALL, R.string.profile_small, settings.smallFileLabel),
                    Triple(HighQualityPreset.MEDIUM, R.string.profile_medium, settings.mediumFileLabel),
                    Triple(HighQualityPreset.LARGE, R.string.profile_large, settings.highQualityFileLabel)
                ).map { (p, l, size) -> p to (stringResource(l) + if (size.isNotEmpty()) " ($size)" else "") }) {
                    // Chip taps map to ids: SMALL 14, LARGE 18, and MEDIUM, through the else
                    // branch, 17.
                    FilterChip(selected = settings.selectedPreset == preset, label = { Text(label) }, onClick = {
                        act(when (preset) { HighQualityPreset.SMALL -> 14; HighQualityPreset.LARGE -> 18; else -> 17 })
                    })
                }
                // The custom chip bypasses act and calls the view model directly.
                FilterChip(selected = settings.selectedPreset == HighQualityPreset.CUSTOM, onClick = { viewModel.onCustomPresetClicked() },
                    label = { Text(stringResource(R.string.profile_custom)) })
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.profile_hd))
                // Sends 29 when switched on and 28 when switched off; the shown position follows
                // isHdMode.
                Switch(checked = settings.isHdMode, onCheckedChange = { act(if (it) 29 else 28) })
            }
            // Resolution, quality and frame-rate controls appear only while isCustomExpanded is
            // true.
            if (settings.isCustomExpanded) {
                Text(stringResource(R.string.profile_resolution))
                FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    for (option in settings.resolutionOptions) {
                        // Selection is the option's own flag; a tap hands the whole option to the
                        // view model.
                        FilterChip(selected = option.isSelected, onClick = { viewModel.onResolutionOptionSelected(option) }, label = { Text(option.label) })
                    }
                    // A short side of one's own: the prompt (27).
                    FilterChip(selected = false, onClick = { act(27) }, label = { Text(stringResource(R.string.profile_custom) + "…") })
                }
                Text(stringResource(R.string.profile_quality))
                FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    for (quality in CustomQuality.values()) {
                        // The label is the constant's name with only the first letter capitalised;
                        // for example, a constant MEDIUM would read Medium.
                        FilterChip(selected = settings.customQuality == quality, onClick = { viewModel.onCustomQualitySelected(quality) },
                            label = { Text(quality.name.lowercase().replaceFirstChar { it.uppercase() }) })
                    }
                }
                // Shown read-only; nothing here changes the frame rate.
                Text(stringResource(R.string.profile_frame_rate) + ": " + settings.selectedFrameRate)
            }
        }
    }

    /** Social media: a target size (fit-to-size) and the faster or the exact (two-pass) mode. */
    @Composable
    fun renderDetailsCard(expanded: Boolean, isUnlocked: Boolean, settings: SocialMediaSettingsState) {
        Section(ProfileCategory.SOCIAL_MEDIA, R.string.profile_social_media, expanded) {
            // Local text keyed on fitToSizeValue resets to that value's digits whenever the view
            // model's value changes; for example, "25 MB" becomes "25".
            var size by remember(settings.fitToSizeValue) { mutableStateOf(settings.fitToSizeValue.filter { it.isDigit() }) }
            Text(stringResource(R.string.profile_target_size) + ": " + settings.fitToSizeValue)
            // Every edit is filtered too, so the field only ever holds digits; a typed "-3" keeps
            // just "3".
            OutlinedTextField(value = size, onValueChange = { size = it.filter { c -> c.isDigit() } },
                label = { Text(stringResource(R.string.profile_size_mb)) })
            // Nothing is sent while the field is empty; otherwise the digit string goes as typed,
            // for example "25".
            TextButton(onClick = { if (size.isNotEmpty()) viewModel.onSocialTargetSizeChanged(size) }) { Text(stringResource(R.string.profile_apply)) }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Selection compares with selectedMode, and a tap sends that chip's mode.
                FilterChip(selected = settings.selectedMode == SocialMediaMode.FASTER, onClick = { viewModel.onSocialMediaModeSelected(SocialMediaMode.FASTER) },
                    label = { Text(stringResource(R.string.profile_faster)) })
                FilterChip(selected = settings.selectedMode == SocialMediaMode.SLOWER, onClick = { viewModel.onSocialMediaModeSelected(SocialMediaMode.SLOWER) },
                    label = { Text(stringResource(R.string.profile_slower)) })
            }
        }
    }

    @Composable
    fun renderStatusMessage(statusMessage: String) {
        // statusMessage is formatted into the estimated-size string. The colour comes from
        // ThemeController's scheme, like Title and the section headers.
        Text(stringResource(R.string.profile_estimated_size, statusMessage), Modifier.padding(horizontal = 16.dp),
            color = ThemeController.getColorScheme().onSurface)
    }

    /** Compress: asks for the output name first (the file name dialog). */
    @Composable
    fun renderActionButton() {
        // Collects the same flow separately, so the button redraws when the loading or compressing
        // flags change.
        val state by viewModel.uiStateFlow.collectAsState()
        // Disabled while media is loading or compression is running.
        Button(onClick = { act(4) }, enabled = !state.isLoadingMedia && !state.isCompressing,
            modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Text(stringResource(R.string.profile_compress))
        }
    }

    @Composable
    private fun Title(text: String) {
        // Combines the titleLarge style with bold weight and ThemeController's onSurface colour.
        Text(text, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = ThemeController.getColorScheme().onSurface)
    }

    /** A category's header (tap selects it) and, while it is the selected one, its settings. */
    @Composable
    private fun Section(category: ProfileCategory, title: Int, expanded: Boolean, content: @Composable () -> Unit) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            // The header is primary while expanded and onSurface otherwise. Tap ids are STANDARD
            // 1, SOCIAL_MEDIA 2, and any other category, such as HIGH_QUALITY, 5.
            Text(stringResource(title), fontWeight = FontWeight.Bold, color = if (expanded) ThemeController.getColorScheme().primary
                else ThemeController.getColorScheme().onSurface, modifier = Modifier.fillMaxWidth()
                .clickable { act(when (category) { ProfileCategory.STANDARD -> 1; ProfileCategory.SOCIAL_MEDIA -> 2; else -> 5 }) }
                .padding(vertical = 8.dp))
            // Content is composed only while expanded, so collapsing drops its remembered state,
            // such as a target size typed but not applied.
            if (expanded) content()
        }
    }
}
