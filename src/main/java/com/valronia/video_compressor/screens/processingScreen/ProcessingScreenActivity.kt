/*
 * Sets the processing layout, gathers its views into a ProgressScreenBinding with click events,
 * and hands that binding and an ActivityProgressView to a ProcessingPresenter. The presenter then
 * receives the job and handles back presses. Order matters: the view is bound before the presenter
 * is built, and the presenter is released before the activity is destroyed.
 */
package com.valronia.video_compressor.screens.processingScreen

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.progress.ActivityProgressView
import app.progress.ProcessingPresenter
import app.progress.ProgressScreenBinding
import com.valronia.video_compressor.R
import com.valronia.video_compressor.model.ProcessingInfo
import com.valronia.video_compressor.screens.common.Event
import video.trim.BackPressCallback

/**
 * Progress and result of one compression. Opened with a job (PROCESSING_INFO_KEY) it starts it;
 * opened from the notification (FROM_NOTIFICATION_KEY) it shows the running or last job.
 */
class ProcessingScreenActivity : AppCompatActivity() {

    /**
     * Readable from outside, but assigned only here in onCreate.
     */
    lateinit var presenter: ProcessingPresenter
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_processing)
        // The layout must contain processing_root, or the !! throws.
        val binding = bind(findViewById<View>(R.id.processing_root)!!)
        val view = ActivityProgressView()
        view.activity = this
        view.bind(binding)
        presenter = ProcessingPresenter(this, view, binding)
        // Back presses are handled by a BackPressCallback over the presenter.
        onBackPressedDispatcher.addCallback(this, BackPressCallback(presenter, 5))
        // The job is read only on a fresh creation, so a recreated screen does not start it again.
        // A launch without the extra, as from the notification, also gives null. The extra must be
        // a ProcessingInfo, or the cast throws.
        @Suppress("DEPRECATION")
        val info = if (savedInstanceState == null) intent.getSerializableExtra(PROCESSING_INFO_KEY) as ProcessingInfo? else null
        presenter.start(info)
    }

    override fun onDestroy() {
        // Released while the activity still exists.
        presenter.release()
        super.onDestroy()
    }

    /** The views of the layout, and what their clicks mean. */
    private fun bind(root: View): ProgressScreenBinding {
        // Views are looked up on the activity, which works because setContentView ran first.
        val b = ProgressScreenBinding()
        b.rootView = root
        b.topPanel = findViewById(R.id.processing_top_panel)
        b.titleText = findViewById(R.id.processing_title)
        b.fileNameText = findViewById(R.id.processing_file_name)
        b.statusText = findViewById(R.id.processing_status)
        b.progressBar = findViewById(R.id.processing_progress)
        b.timeText = findViewById(R.id.processing_time)
        b.remainingText = findViewById(R.id.processing_remaining)
        b.outputSizeText = findViewById(R.id.processing_output_size)
        b.detailText = findViewById(R.id.processing_detail)
        b.infoContainer = findViewById(R.id.processing_info)
        b.detailsLayout = findViewById(R.id.processing_details)
        // The background option's button and hint, found under the processing_background ids.
        b.optionButton = findViewById(R.id.processing_background)
        b.optionText = findViewById(R.id.processing_background_hint)
        b.stopButton = findViewById(R.id.processing_stop)
        b.resultPanel = findViewById(R.id.processing_result_panel)
        b.resultIcon = findViewById(R.id.processing_result_icon)
        b.outputNameText = findViewById(R.id.processing_output_name)
        b.ratioText = findViewById(R.id.processing_ratio)
        b.qualityText = findViewById(R.id.processing_quality)
        b.playButton = findViewById(R.id.processing_play)
        // actionButton is the delete-original view and deleteButton the delete-output view, as
        // their ids and bound events show.
        b.actionButton = findViewById(R.id.processing_delete_original)
        b.deleteButton = findViewById(R.id.processing_delete_output)
        b.extraButton = findViewById(R.id.processing_compare)
        b.doneButton = findViewById(R.id.processing_done)
        b.shareIcon = findViewById(R.id.processing_share)
        b.compareIcon = findViewById(R.id.processing_compare_icon)
        b.zoomInIcon = findViewById(R.id.processing_zoom_in)
        b.zoomOutIcon = findViewById(R.id.processing_zoom_out)
        b.rotateIcon = findViewById(R.id.processing_rotate)
        b.flipIcon = findViewById(R.id.processing_flip)
        b.failurePanel = findViewById(R.id.processing_failure_panel)
        b.failureIcon = findViewById(R.id.processing_failure_icon)
        b.bannerFrame = findViewById(R.id.processing_banner)
        b.bindClick(b.stopButton, Event.ON_STOP_BTN_CLICKED)
        b.bindClick(b.optionButton, Event.ON_ENABLE_BG_PROCESS_CLICKED)
        b.bindClick(b.playButton, Event.ON_PLAY_BTN_CLICKED)
        b.bindClick(b.shareIcon, Event.ON_SHARE_BTN_CLICKED)
        // The compare button and the compare icon send the same COMPARE_OUTPUT event.
        b.bindClick(b.extraButton, Event.COMPARE_OUTPUT)
        b.bindClick(b.compareIcon, Event.COMPARE_OUTPUT)
        b.bindClick(b.deleteButton, Event.DELETE_BUTTON_CLICKED)
        b.bindClick(b.actionButton, Event.DELETE_ORIGINAL_FILE)
        b.bindClick(b.doneButton, Event.ON_DONE_BTN_CLICKED)
        // The failure panel's dismiss button is only bound here, not kept in the binding.
        b.bindClick(findViewById(R.id.processing_failure_dismiss), Event.ON_DISMISS_BTN_CLICKED)
        return b
    }

    companion object {
        /**
         * FROM_NOTIFICATION_KEY is not read in this class; only PROCESSING_INFO_KEY is.
         */
        const val PROCESSING_INFO_KEY = "PROCESSING_INFO_KEY"
        const val FROM_NOTIFICATION_KEY = "FROM_NOTIFICATION_KEY"
    }
}
