/*
 * Renders the dock under the chat feed from two flows of the view model: the row list, and the
 * item waiting for delete confirmation. Each row prints the file name, a middle dot and a state
 * label. Only done, failed and stopped rows get buttons. Every tap builds a fresh handler or
 * runner and invokes it at once, so no action object outlives its click.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.valronia.video_compressor.R

/**
 * The chat's queue dock: a row for each file of the jobs ([ChatViewModel.statusMessagesState]) with its state;
 * a done row plays, compares, shares or deletes its output ([SpeechItemHandler]), the delete asked first
 * ([ChatViewModel.lastErrorState], answered through [ChatActionRunner] kinds 1 and 2); a failed or stopped row is dismissed.
 */
@Composable
fun renderQueueDock(holder: ViewModelHolder, colors: ChatColors) {
    val model = holder.viewModel
    val items by model.statusMessagesState.collectAsState()
    val removing by model.lastErrorState.collectAsState()
    // The dialog renders only while lastErrorState holds an item. Nothing in this function clears
    // that state, so the dialog stays until the value turns null. Tapping outside runs the same
    // runner kind as the keep button.
    removing?.let { item ->
        AlertDialog(
            onDismissRequest = { ChatActionRunner(1, holder)() },
            title = { Text(stringResource(R.string.iva_delete_output_title)) },
            text = { Text(item.fileName) },
            confirmButton = { TextButton(onClick = { ChatActionRunner(2, holder)() }) { Text(stringResource(R.string.iva_delete_output_confirm)) } },
            dismissButton = { TextButton(onClick = { ChatActionRunner(1, holder)() }) { Text(stringResource(R.string.iva_delete_output_keep)) } },
        )
    }
    Column(Modifier.fillMaxWidth()) {
        for (item in items) {
            val state = item.state
            // For example, a CompressingState with progress 42 gives the compressing string
            // followed by " 42%". A null progress adds nothing.
            val label = when (state) {
                is CompressingState -> stringResource(R.string.compressing_video) + (state.progress?.let { " $it%" } ?: "")
                is DoneState -> stringResource(R.string.iva_compressed_label)
                is RunErrorState -> state.message
                // RunMessageCleared is an object, so it is matched by equality. NoRunSource, and
                // any state not listed, falls to the queued label.
                RunMessageCleared -> stringResource(R.string.iva_job_stopped)
                else -> stringResource(R.string.iva_queued)
            }
            Text(item.fileName + " \u00b7 " + label, color = colors.primaryText)
            Row(Modifier.fillMaxWidth()) {
                if (state is DoneState) {
                    TextButton(onClick = { SpeechItemHandler(model, item, 0)() }) { Text(stringResource(R.string.iva_compare_play)) }
                    TextButton(onClick = { SpeechItemHandler(model, item, 1)() }) { Text(stringResource(R.string.iva_compare)) }
                    TextButton(onClick = { SpeechItemHandler(model, item, 2)() }) { Text(stringResource(R.string.share)) }
                    TextButton(onClick = { SpeechItemHandler(model, item, 3)() }) { Text(stringResource(R.string.iva_delete_output_confirm)) }
                } else if (state is RunErrorState || state == RunMessageCleared) {
                    // Failed and stopped rows reuse handler index 3, the one the done row's delete
                    // button runs, under the dismiss label instead.
                    TextButton(onClick = { SpeechItemHandler(model, item, 3)() }) { Text(stringResource(R.string.iva_dock_dismiss)) }
                }
            }
        }
    }
}
