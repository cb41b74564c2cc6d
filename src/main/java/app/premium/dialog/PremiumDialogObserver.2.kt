/*
 * Reacts to each observed change by dispatching on kind to one screen-specific handler, which
 * casts target and value to the types that kind expects. Kind 2 sets up the ad stack for free
 * users. It records an ActivityResult2 in AdModelsHolder, starts SendUpdateContinuation on an IO
 * coroutine, initialises AdsManager from the four ad models in AdModelsHolder plus the theme and
 * language, and then creates or reuses a ProcessingLogger and starts its banner. Kind 3 refreshes
 * a media picker, and kind 4 unlocks the compression seek bars when access is allowed. Any other
 * kind resets a compression callback, sets its lossy row and ad position, and builds a
 * LanviTecViewModel. The shared state is static: AdModelsHolder's companion fields and
 * AdsManager's model and logger.
 */
package app.premium.dialog

import android.view.View
import androidx.lifecycle.Observer
import app.ads.model.AdMobModel
import app.ads.model.BannerAdModel
import app.ads.model.InterstitialAdModel
import app.ads.model.NativeAdModel
import app.ads.model.RewardedAdModel
import app.ads2.LanviTecViewModel
import app.compression.ui.CompressionScreenController
import app.compression.ui.CompressionSettingsHolder
import app.dispatch2.SendUpdateContinuation
import app.processing5.ActivityResult2
import app.theme2.ThemeManager
import app.ui.state.ProcessingLogger
import app.videocompressor.ui.CompressionCallbackImpl
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.LanguagesName
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Theme
import com.valronia.video_compressor.R
import com.valronia.video_compressor.constants.AdConstants2
import com.valronia.video_compressor.constants.User.Type
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import com.valronia.video_compressor.screens.main.MainActivity
import com.valronia.video_compressor.screens.newFilePicker.MediaPickerActivity
import picker.PickerFlagsHolder
import adconfig.AdModelsHolder
import functions2.AdsManager
import banner.BannerController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.localization3.Config
import utils.FormatUtils

/**
 * Observer shared by several screens; [kind] selects how [target] reacts to the observed value.
 */
class PremiumDialogObserver(val target: Any?, val kind: Int) : Observer<Any?> {

    /**
     * The cast of target and value depends on kind: 0 expects a PremiumDialogFragment with a
     * product list, 1 a BooleanState, 2 a PickerFlagsHolder, 3 a MediaPickerActivity, 4 a
     * CompressionScreenController, and any other kind a CompressionCallbackImpl. A mismatched pair
     * throws ClassCastException here.
     */
    override fun onChanged(value: Any?) {
        // Only 2, 3 and 4 have their own branches, so every other kind value reaches the else
        // branch.
        when (kind) {
            2 -> {
                val holder = target as PickerFlagsHolder
                // Ad setup runs only for FREE users; null or other types do nothing.
                if ((value as Type?) == Type.FREE) {
                    // holder.activity must be a MainActivity; any other activity throws
                    // ClassCastException here, before any ad state has been changed.
                    val mainActivity = holder.activity as MainActivity
                    // activityResult is stored before AdsManager.init because init reads it from
                    // the holder.
                    AdModelsHolder.Companion.activityResult = ActivityResult2(mainActivity, 11)
                    // The scope is created on the spot and never stored, so this coroutine runs
                    // alongside AdsManager.init below, and nothing here waits for it or can cancel
                    // it.
                    CoroutineScope(Dispatchers.IO).launch { SendUpdateContinuation(mainActivity) }

                    // The four ad model casts fail if any holder value is still null or of another
                    // type.
                    AdsManager.init(
                        AdMobModel(
                            AdModelsHolder.Companion.bannerAdModel.value as BannerAdModel,
                            AdModelsHolder.Companion.nativeAdModel.value as NativeAdModel,
                            AdModelsHolder.Companion.interstitialAdModel.value as InterstitialAdModel,
                            AdModelsHolder.Companion.rewardedAdModel.value as RewardedAdModel
                        ),
                        AdModelsHolder.Companion.activityResult,
                        if (ThemeManager.getCurrentTheme() == Theme.DARK) com.draranor.composeAdModule.common.data.enums.Theme.DARK else com.draranor.composeAdModule.common.data.enums.Theme.LIGHT,
                        when (Config.getLanguage()) {
                            // Only Spanish and Portuguese are passed through; every other app
                            // language falls back to English in the ad module.
                            LanguagesName.SPANISH -> com.draranor.composeAdModule.common.data.enums.LanguagesName.SPANISH
                            LanguagesName.PORTUGUESE -> com.draranor.composeAdModule.common.data.enums.LanguagesName.PORTUGUESE
                            else -> com.draranor.composeAdModule.common.data.enums.LanguagesName.ENGLISH
                        }
                    )

                    // The banner logger is created once and reused; a later FREE update only
                    // restarts its banner.
                    if (!FormatUtils.isPremium) {
                        // getAdmobModel may return null; bannerAdModel is then null too, and no
                        // new logger is created.
                        val adMobModel = AdsManager.getAdmobModel()
                        val bannerAdModel = adMobModel?.bannerAdModel
                        // A logger is built only when none exists yet and a banner model is
                        // present; an existing logger is kept even if the ad models have since
                        // changed.
                        if (AdsManager.getProcessingLogger() == null && bannerAdModel != null) {
                            AdsManager.setProcessingLogger(ProcessingLogger(bannerAdModel))
                        }
                        // The logger is read again after the possible set, so a logger created
                        // just above is the one that gets started; it stays null if no banner
                        // model was ever available.
                        val newProcessingLogger = AdsManager.getProcessingLogger()
                        if (newProcessingLogger != null) {
                            (newProcessingLogger.view as BannerController?)?.start()
                        }
                    }
                }
            }

            3 -> {
                // The target must be a MediaPickerActivity, or the cast throws ClassCastException.
                val activity = target as MediaPickerActivity
                // A value that is neither a List nor null throws ClassCastException here; any
                // list, including an empty one, leads to the same refresh.
                val newMediaFiles = value as List<*>?
                activity.refreshMediaList()
            }

            // Holders for this kind unlock the compression profile controls when access is
            // allowed.
            4 -> {
                // Access is decided in this order: an unlocked screen or an ad-free user grants it
                // without reading the config, a missing prefs object grants it through the elvis
                // default, and only a stored false for can_access_compression_profile denies it.
                val screen = target as CompressionScreenController
                // The value must be a Type or null, otherwise the cast throws ClassCastException.
                val type = value as Type?
                val compressionController = screen.uiHelper
                // Access is granted when the remote config is not available
                val canAccess = if (screen.unlocked || AdConstants2.isAdFree) true
                else RemoteConfig.getInstance().prefs?.getBoolean("can_access_compression_profile")
                    ?: true
                // Clearing the touch listeners lets the seek bars respond to touches again once
                // access is granted.
                if (canAccess) {
                    compressionController.lockControls()
                    // This cast is reached only on the access path, so a screen that is denied
                    // access never checks the holder's type.
                    val settingsHolder = compressionController.settingsHolder as CompressionSettingsHolder
                    settingsHolder.resolutionSeekBar.setOnTouchListener(null)
                    settingsHolder.bitrateSeekBar.setOnTouchListener(null)
                }
            }

            else -> {
                // Ad-free users get the lossy row hidden and ad position 0; others see the row and
                // the cross-promo.
                val callback = target as CompressionCallbackImpl
                // resetState runs before the ad-free check, so both branches below start from a
                // reset callback.
                val type = value as Type?
                callback.resetState()
                if (AdConstants2.isAdFree) {
                    callback.settingsHolder.lossyRow.visibility = View.GONE
                    callback.setAdPosition(0)
                } else {
                    callback.settingsHolder.lossyRow.visibility = View.VISIBLE
                    // Position 4 is used only when the lossy row's id equals fixedSizeRadio;
                    // otherwise 0.
                    callback.setAdPosition(if (callback.settingsHolder.lossyRow.id == R.id.fixedSizeRadio) 4 else 0)
                    // Both construction and load are guarded separately so a failing load keeps
                    // the created view model while a failing constructor leaves the previous one
                    // in place.
                    try {
                        // hostActivity is passed as both the first and the third constructor
                        // argument.
                        val host = callback.hostActivity
                        callback.lanviTecViewModel = LanviTecViewModel(
                            host,
                            callback.settingsHolder.fixedSizeRadio,
                            host
                        )
                        try {
                            callback.lanviTecViewModel?.load()
                        } catch (e: Exception) {
                            // Errors are only printed: the observer returns normally, and the
                            // visibility and ad position set above stay in place.
                            e.printStackTrace()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
