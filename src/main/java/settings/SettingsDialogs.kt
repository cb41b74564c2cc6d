/*
 * Each adapter reshapes the caller's arguments for its dialog. Values become strings, the range
 * dialog derives a height from the width, and the file-name dialog's two callbacks share one
 * confirm path. Only dialogs draws its own AlertDialog, from ProfileDialogState and callbacks.
 */
package settings

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.compressor.ProfileDialogState
import app.compressor.settings.FileNameDialog
import app.compressor.settings.ResolutionInputDialog
import app.compressor.settings.SocialMediaSizeDialog
import app.compressor.settings.ValueInputDialog
import com.valronia.video_compressor.R
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.SocialMediaMode

// The settings screen's dialogs under the names it calls them by; each hands on to the dialog of
// app.compressor.settings that draws it.

/** Width (and the height that follows from the video's aspect ratio) between [min] and [max]. */
@Composable
fun showRangeDialog(
    isVisible: Boolean, onDismiss: () -> Unit, title: String, description: String, suffix: String,
    min: Int, max: Int, value: Any, wValue: Int, videoAspectRatio: Float, onConfirm: (Int, Int) -> Unit
) {
    // A ratio of zero or below falls back to 1, so the divisions below never become infinite or
    // negative.
    val ratio = if (videoAspectRatio > 0f) videoAspectRatio else 1f
    // Height is the width divided by the ratio and truncated: value 1280 at ratio 1.5 gives 853,
    // and a non-numeric value gives 0. The minimum height is derived the same way, e.g. min 240
    // gives 160.
    ResolutionInputDialog(
        isVisible, onDismiss, title, value.toString(), ((value.toString().toIntOrNull() ?: 0) / ratio).toInt().toString(),
        min, max, (min / ratio).toInt(), wValue, ratio, onConfirm
    )
}

/**
 * Hands the range and initial text to ValueInputDialog and converts its confirmed value with
 * toString, so a confirmed 25 reaches onConfirm as "25".
 */
@Composable
fun showTextInputDialog(
    isVisible: Boolean, onDismiss: () -> Unit, title: String, description: String? = null, initialValue: String,
    minVal: Int, maxVal: Int, suffix: String, confirmLabel: String, onConfirm: (String) -> Unit
) {
    ValueInputDialog(isVisible, onDismiss, title, description, initialValue, minVal, maxVal, null, suffix) { onConfirm(it.toString()) }
}

/**
 * Shows SocialMediaSizeDialog with the given mode and text, and passes its confirmed value on as a
 * string.
 */
@Composable
fun showSocialMediaDialog(
    isVisible: Boolean, onDismiss: () -> Unit, title: String, initialValue: String, selectedMode: SocialMediaMode,
    onModeSelected: (SocialMediaMode) -> Unit, onConfirm: (String) -> Unit
) {
    SocialMediaSizeDialog(isVisible, onDismiss, title, initialValue, selectedMode, null) { onConfirm(it.toString()) }
}

/** The output name; OK and add-to-queue both start the run with it. */
@Composable
fun showQueueDialog(
    isVisible: Boolean, onDismiss: () -> Unit, initialBaseName: String, extension: String, isLoading: Boolean,
    onBaseNameChange: (String) -> Unit, onTagClick: (String, Int) -> Unit, onConfirm: (String, String) -> Unit
) {
    // Both callbacks first report the name through onBaseNameChange, so the caller holds it before
    // onConfirm runs. Each drops its second argument and reuses the given extension, e.g. ("clip",
    // "mp4").
    FileNameDialog(
        isVisible, onDismiss, initialBaseName, extension, true, null,
        { name, _ -> onBaseNameChange(name); onConfirm(name, extension) },
        { name, _ -> onBaseNameChange(name); onConfirm(name, extension) }
    )
}

/** A saved profile: its name and values; the values open the custom value prompt. */
@Composable
fun dialogs(
    state: ProfileDialogState, onDismiss: () -> Unit, onConfirm: () -> Unit, onNameChange: (String) -> Unit,
    onResolutionChange: (String) -> Unit, onBitrateChange: (String) -> Unit, onFrameRateChange: (String) -> Unit,
    onFormatChange: (String) -> Unit, onCodecChange: (String) -> Unit, onResolutionClick: () -> Unit,
    onBitrateClick: () -> Unit, onFrameRateClick: () -> Unit, onDelete: () -> Unit
) {
    // Every field shows the ProfileDialogState value and reports edits only through its callback,
    // so typed text appears only once the caller updates state.
    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            Column {
                OutlinedTextField(value = state.name, onValueChange = onNameChange)
                // Resolution, bitrate and frame rate are not edited here. Each button shows its
                // label and current value, e.g. the label then ": 1280", and hands the click to
                // the caller.
                TextButton(onClick = onResolutionClick) { Text(stringResource(R.string.label_resolution_width) + ": " + state.resolution) }
                TextButton(onClick = onBitrateClick) { Text(stringResource(R.string.label_bitrate) + ": " + state.bitrate) }
                TextButton(onClick = onFrameRateClick) { Text(stringResource(R.string.label_fps) + ": " + state.frameRate) }
                OutlinedTextField(value = state.format, onValueChange = onFormatChange)
                OutlinedTextField(value = state.codec, onValueChange = onCodecChange)
                TextButton(onClick = onDelete) { Text(stringResource(R.string.profile_delete)) }
            }
        },
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(android.R.string.ok)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) } }
    )
}
