package video.trim

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import app.compressor.ProfileScreenViewModel
import com.valronia.video_compressor.R
import utils.FormatUtils

/**
 * The trim editor: two marks over the video's length. Type 1 keeps the part between them, type 2
 * cuts it out and joins the rest.
 */
@Composable
fun TrimDialog(viewModel: ProfileScreenViewModel, type: Int, onDismiss: () -> Unit) {
    val info = viewModel.selectedMediaInfo
    val duration = info?.durationMs ?: 0L
    var range by remember { mutableStateOf((info?.startPercent ?: 0f)..(info?.endPercent ?: 100f)) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(if (type == 2) R.string.profile_cut else R.string.profile_trim)) },
        text = {
            Column {
                RangeSlider(value = range, onValueChange = { range = it }, valueRange = 0f..100f)
                Text(FormatUtils.formatDuration((duration * range.start / 100).toLong()) + " - " +
                    FormatUtils.formatDuration((duration * range.endInclusive / 100).toLong()))
            }
        },
        confirmButton = {
            TextButton(onClick = {
                viewModel.applyTrim(range.start, range.endInclusive, type)
                onDismiss()
            }) { Text(stringResource(R.string.profile_apply)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) } }
    )
}
