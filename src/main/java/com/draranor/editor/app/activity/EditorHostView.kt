/*
 * Builds the editor host's screen in code: a vertical list with a status line and two buttons. The
 * open button starts the activity's result launcher, whose result reaches
 * EditorViewModel.pickedMedia. A collector here takes each new uri, clears the flow and loads it
 * through the view model. The export button starts an export and keeps its path. Progress and
 * completion arrive on the export listener and are posted to the view before they touch the status
 * text.
 */
package com.draranor.editor.app.activity

import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.draranor.iPlayer.listeners.ListenerExport
import com.valronia.video_compressor.R
import kotlinx.coroutines.launch
import viewmodel.EditorViewModel

/**
 * Plain screen of the editor host: the loaded video, a button that picks one through the
 * activity's result launcher, and a button that exports it through the export service.
 */
class EditorHostView(private val activity: EditorAppActivity) : LinearLayout(activity) {
    val status = TextView(activity)

    init {
        orientation = VERTICAL
        // Converts 16dp to pixels: at density 2 this gives 32 px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        status.setText(R.string.editor_no_video)
        addView(status)
        addView(Button(activity).apply {
            setText(R.string.editor_open_video)
            setOnClickListener {
                activity.activityResultLauncher.launch(
                    Intent(Intent.ACTION_GET_CONTENT).setType("video/*").addCategory(Intent.CATEGORY_OPENABLE)
                )
            }
        })
        addView(Button(activity).apply {
            setText(R.string.editor_export)
            setOnClickListener { export() }
        })
        activity.listenerExport = object : ListenerExport {
            override fun onExportProgress(progress: Int) {
                post { status.text = context.getString(R.string.editor_exporting, progress) }
            }

            override fun onExportFinished(returnCode: Int) {
                post {
                    // Return code 0 shows the saved path; any other code is shown in the failure
                    // text.
                    status.text = if (returnCode == 0) context.getString(R.string.editor_export_done, exportedPath)
                    else context.getString(R.string.editor_export_failed, returnCode)
                }
            }
        }
        activity.lifecycleScope.launch {
            activity.viewModel.projectName.collect { name ->
                if (name != null) status.text = context.getString(R.string.editor_loaded, name)
            }
        }
        activity.lifecycleScope.launch {
            EditorViewModel.pickedMedia.collect { uri ->
                if (uri != null) {
                    // Clearing first means a later collection doesn't load the same uri again, and
                    // picking that uri again still emits, since the value passed through null.
                    EditorViewModel.pickedMedia.value = null
                    if (!activity.viewModel.loadVideo(activity, uri)) status.setText(R.string.editor_load_failed)
                }
            }
        }
    }

    private var exportedPath: String? = null

    private fun export() {
        // startExport returns the output path, or null when there is nothing to export; the path
        // is kept so the finish message can show it.
        val path = activity.viewModel.startExport(activity, activity.appMainDirectory)
        if (path == null) {
            status.setText(R.string.editor_no_video)
        } else {
            exportedPath = path
            status.text = context.getString(R.string.editor_exporting, 0)
        }
    }
}
