/*
 * Builds the batch screen by hand: the layout's views go into one BatchView whose buttons are
 * bound to events. A BatchScreenListener and a BatchItemListener are made over that view and
 * pointed at each other. A second BatchPreviewView only carries the share-all button to the same
 * controller. Creation gives the presenter a start flag, a later intent shows the items again and
 * may ask for a start, and destruction detaches the presenter.
 */
package com.valronia.video_compressor.screens.batchProcessingScreen

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.async.BatchItemListener
import app.async.BatchPreviewView
import app.async.BatchScreenListener
import app.async.BatchView
import app.async.OnClickDispatcher
import app.batch.list.BatchAdapter
import app.bridge.DelegatingAdapter
import com.valronia.video_compressor.R
import com.valronia.video_compressor.screens.common.Event

/**
 * The batch screen: the videos of the batch with each one's progress and outcome, and the batch's
 * own progress. START_BATCH_PROCESS starts the queued batch; without it the screen follows the
 * running batch, or shows the one an earlier run saved.
 */
class BatchScreenActivity : AppCompatActivity() {

    lateinit var screenView: BatchView
    lateinit var controller: BatchScreenListener
    lateinit var presenter: BatchItemListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout's root must be a ConstraintLayout, or this cast throws; the same view fills
        // both rootView and rootLayout.
        val root = layoutInflater.inflate(R.layout.activity_batch_screen, null) as ConstraintLayout
        val view = BatchView()
        view.rootView = root
        view.rootLayout = root
        view.headerView = root.findViewById(R.id.headerView)
        view.iconImage = root.findViewById(R.id.iconImage)
        view.titleText = root.findViewById(R.id.titleText)
        view.statusText = root.findViewById(R.id.statusText)
        view.progressBar = root.findViewById(R.id.progressBar)
        view.countText = root.findViewById(R.id.countText)
        view.subtitleText = root.findViewById(R.id.subtitleText)
        view.emptyView = root.findViewById(R.id.emptyView)
        view.recyclerView = root.findViewById(R.id.recyclerView)
        view.footerLayout = root.findViewById(R.id.footerLayout)
        view.optionsLayout = root.findViewById(R.id.optionsLayout)
        view.primaryButton = root.findViewById(R.id.primaryButton)
        view.actionButton = root.findViewById(R.id.actionButton)
        view.secondaryButton = root.findViewById(R.id.secondaryButton)
        view.confirmButton = root.findViewById(R.id.confirmButton)
        // The list's adapter is kept on the view as its presenter and is set on the RecyclerView
        // once the layout manager is in place.
        view.presenter = BatchAdapter(view, DelegatingAdapter(layoutInflater))
        view.recyclerView.layoutManager = LinearLayoutManager(this)
        // Progress rebinds a row many times a second: no cross-fade between its old and new state.
        (view.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        view.recyclerView.adapter = view.presenter
        // Cancel, start and OK clicks reach the view's listeners as events; the secondary button
        // is bound below through the result view.
        view.bindClick(view.primaryButton, Event.ON_CANCEL_BTN_CLICKED)
        view.bindClick(view.actionButton, Event.ON_START_BTN_CLICKED)
        view.bindClick(view.confirmButton, Event.ON_OK_BTN_CLICKED)
        setContentView(root)
        screenView = view

        controller = BatchScreenListener(this)
        presenter = BatchItemListener(this, controller, view)
        // Controller and presenter know each other and the view before the view gets its listener
        // and before attach runs.
        controller.view = view
        controller.presenter = presenter
        view.registerListener(controller)
        // Share all is the result view's button (OnClickDispatcher kind 1); it acts through the same controller.
        val resultView = BatchPreviewView()
        resultView.registerListener(controller)
        resultView.bindClick(view.secondaryButton, Event.ON_SHARE_ALL_BTN_CLICKED)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // Back takes the same path as a click: ON_BACK_BTN_CLICKED goes through the batch
            // view's listeners, and root is only the clicked-view argument.
            override fun handleOnBackPressed() = OnClickDispatcher(view, Event.ON_BACK_BTN_CLICKED, 0).onClick(root)
        })
        // This is true only on a fresh creation whose intent asks to start. After a recreation the
        // same intent still carries the extra, and the check keeps it from asking a second time.
        presenter.attach(savedInstanceState == null && intent.getBooleanExtra(START_BATCH_PROCESS, false))
        view.optionsLayout.visibility = View.VISIBLE
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The intent is stored so later reads see this launch; the items are shown again first,
        // then a start is requested only if the new intent carries the extra.
        setIntent(intent)
        presenter.showItems()
        if (intent.getBooleanExtra(START_BATCH_PROCESS, false)) presenter.requestStart()
    }

    override fun onDestroy() {
        // Detaches the presenter while the activity still exists, before the superclass tears it
        // down.
        presenter.detach()
        super.onDestroy()
    }

    companion object {
        const val START_BATCH_PROCESS = "START_BATCH_PROCESS"
    }
}
