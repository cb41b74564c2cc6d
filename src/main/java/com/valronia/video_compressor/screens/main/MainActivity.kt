/*
 * Hosts the main Compose screen and points app-wide singletons at this activity. onCreate
 * registers the picker launcher, publishes ScreenHost and PickerFlagsHolder instances, starts ad,
 * data and startup coroutines, restores two language selections and the ad palette, then sets the
 * content and may post a launch route. onResume publishes those singletons again, so they track
 * whichever MainActivity resumed last. onPause and onResume pause and resume banner, native and
 * preloaded ads, and some steps run only for non-premium users. onStart binds ProcessingService
 * through ServiceBinder, onStop unbinds it, and onNewIntent chooses the processing screen, the
 * batch screen, a share redirect or deep-link handling.
 */
package com.valronia.video_compressor.screens.main

import adconfig.ActivityProvider
import adconfig.AdConfig
import ads.rewarded.RewardedAdManager
import app.base.PurchaseHost
import adinit.AdInitTask
import adloading.AdPreloader as AdLoadingStore
import adloading.AdPreloader as AdManager
import adloading.AdPreloader
import app.ads.model.AdMobModel
import adstate.AdRegistry
import adtheme.AdColors
import analytics.ScreenTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.ui.platform.ComposeView
import appprefs.PrefsHolder
import apptheme.AppThemeState
import banner.ProcessingModelHolder
import bannerstate.BannerAdController
import base.BaseActivity
import callbacks.ResultCallback2
import androidx.compose.ui.graphics.toArgb
import com.draranor.composeAdModule.common.data.enums.Theme
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.LanguagesName
import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService
import com.valronia.video_compressor.R
import com.valronia.video_compressor.constants.AdConstants
import com.valronia.video_compressor.constants.AdConstants2
import com.valronia.video_compressor.noise_reducer_v3.data.enums.LanguagesName as AppLanguagesName
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import com.valronia.video_compressor.screens.batchProcessingScreen.BatchScreenActivity
import com.valronia.video_compressor.screens.newFilePicker.MediaPickerActivity
import com.valronia.video_compressor.screens.processingScreen.ProcessingScreenActivity
import com.valronia.video_compressor.services.BatchProcessingService
import com.valronia.video_compressor.services.FFService
import content.MainScreenContent
import contracts.PickerContract
import controller.PickerFlagsHolder
import lanvitec.LanviTec
import display.WindowInsetsSetup
import executors.CallbackExecutor
import handlers.ScreenChangeHandler
import instances.InstanceHolder
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import language.LanguageState
import app.processing5.DenoiseTask
import modulelanguage.ModuleLanguageState
import navigation.AppModules
import app.purchase.ObserverAdapter
import navigation.ScreenHost
import app.navigation.ScreenNavigator
import overlay.AdOverlayState
import app.async.tasks.RequestLogger
import permissions.PermissionStore
import preload.DataLoadTask
import preload.DataSyncTask
import prefs.AssistantPrefs
import report.CallbackRunnable
import app.launcher.LaunchRouter
import rewarded.ads.AdMobPresenter as RewardedAdPresenter
import routing.LaunchRouteRunnable
import app.service.binding.ProcessingServiceConnection as ServiceBinder
import startup.StartupTask
import status.ControllerCallback
import systembars.FloatMath
import tasks.KeyValueRunnable
import toast.ToastHelper
import app.purchase.SubscriptionManager

/**
 * Home screen. Sets up ad, language and theme state, hosts the Compose content
 * and routes launcher, notification and share intents.
 */
class MainActivity : BaseActivity(), PurchaseHost {

    /** The rewarded ad of the pre-purchase dialog's "Watch Ad" (PurchaseDialogHandler shows it here). */
    override val rewardedAdLoader by lazy { RewardedAdManager(AdConfig.rewardedModel) }

    /**
     * Set at the start of onCreate, so the null checks in later callbacks pass once onCreate has
     * run. Its activity is cast back to MainActivity and its permissionStore to PermissionStore,
     * so a different stored type would throw ClassCastException.
     */
    var sessionHelper: PickerFlagsHolder? = null
    /**
     * Registered in onCreate, because registerForActivityResult must be called before the activity
     * reaches STARTED. onCreate and onResume pass it into each new PickerFlagsHolder.
     */
    var pickerLauncher: ActivityResultLauncher<*>? = null

    /**
     * The colour comes from RequestLogger.backgroundColor(), a Compose Color that toArgb() packs
     * into the Int the setter expects.
     */
    override fun applyWindowSettings() {
        FloatMath.setBarStyle(this, 0)
        FloatMath.setBarColor(this, RequestLogger.backgroundColor().toArgb())
    }

    /**
     * Supplies no status bar colour from this screen; the bars get their style and colour in
     * applyWindowSettings.
     */
    override fun getStatusBarColor(): Int? = null

    /**
     * Posts a launch route for a launcher start only when FFService has no active session,
     * BatchProcessingService is active, and either the batch flag is off or the batch file is
     * missing. For example, with the flag set and the file present, nothing is posted.
     */
    fun saveObject() {
        if (Intent.ACTION_MAIN == intent?.action) {
            val launchIntent = intent
            if (launchIntent != null && launchIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && !FFService.sessionActive
                && BatchProcessingService.isActive
                && (!AssistantPrefs.getBoolean("batch_active") || !File(AdConstants.batchFilePath()).exists())
            ) {
                // Posting to the decor view queues the runnable until after the current callback
                // returns, so onCreate or onNewIntent finishes before the route runs.
                window.decorView.post(LaunchRouteRunnable(this, 1))
            }
        }
    }

    /**
     * The counterpart of saveObject for a launcher start while an FFService session is active. One
     * method needs sessionActive true and the other needs it false, so at most one of the two
     * posts a route per pass.
     */
    fun saveBundle2Prefs(savedInstanceState: Bundle?) {
        // A non-null bundle means the activity is being recreated, and then no route is posted
        // again.
        if (savedInstanceState == null) {
            if (Intent.ACTION_MAIN == intent?.action) {
                val launchIntent = intent
                if (launchIntent != null && launchIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && FFService.sessionActive) {
                    window.decorView.post(LaunchRouteRunnable(this, 0))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be assigned before the block below, which reads it back as holder.
        sessionHelper = PickerFlagsHolder(this)
        // The launcher is created here once per activity instance and then shared through
        // PickerFlagsHolder.
        pickerLauncher = registerForActivityResult(PickerContract(9), ResultCallback2(this, 4))
        // Writes the current-activity key on a separate thread, so this write does not hold up
        // onCreate.
        Thread(KeyValueRunnable(21, "CURRENT_ACTIVITY", "MainActivity")).start()
        val holder = sessionHelper
        if (holder != null) {
            val launcher = pickerLauncher
            val activity = holder.activity as MainActivity
            val startIntent = activity.intent
            // The extra is removed once it has been read, so a later read of this same intent does
            // not set goHomeAfterProcess again.
            if (startIntent != null && startIntent.getBooleanExtra("go_to_home_after_process", false)) {
                activity.intent?.removeExtra("go_to_home_after_process")
                (holder.permissionStore as PermissionStore).goHomeAfterProcess = true
            }
            // Stores 0 under app_open_count_from_background; the value comes first and the key
            // second.
            AssistantPrefs.putInt(0, "app_open_count_from_background")
            // These hosts are published again in onResume, so a second MainActivity that resumes
            // later replaces them.
            ScreenNavigator.host = ScreenHost(activity)
            com.bumptech.glide.HomePickerHolder.pickerFlags = PickerFlagsHolder(12, activity, launcher)
            AdRegistry.screenHost = ScreenHost(activity)
            CoroutineScope(Dispatchers.Main).launch(block = StartupTask(activity, null, 23))

            // Ad module setup
            val adSettings = AppModules.adSettings
            // Banners start unpaused here; onPause sets the flag to true and onResume clears it.
            BannerAdController.paused = false
            val currentActivity = AdRegistry.currentActivity()
            AdConfig.adSettings = adSettings
            // AdConfig.activityProvider must be assigned before RewardedAdPresenter.initialize
            // below, which reads it.
            AdConfig.activityProvider = ActivityProvider(currentActivity, 0)
            CoroutineScope(Dispatchers.IO).launch(block = AdInitTask(currentActivity, null))
            val bannerModel = AdConfig.bannerModel
            val interstitialModel = AdConfig.interstitialModel
            val nativeModel = AdConfig.nativeModel
            val rewardedModel = AdConfig.rewardedModel
            // AdMobModel takes the models in the order banner, native, interstitial, rewarded,
            // which is not the order they are read above.
            RewardedAdPresenter.initialize(
                AdMobModel(bannerModel, nativeModel, interstitialModel, rewardedModel),
                AdConfig.activityProvider,
                AdConfig.theme(),
                AdConfig.appConfig()
            )
            // The load and sync tasks run in parallel on IO, and nothing here orders one before
            // the other.
            CoroutineScope(Dispatchers.IO).launch(block = DataLoadTask(2, null, 1))
            CoroutineScope(Dispatchers.IO).launch(block = DataSyncTask(2, null, 1))

            // Restore the app's saved language, falling back to SYSTEM
            var appLanguage = AppLanguagesName.SYSTEM
            // This code is the default for getString, so a missing key gives SYSTEM's own code and
            // matches SYSTEM.
            val systemCode = appLanguage.code.lowercase(Locale.ROOT)
            val languagePrefs = com.bumptech.glide.d_2.y
            // When languagePrefs is null, savedCode is null and appLanguage stays SYSTEM.
            val savedCode: String? = if (languagePrefs != null) {
                languagePrefs.getString("app_language", systemCode)
            } else {
                null
            }
            // A null or empty code skips the lookup entirely. Any other code is compared ignoring
            // case, so a stored value that differs only in letter case still matches its enum
            // entry.
            if (savedCode != null && savedCode.length != 0) {
                var match: AppLanguagesName? = null
                for (candidate in AppLanguagesName.values()) {
                    if (candidate.code.equals(savedCode, ignoreCase = true)) {
                        match = candidate
                        break
                    }
                }
                // A code that matches no entry falls back to SYSTEM.
                appLanguage = match ?: AppLanguagesName.SYSTEM
            }
            // Only stores the choice; it is applied at the end of the module block, after the
            // module language.
            LanguageState.currentLanguage.value = appLanguage

            // Same for the language used by the shared module
            var found: LanguagesName? = null
            var moduleLanguage = LanguagesName.SYSTEM
            var moduleCode = moduleLanguage.code.lowercase(Locale.ROOT)
            // Unlike the app block, a null store or a null stored value leaves moduleCode at
            // SYSTEM's code rather than null, so the lookup below still runs.
            val modulePrefs = PrefsHolder.preferences
            if (modulePrefs != null) {
                val storedCode = modulePrefs.getString("app_language", moduleCode)
                if (storedCode != null) {
                    moduleCode = storedCode
                }
            }
            if (moduleCode.length != 0) {
                for (candidate in LanguagesName.values()) {
                    if (candidate.code.equals(moduleCode, ignoreCase = true)) {
                        found = candidate
                        break
                    }
                }
                // An unmatched code falls back to SYSTEM.
                moduleLanguage = if (found == null) LanguagesName.SYSTEM else found
            }
            val moduleState = ModuleLanguageState.currentLanguage
            moduleState.value = moduleLanguage
            // The module language is applied first and the app language second.
            ModuleLanguageState.applyLanguage(moduleState.value)
            LanguageState.applyLanguage(LanguageState.currentLanguage.value)

            val theme = AdConfig.theme()
            // Only DARK selects the dark palette; LIGHT and every other Theme value get the light
            // one.
            val palette = when (theme) {
                Theme.LIGHT -> AdColors.light
                Theme.DARK -> AdColors.dark
                else -> AdColors.light
            }
            AdColors.current = palette
            // Runs after AdColors.current is set, so the presenter gets its updated config once
            // the palette has been chosen.
            RewardedAdPresenter.updateConfig(AdConfig.appConfig())
            // If editor is null, the safe calls skip the write and the flag is not stored.
            PrefsHolder.editor?.putBoolean("open_for_new_session", true)?.apply()
            AdConstants2.instance.checkStatus(activity, ControllerCallback(holder, 2))
        }
        val remoteConfig = RemoteConfig.getInstance()
        // Falls back to the bundled JSON when Firebase Remote Config is unavailable. Otherwise it
        // takes the string stored under cross_promo_json_string_key.
        LanviTec.setPromoJson(
            this,
            if (remoteConfig.firebaseRemoteConfig == null)
                RemoteConfig.BUNDLED_CROSS_PROMO_JSON
            else
                remoteConfig.firebaseRemoteConfig.getString("cross_promo_json_string_key")
        )
        WindowInsetsSetup.apply(this)
        // UI_MODE_NIGHT_MASK / UI_MODE_NIGHT_YES
        AppThemeState.applyDarkMode((resources.configuration.uiMode and 0x30) == 32)
        // The view is created and set as content before the launch checks, so any route they post
        // runs against a screen that is already built.
        val composeView = ComposeView(this)
        setContentView(composeView)
        composeView.setContent { MainScreenContent(this) }
        // saveBundle2Prefs checks the bundle itself; saveObject is guarded here, so both skip
        // recreated instances.
        saveBundle2Prefs(savedInstanceState)
        if (savedInstanceState == null) {
            saveObject()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val holder = sessionHelper
        // Banner teardown runs only when this activity is the task root.
        if (holder != null && (holder.activity as MainActivity).isTaskRoot) {
            BannerAdController.paused = true
            val banner = RewardedAdPresenter.bannerController
            if (banner != null) {
                // Refreshing stops first, and the listener is cleared, so no refresh or callback
                // reaches the ad while it is torn down.
                banner.stopRefresh()
                banner.listener = null
                val bannerAd = banner.bannerAd as ProcessingModelHolder?
                if (bannerAd != null) {
                    if (bannerAd.isLoaded()) {
                        // Only a loaded ad has a view to destroy. The flags and cleared references
                        // below are set either way.
                        bannerAd.adView.destroy()
                    }
                    bannerAd.destroyed = true
                    bannerAd.paused = true
                    // Cancelling the scope stops any pending load work, and nulling it and the
                    // callbacks leaves the holder with no references back to this screen.
                    bannerAd.scope?.cancel()
                    bannerAd.scope = null
                    bannerAd.loadCallback = null
                    bannerAd.adListener = null
                }
            }
            // Non-premium users get the same teardown applied again to the current
            // bannerController.
            if (!AdConstants2.isPremium()) {
                val secondBanner = RewardedAdPresenter.bannerController
                if (secondBanner != null) {
                    secondBanner.stopRefresh()
                    secondBanner.listener = null
                    val bannerAd = secondBanner.bannerAd as ProcessingModelHolder?
                    if (bannerAd != null) {
                        if (bannerAd.isLoaded()) {
                            bannerAd.adView.destroy()
                        }
                        bannerAd.destroyed = true
                        bannerAd.paused = true
                        bannerAd.scope?.cancel()
                        bannerAd.scope = null
                        bannerAd.loadCallback = null
                        bannerAd.adListener = null
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // getIntent() is read throughout below, and saveBundle2Prefs and saveObject read intent.
        // Without setIntent they would all see the intent that first created the activity.
        setIntent(intent)
        // return@route leaves only this block, so saveBundle2Prefs(null) and saveObject() still
        // run after a share redirect.
        run route@{
            if (sessionHelper != null) {
                // Built from the new intent's activity state; it supplies the deep link passed on
                // to processing screens and is used on the default path.
                val processInfo = DenoiseTask(this)
                val currentIntent = getIntent()
                // The checks run in priority order: the go-home extra, then process_active, then
                // batch_active, then share or deep link. If process_active and batch_active are
                // both true and the process file exists, only the processing screen opens.
                if (currentIntent != null && currentIntent.getBooleanExtra("go_to_home_after_process", false)) {
                    getIntent()?.removeExtra("go_to_home_after_process")
                    ScreenNavigator.navigateHome()
                } else if (AssistantPrefs.getBoolean("process_active")) {
                    // A set flag with no file behind it is cleared, and nothing else happens for
                    // this intent; the deep link is not handled.
                    if (!File(AdConstants.processFilePath()).exists()) {
                        AssistantPrefs.putBoolean("process_active", false)
                    } else {
                        val deepLink = processInfo.getDeepLink()
                        val processingIntent = Intent(this, ProcessingScreenActivity::class.java)
                            .putExtra("FROM_NOTIFICATION_KEY", true)
                        if (deepLink != null) {
                            processingIntent.putExtra("deep_link_uri", deepLink)
                        }
                        startActivity(processingIntent)
                        // finish() does not return from onNewIntent, so the launch checks after
                        // the block still run.
                        finish()
                    }
                } else if (AssistantPrefs.getBoolean("batch_active")) {
                    // As for processing, a stale batch flag is cleared and nothing else happens
                    // for this intent.
                    if (!File(AdConstants.batchFilePath()).exists()) {
                        AssistantPrefs.putBoolean("batch_active", false)
                    } else {
                        val deepLink = processInfo.getDeepLink()
                        val batchIntent = Intent(this, BatchScreenActivity::class.java)
                            .putExtra("FROM_NOTIFICATION_KEY", true)
                        if (deepLink != null) {
                            batchIntent.putExtra("deep_link_uri", deepLink)
                        }
                        startActivity(batchIntent)
                        finish()
                    }
                } else {
                    val sharedIntent = getIntent()
                    // A share needs both a MIME type and clipData. Any other intent, or a type
                    // such as image/png, goes to the default path below.
                    if (sharedIntent?.type != null && sharedIntent.clipData != null) {
                        val type = sharedIntent.type
                        if (type!!.startsWith("video/")) {
                            // A shared video: hand it over to the media picker
                            val incoming = getIntent()
                            // The redirect copies extras, data, type, clipData and categories, but
                            // not the incoming action.
                            val redirectIntent = Intent(this, MediaPickerActivity::class.java)
                            val extras = incoming.extras
                            if (extras != null) {
                                redirectIntent.putExtras(extras)
                            }
                            val data = incoming.data
                            if (data != null) {
                                redirectIntent.data = data
                            }
                            val incomingType = incoming.type
                            if (incomingType != null) {
                                redirectIntent.type = incomingType
                            }
                            val clip = incoming.clipData
                            if (clip != null) {
                                redirectIntent.clipData = clip
                                try {
                                    for (i in 0 until clip.itemCount) {
                                        val uri = clip.getItemAt(i).uri
                                        // Read access is granted to this package only for URIs
                                        // whose incoming intent carried
                                        // FLAG_GRANT_READ_URI_PERMISSION. A failure is reported on
                                        // a separate thread, and the redirect still goes ahead.
                                        if (uri != null && (incoming.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0) {
                                            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                        }
                                    }
                                } catch (e: Exception) {
                                    Thread(CallbackRunnable(e, 6)).start()
                                }
                            }
                            val categories = incoming.categories
                            if (categories != null) {
                                for (category in categories) {
                                    redirectIntent.addCategory(category)
                                }
                            }
                            try {
                                redirectIntent.putExtra("start_via_share", true)
                                // With this flag set on an intent that holds clipData, Android
                                // passes read access for those URIs on to MediaPickerActivity.
                                redirectIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                startActivity(redirectIntent)
                                return@route
                            } catch (e: Exception) {
                                // If the picker cannot start, the user sees a toast and the
                                // exception is reported on a separate thread.
                                ToastHelper.show(this, 1, getString(R.string.failed_to_open_video_picker))
                                Thread(CallbackRunnable(e, 6)).start()
                                return@route
                            }
                        }
                    }
                    // Default path: the deep link is acted on, then the store's products are
                    // observed (an offer the link armed shows when they arrive) with this activity
                    // as lifecycle owner so observation ends when it is destroyed.
                    processInfo.handleDeepLink()
                    val target = LaunchRouter(this)
                    // If no LiveData is returned, no observer is added and the deep-link result
                    // goes no further here.
                    val activeScreen = SubscriptionManager.getBillingStateLiveData(this)
                    if (activeScreen != null) {
                        val handler = ScreenChangeHandler(20, processInfo, target)
                        activeScreen.observe(this, ObserverAdapter(2, handler))
                    }
                }
            }
        }
        // null makes the bundle check pass, so both launch checks run on every new intent.
        saveBundle2Prefs(null)
        saveObject()
    }

    override fun onPause() {
        super.onPause()
        if (sessionHelper != null) {
            // The flag is set first, then each available ad is paused; a banner view is paused
            // only once its ad is loaded.
            BannerAdController.paused = true
            val banner = RewardedAdPresenter.bannerController
            if (banner != null) {
                val bannerAd = banner.bannerAd as ProcessingModelHolder?
                if (bannerAd != null) {
                    bannerAd.paused = true
                    if (bannerAd.isLoaded()) {
                        bannerAd.adView.pause()
                    }
                }
            }
            val nativeAd = RewardedAdPresenter.nativeController
            if (nativeAd != null) {
                // Hiding the native ad also clears the shared overlay flag and stops its loader
                // until the next resume.
                nativeAd.visibleState.value = false
                AdOverlayState.showing.value = false
                val loader = nativeAd.loader
                if (loader != null) {
                    loader.active = false
                }
            }
            // Safe calls skip any of these that has not been created.
            AdRegistry.activeAd?.pause()
            InstanceHolder.current?.pause()
            if (!AdConstants2.isPremium()) {
                val secondBanner = RewardedAdPresenter.bannerController
                if (secondBanner != null) {
                    val bannerAd = secondBanner.bannerAd as ProcessingModelHolder?
                    if (bannerAd != null) {
                        bannerAd.paused = true
                        if (bannerAd.isLoaded()) {
                            bannerAd.adView.pause()
                        }
                    }
                }
                val secondNativeAd = RewardedAdPresenter.nativeController
                if (secondNativeAd != null) {
                    secondNativeAd.visibleState.value = false
                    AdOverlayState.showing.value = false
                    val loader = secondNativeAd.loader
                    if (loader != null) {
                        loader.active = false
                    }
                }
                // AdManager and AdLoadingStore are import aliases of adloading.AdPreloader. These
                // three lines reach that one class, first through its static pause() and then
                // twice through getInstance().
                AdManager.pause()
                AdLoadingStore.getInstance().pause()
                AdPreloader.getInstance().pause()
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        val host = sessionHelper
        if (host != null) {
            val launcher = pickerLauncher
            val activity = host.activity as MainActivity
            // Republishing on every resume points the shared hosts back at this instance after
            // another activity has replaced them.
            ScreenNavigator.host = ScreenHost(activity)
            com.bumptech.glide.HomePickerHolder.pickerFlags = PickerFlagsHolder(12, activity, launcher)
            val permissionStore = host.permissionStore as PermissionStore
            // When the permission store holds an ad host, AdRegistry gets it as both adHost and
            // callbackHost, along with a new CallbackExecutor.
            val adHost = permissionStore.adHost
            if (adHost != null) {
                AdRegistry.adHost = adHost
                val executor = CallbackExecutor(16)
                AdRegistry.callbackHost = adHost
                AdRegistry.callbackExecutor = executor
            }
            permissionStore.refresh()
            BannerAdController.paused = false
            // The presenter resumes for every user; non-premium users also resume the preloader,
            // which receives the application context rather than the activity.
            RewardedAdPresenter.resume()
            if (!AdConstants2.isPremium()) {
                RewardedAdPresenter.resume()
                AdManager.resume(activity.applicationContext)
                AdLoadingStore.getInstance().resume(activity.applicationContext)
                AdPreloader.getInstance().resume(activity.applicationContext)
            }
        }
        // Tracking runs even when sessionHelper is null.
        ScreenTracker.track(this, "MainActivity")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only delegates to the superclass; this activity saves no state of its own.
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        val host = sessionHelper
        if (host != null) {
            val activity = host.activity as MainActivity
            // The context is stored before binding so that onStop unbinds with the same context.
            // BIND_AUTO_CREATE starts ProcessingService if it is not already running.
            ServiceBinder.context = activity
            activity.bindService(Intent(activity, ProcessingService::class.java), ServiceBinder.connection, Context.BIND_AUTO_CREATE)
        }
    }

    override fun onStop() {
        super.onStop()
        if (sessionHelper != null) {
            // Unbinding is attempted only while ServiceBinder reports a binding. The finally block
            // clears the service reference whether unbinding succeeds or throws, and an exception
            // is printed and not rethrown.
            if (ServiceBinder.isBound) {
                try {
                    val context = ServiceBinder.context
                    context?.unbindService(ServiceBinder.connection)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                } finally {
                    ServiceBinder.service = null
                }
                return
            }
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
