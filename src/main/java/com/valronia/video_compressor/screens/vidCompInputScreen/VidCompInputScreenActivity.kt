package com.valronia.video_compressor.screens.vidCompInputScreen

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import ads.rewarded.RewardedAdManager
import app.compression.ui.CompressionScreen
import app.compression.ui.CompressionScreenController
import app.compression.ui.CompressionSettingsHolder
import app.dialogs.SliderModel
import app.feature.media.AppComponentHolder
import app.functions.ProfileScreen
import app.videocompressor.ui.CompressionCallbackImpl
import app.videocompressor.ui.ProcessingModelHolder
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * The compression settings of the previous profile_screen_ab_variant: the files the picker handed
 * over, compressed with a chosen profile. The settings pane (CompressionSettingsHolder
 * with its CompressionScreenController) shows the profiles; the profile screen's content above it
 * shows the file, trim/cut, format, codec, speed and the Compress button, over the same model.
 */
class VidCompInputScreenActivity : AppCompatActivity(), CompressionScreen {
    /** The screen's model: the profile view model the settings below show. */
    @JvmField
    var modelHolder: ProcessingModelHolder? = null

    /** The settings pane's side of this screen: the profile it chooses goes to the model. */
    @JvmField
    var callbackImpl: CompressionCallbackImpl? = null

    @JvmField
    var settingsController: CompressionScreenController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val holder = ProcessingModelHolder(this)
        modelHolder = holder
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val content = ComposeView(this)
        content.setContent {
            MaterialTheme {
                Surface(Modifier.fillMaxSize()) { ProfileScreen("VidCompInputScreen").Content() }
            }
        }
        root.addView(content, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))

        val settings = CompressionSettingsHolder(layoutInflater, root, layoutInflater)
        val components = AppComponentHolder.getInstance()
        val controller = CompressionScreenController(this, components, components, SliderModel(), holder.router)
        controller.ui = settings
        controller.uiHelper.settings = settings
        controller.screen = this
        // The rewarded ad of the pre-purchase dialog's "Watch Ad", once the app has set the ad module up.
        if (adconfig.AdConfig.adSettings != null) controller.rewardedAd = RewardedAdManager(adconfig.AdConfig.rewardedModel)
        val callback = CompressionCallbackImpl(holder.handler)
        callback.model = holder.model
        callback.binding = CompressionCallbackImpl.Binding(
            settings.advancedSettingsContainer, settings.fileSizeTextView, settings.resolutionSeeker, settings.bitrateSeeker
        )
        controller.callback = callback
        callbackImpl = callback
        settingsController = controller
        settings.registerListener(controller)
        val height = (resources.displayMetrics.density * 200).toInt()
        root.addView(settings.rootView as View, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height))
        setContentView(root)

        // The pane estimates sizes from the probed file once the model has it.
        lifecycleScope.launch {
            holder.model.uiStateFlow.collect {
                val info = holder.model.mediaInfoAt(0)
                val file = holder.getCurrentFile()
                if (info != null && file != null && controller.mediaInfo !== info) {
                    callback.sourceSize = file.size
                    controller.loadMedia(file, info)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        settingsController?.let { if (!EventBus.getDefault().isRegistered(it)) EventBus.getDefault().register(it) }
    }

    override fun onStop() {
        settingsController?.let { EventBus.getDefault().unregister(it) }
        super.onStop()
    }
}
