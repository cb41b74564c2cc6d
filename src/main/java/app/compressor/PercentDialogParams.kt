/*
 * Holds a percent dialog's target, title and current integer value.
 */
package app.compressor

import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.PercentDialogTarget

data class PercentDialogParams(
    val target: PercentDialogTarget,
    val title: String,
    val current: Int,
)
