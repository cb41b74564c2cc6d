package app.functions

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compressor.CodecCatalog
import app.compressor.ExtractionFailed
import app.compressor.OpenTrimmer
import app.compressor.ProceedToBatchProcessing
import app.compressor.ProceedToProcessing
import app.compressor.ProfileScreenUiState
import app.compressor.ProfileScreenViewModel
import app.compressor.ShowPurchaseDialog
import app.compressor.ShowToast
import app.compressor.ShowWarningDialog
import app.navigation.ScreenNavigator
import app.tasks.dispatch.CompressionFormats
import com.valronia.video_compressor.R
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.CustomQuality
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.HighQualityPreset
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.ProfileCategory
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.SocialMediaMode
import com.valronia.video_compressor.screens.processingScreen.ProcessingScreenActivity
import video.trim.TrimDialog

/** The compression settings screen of one selection, drawn from its view model's state. */
class ViewModelHolder(val viewModel: ProfileScreenViewModel) {

    @Composable
    fun Content() {
        val state by viewModel.uiStateFlow.collectAsState()
        val context = LocalContext.current
        var askName by remember { mutableStateOf(false) }
        var trimType by remember { mutableStateOf<Int?>(null) }
        LaunchedEffect(viewModel) {
            viewModel.events.collect { event ->
                when (event) {
                    is ProceedToProcessing -> {
                        context.startActivity(
                            Intent(context, ProcessingScreenActivity::class.java)
                                .putExtra(ProcessingScreenActivity.PROCESSING_INFO_KEY, event.processingInfo)
                        )
                        (context as? Activity)?.finish()
                    }
                    is ProceedToBatchProcessing -> {
                        context.startActivity(Intent().setClassName(context, BATCH_SCREEN).putExtra("START_BATCH_PROCESS", true))
                        (context as? Activity)?.finish()
                    }
                    is ShowPurchaseDialog -> showPremiumDialog(context as Activity, event.purchaseFor)
                    is ShowToast -> Toast.makeText(context, event.message, Toast.LENGTH_LONG).show()
                    is ShowWarningDialog -> AlertDialog.Builder(context).setMessage(event.message).setPositiveButton(android.R.string.ok, null).show()
                    is ExtractionFailed -> {
                        Toast.makeText(context, event.message, Toast.LENGTH_LONG).show()
                        (context as? Activity)?.finish()
                    }
                    is OpenTrimmer -> trimType = event.type ?: 1
                    else -> {}
                }
            }
        }
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            LazyColumn(Modifier.weight(1f)) { item {
                Header(state)
                if (!state.isLoadingMedia) {
                    if (!state.isBatchMode) {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            OutlinedButton(onClick = { viewModel.openTrimmer(1) }) { Text(stringResource(R.string.profile_trim)) }
                            OutlinedButton(onClick = { viewModel.openTrimmer(2) }) { Text(stringResource(R.string.profile_cut)) }
                        }
                    }
                    Categories(state)
                    when (state.selectedProfileCategory) {
                        ProfileCategory.STANDARD -> Standard(state)
                        ProfileCategory.HIGH_QUALITY -> HighQuality(state)
                        ProfileCategory.SOCIAL_MEDIA -> SocialMedia(state)
                    }
                    Output(state)
                }
            } }
            Button(onClick = { askName = true }, enabled = !state.isLoadingMedia, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.profile_compress))
            }
        }
        if (askName) FileNameDialog(state, onDismiss = { askName = false })
        trimType?.let { type ->
            TrimDialog(viewModel, type, onDismiss = { trimType = null })
        }
    }

    @Composable
    private fun Header(state: ProfileScreenUiState) {
        val info = viewModel.selectedMediaInfo
        Text(
            if (state.isBatchMode) stringResource(R.string.profile_batch_title, state.videoThumbnails.size) else info?.title ?: "",
            style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold
        )
        if (state.isLoadingMedia) {
            Text(state.loadingMessage)
        } else if (info != null) {
            Text("${info.width} x ${info.height}  ${utils.FormatUtils.formatSize(info.fileSize)}  ${utils.FormatUtils.formatDuration(info.durationMs)}")
        }
        for (item in state.videoThumbnails) Text("${item.uri}  ${item.resolution}  ${item.fileSize}", style = MaterialTheme.typography.bodySmall)
    }

    @Composable
    private fun Categories(state: ProfileScreenUiState) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(vertical = 8.dp)) {
            for ((category, label) in listOf(
                ProfileCategory.STANDARD to R.string.profile_standard,
                ProfileCategory.HIGH_QUALITY to R.string.profile_high_quality,
                ProfileCategory.SOCIAL_MEDIA to R.string.profile_social_media
            )) {
                FilterChip(selected = state.selectedProfileCategory == category,
                    onClick = { viewModel.onCategorySelected(category) }, label = { Text(stringResource(label)) })
            }
        }
    }

    @Composable
    private fun Standard(state: ProfileScreenUiState) {
        val standard = state.standardState
        Text(stringResource(R.string.profile_resolution) + ": " + (standard.currentLossyResolutionString ?: ""))
        Slider(value = standard.resolutionProgress, onValueChange = { viewModel.onSliderChanged(it) }, valueRange = 5f..100f)
        Text(stringResource(R.string.profile_quality) + ": " + (standard.currentLossyBitrateString ?: ""))
        Slider(value = standard.bitrateProgress, onValueChange = { viewModel.onQualitySliderChanged(it) }, valueRange = 5f..100f)
        if (state.isLoading) Text(stringResource(R.string.profile_estimated_size, state.loadingMessage))
    }

    @Composable
    private fun HighQuality(state: ProfileScreenUiState) {
        val hq = state.highQualityState
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for ((preset, label) in listOf(
                Triple(HighQualityPreset.SMALL, R.string.profile_small, hq.smallFileLabel),
                Triple(HighQualityPreset.MEDIUM, R.string.profile_medium, hq.mediumFileLabel),
                Triple(HighQualityPreset.LARGE, R.string.profile_large, hq.highQualityFileLabel)
            ).map { (p, l, size) -> p to (stringResource(l) + if (size.isNotEmpty()) " ($size)" else "") }) {
                FilterChip(selected = hq.selectedPreset == preset, onClick = { viewModel.onHighQualityPresetSelected(preset) }, label = { Text(label) })
            }
            FilterChip(selected = hq.selectedPreset == HighQualityPreset.CUSTOM, onClick = { viewModel.onCustomPresetClicked() },
                label = { Text(stringResource(R.string.profile_custom)) })
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.profile_hd))
            Switch(checked = hq.isHdMode, onCheckedChange = { viewModel.onHdToggled(it) })
        }
        if (hq.isCustomExpanded) {
            Text(stringResource(R.string.profile_resolution))
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                for (option in hq.resolutionOptions) {
                    FilterChip(selected = option.isSelected, onClick = { viewModel.onResolutionOptionSelected(option) }, label = { Text(option.label) })
                }
            }
            Text(stringResource(R.string.profile_quality))
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                for (quality in CustomQuality.values()) {
                    FilterChip(selected = hq.customQuality == quality, onClick = { viewModel.onCustomQualitySelected(quality) },
                        label = { Text(quality.name.lowercase().replaceFirstChar { it.uppercase() }) })
                }
            }
            Text(stringResource(R.string.profile_frame_rate) + ": " + hq.selectedFrameRate)
        }
    }

    @Composable
    private fun SocialMedia(state: ProfileScreenUiState) {
        val social = state.socialMediaState
        var size by remember(social.fitToSizeValue) { mutableStateOf(social.fitToSizeValue.filter { it.isDigit() }) }
        Text(stringResource(R.string.profile_target_size) + ": " + social.fitToSizeValue)
        OutlinedTextField(value = size, onValueChange = { size = it.filter { c -> c.isDigit() } },
            label = { Text(stringResource(R.string.profile_size_mb)) })
        TextButton(onClick = { if (size.isNotEmpty()) viewModel.onSocialTargetSizeChanged(size) }) { Text(stringResource(R.string.profile_apply)) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FilterChip(selected = social.selectedMode == SocialMediaMode.FASTER, onClick = { viewModel.onSocialMediaModeSelected(SocialMediaMode.FASTER) },
                label = { Text(stringResource(R.string.profile_faster)) })
            FilterChip(selected = social.selectedMode == SocialMediaMode.SLOWER, onClick = { viewModel.onSocialMediaModeSelected(SocialMediaMode.SLOWER) },
                label = { Text(stringResource(R.string.profile_slower)) })
        }
    }

    /** Container, codec and speed; premium choices ask for premium unless unlocked. */
    @Composable
    private fun Output(state: ProfileScreenUiState) {
        Spacer(Modifier.height(8.dp))
        Text(stringResource(R.string.profile_format) + ": " + state.selectedFormat)
        if (state.isFormatUnlocked) {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                for (option in state.formatOptions) {
                    FilterChip(selected = option.name == state.selectedFormat, onClick = {
                        if (option.isPro && !state.canChangeFormat) viewModel.trackBlockedFeature("purchase_for_format")
                        else viewModel.onFormatSelected(option, if (option.isOriginal) com.valronia.video_compressor.constants.FileFormat.ORIGINAL
                            else CompressionFormats.parseStringToFileFormat(option.name))
                    }, label = { Text(option.displayName + if (option.isPro) " PRO" else "") })
                }
            }
        }
        Text(stringResource(R.string.profile_codec) + ": " + state.selectedCodec)
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            for (option in state.codecOptions) {
                FilterChip(selected = option.name.equals(state.selectedCodec, true), onClick = {
                    if (option.isPro && !state.canChangeCodec) viewModel.trackBlockedFeature("purchase_for_codec")
                    else viewModel.onCodecSelected(option, CodecCatalog.codecFor(option.name))
                }, label = { Text(option.name + if (option.isPro) " PRO" else "") })
            }
        }
        Text(stringResource(R.string.profile_speed) + ": " + state.selectedSpeed)
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            for (option in viewModel.speedOptions) {
                FilterChip(selected = option.name == state.selectedSpeed, onClick = {
                    if (option.isPro && !state.canChangeSpeed) viewModel.trackBlockedFeature("purchase_for_speed")
                    else viewModel.onSpeedSelected(option)
                }, label = { Text(option.name + if (option.isPro) " PRO" else "") })
            }
        }
    }

    /** The output name before the run starts; the original name keeps the source's base name. */
    @Composable
    private fun FileNameDialog(state: ProfileScreenUiState, onDismiss: () -> Unit) {
        val original = if (state.isBatchMode) "batch" else viewModel.selectedMediaInfo?.title?.substringBeforeLast('.') ?: "output"
        var name by remember { mutableStateOf(original + "_compressed") }
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(stringResource(R.string.profile_file_name)) },
            text = { OutlinedTextField(value = name, onValueChange = { name = it }, label = { Text(stringResource(R.string.profile_file_name)) }) },
            confirmButton = {
                TextButton(onClick = {
                    onDismiss()
                    viewModel.confirmCompression(name.ifBlank { original }, original, state.isBatchMode && name == "batch")
                }) { Text(stringResource(R.string.profile_start)) }
            },
            dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) } }
        )
    }

    companion object {
        const val BATCH_SCREEN = "com.valronia.video_compressor.screens.batchProcessingScreen.BatchScreenActivity"

        /** The pre-purchase prompt of a locked feature: subscribe (the paywall) or not now. */
        fun showPremiumDialog(activity: Activity, feature: String) {
            AlertDialog.Builder(activity)
                .setTitle(R.string.premium_feature_title)
                .setMessage(R.string.premium_feature_message)
                .setPositiveButton(R.string.premium_feature_upgrade) { _, _ -> ScreenNavigator.openPurchaseScreen(feature) }
                .setNegativeButton(R.string.premium_feature_not_now, null)
                .show()
        }
    }
}
