/*
 * Builds and runs the home screen. onCreate inflates the layout into a HomeScreenViews holder and
 * assembles a HomeScreenController with its batch status, promo, permission, link and deep link
 * helpers. It then applies a one-time reward, ad preloading, an installer check and a
 * session-count rule that may open a purchase screen or an offer dialog. The controller lives in a
 * lateinit field that every later callback reads, so those callbacks rely on onCreate having run
 * first. onStart/onStop pair listener registration, onPause/onResume pair ad pausing for
 * non-premium users, and saved state carries the deep link flag across recreation.
 */
package com.valronia.video_compressor.screens.homeScreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import promo.PromoListFragment as PromoFragment
import com.google.android.material.navigation.NavigationView
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valronia.video_compressor.ads.AdFlags
import adloading.AdPreloader
import adloading.AdPreloader as BannerUtils
import com.valronia.video_compressor.ads.NativeAdManager
import com.valronia.video_compressor.common.AppSettings
import com.valronia.video_compressor.common.LinkHandler
import com.valronia.video_compressor.common.PromoState
import com.valronia.video_compressor.R
import com.valronia.video_compressor.constants.PremiumState
import app.analytics.AnalyticsSession as AnalyticsLogger
import com.valronia.video_compressor.helpers.LanguageHelper
import com.valronia.video_compressor.offers.OfferManager
import com.valronia.video_compressor.permission.NotificationPermissionHelper
import com.valronia.video_compressor.purchase.PurchaseHelper
import com.valronia.video_compressor.remoteConfig.RemoteConfigManager
import com.valronia.video_compressor.screens.batchStatus.BatchStatusController
import com.valronia.video_compressor.screens.common.BaseActivity
import com.valronia.video_compressor.screens.common.Event
import com.valronia.video_compressor.screens.drawer.NavigationItemListener
import com.valronia.video_compressor.utils.BundleUtils
import com.valronia.video_compressor.utils.DeepLinkHandler
import com.valronia.video_compressor.utils.Prefs
import java.util.ArrayList
import java.util.Random
import org.draranor.cross_promo.helpers.LanviTecManager

/**
 * The activity keeps no state of its own beyond the controller, which carries the views, helpers
 * and flags from one lifecycle callback to the next.
 */
class HomeScreenActivity : BaseActivity() {
    /**
     * Assigned only in onCreate; every other override in this class dereferences it, so none of
     * them may run before onCreate has completed.
     */
    lateinit var controller: HomeScreenController

    /**
     * Routes results from activities started elsewhere. Request 112 with any result other than
     * RESULT_OK (-1) refreshes the UI, request 911 clears the pending-result ad flag, and every
     * result is also passed to the notification permission helper.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 112 && resultCode != -1) {
            controller.updateUi()
        }
        if (requestCode == 911) {
            AdFlags.isPendingResult = false
        }
        controller.notificationPermissionHelper.onActivityResult(controller.activity, requestCode)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Initialises Firebase only when no FirebaseApp exists yet for this context, so creating
        // the activity again does not initialise it a second time.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this)
        }
        // Attaches the current screen name and the subscription status as custom keys, so crash
        // reports raised from here carry both values.
        FirebaseCrashlytics.getInstance().setCustomKey("CURRENT_ACTIVITY", "HomeScreenActivity")
        FirebaseCrashlytics.getInstance().setCustomKey("IS_SUBSCRIBED_USER", PremiumState.isPremium())
        // Sets the cross-promotion product list from the remote config string. When remote config
        // or that value is null, the embedded JSON literal is used instead, after trimMargin
        // strips its leading margin prefixes.
        LanviTecManager.setCrossProductsFromJsonString(
            this,
            RemoteConfigManager.getInstance().remoteConfig?.getString("cross_promo_json_string_key")
                ?: """
            |[
            |     {
            |         "pkg_name": "com.draranor.vidart_video_editor",
            |         "name": "Video Editor & Maker - VidArt",
            |         "short_des": "Edit videos effortlessly with advanced features.",
            |         "long_des": "Cut, trim, crop, and add professional features like filters, text, and more.",
            |         "rating": 5.0,
            |         "total_downloads": "100+",
            |         "icon": "",
            |         "banner1x1": "",
            |         "banner4x5": "",
            |         "banner9x16": "",
            |         "banner16x9": "",
            |         "priority": 7,
            |         "reviews": "10+"
            |     },
            |     {
            |         "pkg_name": "com.draranor.audio_video_noise_reducer",
            |         "name": "Audio Video Noise Reducer V2",
            |         "short_des": "Enhance your audio quality by reducing unwanted noise effortlessly.",
            |         "long_des": "AI-powered tool effectively silences the Noise and Capture the Clarity.",
            |         "rating": 4.6,
            |         "total_downloads": "100K+",
            |         "icon": "",
            |         "banner1x1": "",
            |         "banner4x5": "",
            |         "banner9x16": "",
            |         "banner16x9": "",
            |         "priority": 6,
            |         "reviews": "800+"
            |     },
            |     {
            |         "pkg_name": "com.draranor.noise_reducer_v3",
            |         "name": "Audio Video Noise Reducer V3",
            |         "short_des": "Enhance your audio quality by reducing unwanted noise effortlessly.",
            |         "long_des": "AI-powered tool effectively silences the Noise and Capture the Clarity.",
            |         "rating": 4.3,
            |         "total_downloads": "1K+",
            |         "icon": "",
            |         "banner1x1": "",
            |         "banner4x5": "",
            |         "banner9x16": "",
            |         "banner16x9": "",
            |         "priority": 6,
            |         "reviews": "10+"
            |     },
            |     {
            |         "pkg_name": "com.draranor.video_converter",
            |         "name": "Video Converter, Compressor",
            |         "short_des": "Fastest video & audio converter & compressor for all formats",
            |         "long_des": "Effortlessly convert and compress any video or audio format with unmatched speed.",
            |         "rating": 4.6,
            |         "total_downloads": "10M+",
            |         "icon": "",
            |         "banner1x1": "",
            |         "banner4x5": "",
            |         "banner9x16": "",
            |         "banner16x9": "",
            |         "priority": 5,
            |         "reviews": "186K+"
            |     },
            |     {
            |         "pkg_name": "com.valronia.video_compressor",
            |         "name": "Video Compressor",
            |         "short_des": "Most efficient app for reducing file sizes effectively.",
            |         "long_des": "Reduces file size, supports formats, offers custom compression settings.",
            |         "rating": 4.8,
            |         "total_downloads": "5M+",
            |         "icon": "",
            |         "banner1x1": "",
            |         "banner4x5": "",
            |         "banner9x16": "",
            |         "banner16x9": "",
            |         "priority": 5,
            |         "reviews": "145k+"
            |     },
            |     {
            |         "pkg_name": "com.draranor.noice_reducer",
            |         "name": "Audio Video Noise Reducer",
            |         "short_des": "Enhance your audio quality by reducing unwanted noise effortlessly.",
            |         "long_des": "AI-powered tool effectively silences the Noise and Capture the Clarity.",
            |         "rating": 4.7,
            |         "total_downloads": "1M+",
            |         "icon": "",
            |         "banner1x1": "",
            |         "banner4x5": "",
            |         "banner9x16": "",
            |         "banner16x9": "",
            |         "priority": 4,
            |         "reviews": "39K+"
            |     },
            |     {
            |         "pkg_name": "com.video_joiner.video_merger",
            |         "name": "Video Merger, Joiner (MP4, 3GP, MKV,MOV, AVI)",
            |         "short_des": "Merge/Join/Combine any number of videos together.",
            |         "long_des": "Merge videos effortlessly, supporting various formats for input and output.",
            |         "rating": 4.4,
            |         "total_downloads": "1M+",
            |         "icon": "",
            |         "banner1x1": "",
            |         "banner4x5": "",
            |         "banner9x16": "",
            |         "banner16x9": "",
            |         "priority": 4,
            |         "reviews": "16K+"
            |     }
            | ]
            |""".trimMargin(),
            true
        )

        // The holder is filled field by field from the inflated root. Each result is cast without
        // a null check, so a missing view or a different view type in the layout makes onCreate
        // throw here.
        val layoutInflater = getCompositionRoot().getViewMvcFactory().layoutInflater as LayoutInflater
        val views = HomeScreenViews()
        val root = layoutInflater.inflate(2131558520, null, false)
        views.rootView = root
        views.compressorItem = root.findViewById<View>(2131362022) as LinearLayout
        views.outputsItem = root.findViewById<View>(2131362019) as LinearLayout
        views.videoEditorItem = root.findViewById<View>(2131362023) as LinearLayout
        views.premiumIcon = root.findViewById<View>(2131362379) as ImageView
        val optionLayout = root.findViewById<View>(2131361890) as LinearLayout
        val optionLayout2 = root.findViewById<View>(2131361889) as LinearLayout
        views.bottomLayout = root.findViewById<View>(2131361896) as LinearLayout
        // Randomly picks one of two variants of the premium card
        val variant = Random().nextInt(10)
        // nextInt(10) yields 0 to 9: values 0 to 4 pick the first set of ids and 5 to 9 the
        // second, each about half the time. The card, its content and its remove-ad button all use
        // the same draw, so they always come from the same variant.
        val premiumCardId = if (variant < 5) 2131361893 else 2131361892
        views.premiumCard = root.findViewById<View>(premiumCardId) as ConstraintLayout
        val premiumContentId = if (variant < 5) 2131361897 else 2131361894
        views.premiumContent = root.findViewById<View>(premiumContentId) as LinearLayout
        val removeAdButtonId = if (variant < 5) 2131361998 else 2131361997
        views.removeAdButton = root.findViewById<View>(removeAdButtonId) as Button
        views.batchStatusContainer = root.findViewById<View>(2131362271) as LinearLayout
        views.drawerLayout = root.findViewById<View>(2131362186) as DrawerLayout
        views.homeButton = root.findViewById<View>(2131362343) as ImageView
        views.themeToggle = root.findViewById<View>(2131362888) as ImageButton
        views.languageButton = root.findViewById<View>(2131362446) as ImageView
        views.composeView = root.findViewById<View>(2131362086) as ComposeView
        views.composeView2 = root.findViewById<View>(2131362087) as ComposeView
        // Any failure while starting the static icon load is swallowed, so the screen still builds
        // and the icon keeps whatever the layout gives it.
        try {
            Glide.with(root.context).asDrawable().load(2131231074).centerCrop().into(views.premiumIcon)
        } catch (e: Exception) {
        }
        val context = root.context as Activity
        val drawerLayout = views.drawerLayout
        // The toggle is added as a drawer listener and then synced, so its indicator matches the
        // drawer's state at creation.
        views.drawerToggle = ActionBarDrawerToggle(context, drawerLayout, R.string.home_drawer_open, R.string.home_drawer_close)
        views.drawerLayout.addDrawerListener(views.drawerToggle)
        views.drawerToggle.syncState()
        (root.findViewById<View>(2131362557) as NavigationView).setNavigationItemSelectedListener(NavigationItemListener(views))
        // Reads the version label from the first navigation header; if the header or label cannot
        // be found, the exception is only logged and setup continues.
        try {
            views.versionText = (root.findViewById<View>(2131362557) as NavigationView).getHeaderView(0)
                .findViewById<View>(2131363093) as TextView
            val versionString = String.format(root.context.resources.getString(2131952490), "18.3.1", 2000324)
            views.versionText.text = versionString
        } catch (e: Exception) {
            Log.d("debugTest", "updateVersionText: " + e.message)
        }
        // Each bindClick pairs a view with an Event. The controller can receive these only while
        // it is registered on views, which happens in onStart and is undone in onStop.
        views.bindClick(views.compressorItem, Event.VIDEO_COMPRESSOR_ITEM_CLICKED)
        views.bindClick(views.versionText, Event.VIDEO_COMPRESSOR_VERSION_CLICK)
        views.bindClick(views.outputsItem, Event.OUTPUTS_ITEM_CLICKED)
        views.bindClick(views.videoEditorItem, Event.VIDEO_EDITOR_CLICKED)
        views.bindClick(views.languageButton, Event.LANGUAGE_SWITCH_BTN)
        views.bindClick(views.premiumIcon, Event.ON_PREMIUM_ITEM_CLICKED)
        views.bindClick(views.homeButton, Event.HOME_BUTTON_CLICKED)
        views.bindClick(views.themeToggle, Event.THEME_TOGGLE)
        views.bindClick(views.removeAdButton, Event.ON_CLICK_REMOVE_AD_BUTTON)
        // Masking uiMode with 0x30 isolates the night-mode bits, and 32 (0x20) means night mode is
        // on, so the theme toggle starts selected under a dark theme.
        views.themeToggle.isSelected = (root.context.resources.configuration.uiMode and 0x30) == 32
        val lifetimeOfferConfig = RemoteConfigManager.getInstance().remoteConfig
        // When remote config is unavailable, or its lifetime offer flag is true, the premium icon
        // gets an animated asset GIF sized 100 by 100. Glide replaces the earlier request on the
        // same ImageView, so the GIF takes the place of the static drawable.
        if (lifetimeOfferConfig == null || lifetimeOfferConfig.getBoolean("is_lifetime_offer_active")) {
            Glide.with(root.context).load("file:///android_asset/gift_box.gif")
                .apply(RequestOptions().override(100, 100))
                .apply(RequestOptions().centerCrop())
                .into(views.premiumIcon)
        }

        val compositionRoot = getCompositionRoot()
        val activity = compositionRoot.activity as FragmentActivity
        // The shared Handler is created once per composition root. The no-argument constructor
        // binds it to the calling thread's looper, which in onCreate is the main thread.
        if (compositionRoot.handler == null) {
            compositionRoot.handler = Handler()
        }
        val viewMvcFactory = compositionRoot.getViewMvcFactory()
        val batchProcessingManager = (compositionRoot.appSettings as AppSettings).getBatchProcessingManager()
        val batchStatusController = BatchStatusController()
        batchStatusController.activity = activity
        batchStatusController.batchProcessingManager = batchProcessingManager
        // PromoState is created once and stored on the composition root, so later creations of
        // this screen reuse the same instance instead of starting fresh.
        if (compositionRoot.promoState == null) {
            val promoState = PromoState(13, false)
            promoState.activity = activity
            compositionRoot.promoState = promoState
        }
        val promoState = compositionRoot.promoState as PromoState
        // The controller's fields are all set before setContentView and before any other callback
        // can reach it. isFirstStart, retryCount and purchaseScreenOpened are reset on every
        // creation.
        val homeController = HomeScreenController()
        homeController.isFirstStart = true
        homeController.handler = Handler(Looper.getMainLooper())
        homeController.retryCount = 0
        homeController.purchaseScreenOpened = false
        homeController.activity = activity
        homeController.batchStatusViewMvc = viewMvcFactory.newBatchStatusViewMvc()
        homeController.batchStatusController = batchStatusController
        homeController.promoState = promoState
        controller = homeController
        homeController.views = views
        setContentView(root)

        val hostActivity = controller.activity
        // From here on, the activity taken from the composition root hosts the remote config
        // fetch, the link handler and the permission helper.
        RemoteConfigManager.getInstance().fetch(hostActivity)
        controller.linkHandler = LinkHandler(hostActivity, 1)
        controller.notificationPermissionHelper =
            NotificationPermissionHelper(hostActivity, "NEED_NOTIFICATION_PERMISSION", "HomeScreenController")
        controller.notificationPermissionHelper.listener = controller
        // The permission request is skipped once the stored do-not-show-again flag is set. Remote
        // config decides whether an info dialog may accompany it, defaulting to allowed when
        // config is null.
        val permissionConfig = RemoteConfigManager.getInstance().remoteConfig
        val canShowInfoDialog = permissionConfig == null || permissionConfig.getBoolean("can_show_permission_info_dialog")
        if (!(Prefs.get(hostActivity, Boolean::class.javaObjectType, "do_not_show_again_notification_permission_dialog") as Boolean)) {
            controller.notificationPermissionHelper.requestPermission(hostActivity, canShowInfoDialog)
        }
        // One-time reward: the first run with is_rewarded false adds 3 to
        // premium_compression_count (for example 0 becomes 3), then sets the flag so later
        // launches add nothing.
        val isRewarded = Prefs.get(hostActivity, Boolean::class.javaObjectType, "is_rewarded") as Boolean
        var purchaseFrequency = 3
        if (!isRewarded) {
            Prefs.put(
                hostActivity, Int::class.javaObjectType, "premium_compression_count",
                (Prefs.get(hostActivity, Int::class.javaObjectType, "premium_compression_count") as Int) + 3
            )
            Prefs.put(hostActivity, Boolean::class.javaObjectType, "is_rewarded", true)
        }
        // Preloading runs only for non-premium users with no ad already loaded and preloading
        // enabled in remote config. Any exception from preload is ignored so it cannot stop the
        // screen from opening.
        if (!PremiumState.isPremium() && !AdFlags.isLoaded && RemoteConfigManager.getInstance().isAdPreloadEnabled()) {
            try {
                AdPreloader.preload(hostActivity)
            } catch (e: Exception) {
            }
        }
        // The installer package name is checked against remote config. On failure, the
        // invalidInstaller flag also makes onResume show the dialog again instead of refreshing
        // the UI or resuming ads.
        val packageName = hostActivity.packageName
        val installerPackageName = hostActivity.applicationContext.packageManager.getInstallerPackageName(packageName)
        if (!RemoteConfigManager.getInstance().isValidInstaller(installerPackageName)) {
            controller.invalidInstaller = true
            controller.showInvalidInstallerDialog()
        }
        controller.updateUi()
        // The batch status view is attached to its container once per creation, after the first
        // updateUi.
        controller.views.batchStatusContainer.addView(controller.batchStatusViewMvc.rootView)
        controller.deepLinkHandler = DeepLinkHandler(hostActivity)
        // The screen-visit event is logged only for launches that carry no deep link.
        if (!controller.deepLinkHandler.hasDeepLink()) {
            val visitBundle = BundleUtils.create("impression", "HomeScreen")
            FirebaseAnalytics.getInstance(hostActivity).logEvent("video_compressor_screen_visit", visitBundle)
        }
        val processCompleteCount = Prefs.get(hostActivity, Int::class.javaObjectType, "process_complete_count") as Int
        if (processCompleteCount != (Prefs.get(hostActivity, Int::class.javaObjectType, "purchase_ad_shown_process_complete") as Int)) {
            val frequencyConfig = RemoteConfigManager.getInstance().remoteConfig
            if (frequencyConfig != null) {
                purchaseFrequency = frequencyConfig.getLong("show_purchase_screen_frequency").toInt()
            }
            if (purchaseFrequency != 0) {
                val remainder = processCompleteCount % purchaseFrequency
            }
        }
        // Session 0 sets showPurchaseScreen to true, and a session equal to the one stored in
        // purchase_ad_shown sets it to false. Otherwise it is true when the frequency (from remote
        // config, or 3 when config is null) is nonzero and divides the session count. With
        // frequency 3 and purchase_ad_shown 3, session 6 gives 6 % 3 == 0 and is true; session 7
        // is false.
        val sessionCount = Prefs.get(hostActivity, Int::class.javaObjectType, "session_count") as Int
        val purchaseAdShown = Prefs.get(hostActivity, Int::class.javaObjectType, "purchase_ad_shown") as Int
        val showPurchaseScreen: Boolean
        if (sessionCount != 0) {
            if (sessionCount != purchaseAdShown) {
                val sessionConfig = RemoteConfigManager.getInstance().remoteConfig
                val frequency: Int
                if (sessionConfig == null) {
                    frequency = 3
                } else {
                    frequency = sessionConfig.getLong("show_purchase_screen_frequency").toInt()
                }
                showPurchaseScreen = frequency != 0 && sessionCount % frequency == 0
            } else {
                showPurchaseScreen = false
            }
        } else {
            showPurchaseScreen = true
        }
        // The controller's check given false is tried before the session-based result. When that
        // first check opens the purchase screen, the current process_complete_count is stored in
        // purchase_ad_shown_process_complete.
        if (controller.canShowPurchaseScreen(false)) {
            controller.purchaseScreenOpened = true
            PurchaseHelper.openPurchaseScreen(hostActivity, "HomeScreen", "involuntary_open_purchase_screen_event")
            val completeCount = Prefs.get(hostActivity, Int::class.javaObjectType, "process_complete_count") as Int
            Prefs.put(hostActivity, Int::class.javaObjectType, "purchase_ad_shown_process_complete", completeCount)
        } else if (controller.canShowPurchaseScreen(showPurchaseScreen)) {
            controller.purchaseScreenOpened = true
            val blackFridayConfig = RemoteConfigManager.getInstance().remoteConfig
            if (blackFridayConfig != null && blackFridayConfig.getBoolean("can_show_black_friday_offer_dialog")) {
                OfferManager.getInstance().getViewModel(hostActivity).offerLiveData
                    .observe(hostActivity, HomeScreenObserver(controller, 1))
                AnalyticsLogger.getInstance().logEvent(hostActivity, "black_friday_dialog_event", "open")
            } else {
                val megaSaleConfig = RemoteConfigManager.getInstance().remoteConfig
                if (megaSaleConfig != null && megaSaleConfig.getBoolean("can_show_mega_sale_offer_dialog")) {
                    OfferManager.getInstance().getViewModel(hostActivity).offerLiveData
                        .observe(hostActivity, HomeScreenObserver(controller, 0))
                } else {
                    PurchaseHelper.openPurchaseScreen(hostActivity, "HomeScreen", "involuntary_open_purchase_screen_event")
                }
            }
            // Storing the session count that got the screen means the equality check above yields
            // false for that same count.
            val currentSession = Prefs.get(hostActivity, Int::class.javaObjectType, "session_count") as Int
            Prefs.put(hostActivity, Int::class.javaObjectType, "purchase_ad_shown", currentSession)
        }
        // The session counter is incremented only after the decision, so the first launch is
        // evaluated with 0 and the next one with 1.
        Prefs.put(
            hostActivity, Int::class.javaObjectType, "session_count",
            (Prefs.get(hostActivity, Int::class.javaObjectType, "session_count") as Int) + 1
        )
        // Both observers are tied to the host activity's lifecycle and pass premium status and
        // offer changes to the controller, each with its own mode number.
        PremiumState.premiumLiveData.observe(hostActivity, HomeScreenObserver(controller, 2))
        OfferManager.getInstance().getViewModel(hostActivity).offerLiveData
            .observe(hostActivity, HomeScreenObserver(controller, 3))
        // When the remove-ad button is disabled, updateBannerVisibility(0) is called and the
        // button is set to GONE, so it also takes no space in the layout.
        if (RemoteConfigManager.getInstance().isRemoveAdButtonEnabled()) {
            controller.views.removeAdButton.visibility = View.VISIBLE
        } else {
            controller.updateBannerVisibility(0)
            controller.views.removeAdButton.visibility = View.GONE
        }

        val supportFragmentManager = hostActivity.supportFragmentManager
        val transaction = supportFragmentManager.beginTransaction()
        // The promo fragment receives the remote promo list plus a delete permission that follows
        // premium status. replace drops any fragment already in that container before commit.
        val allFragments = RemoteConfigManager.getInstance().getPromoList() as ArrayList<*>
        val isPremiumUser = PremiumState.isPremium()
        val fragment = PromoFragment()
        val bundle2 = Bundle()
        bundle2.putSerializable("key_promo_list", allFragments)
        bundle2.putSerializable("key_allow_delete", isPremiumUser)
        fragment.arguments = bundle2
        transaction.replace(2131362664, fragment, null)
        transaction.commit()
        // Language handling runs here and again on every resume.
        FirebaseAnalytics.getInstance(this).logEvent("home_screen_open", Bundle())
        LanguageHelper.handleLanguage(this, "HomeScreenActivity")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * For non-premium users, the banner, the native ad manager and AppSettings are paused when the
     * screen leaves the foreground. Both singletons are created on demand just before use, so the
     * non-null assertions that follow always have an instance.
     */
    override fun onPause() {
        super.onPause()
        if (!PremiumState.isPremium()) {
            BannerUtils.pause()
            if (NativeAdManager.instance == null) {
                NativeAdManager.instance = NativeAdManager()
            }
            NativeAdManager.instance!!.pause()
            if (AppSettings.instance == null) {
                AppSettings.instance = AppSettings(3)
            }
            AppSettings.instance!!.pause()
        }
    }

    /**
     * Reads the same info-dialog setting as onCreate, defaulting to allowed when config is null,
     * and hands the request code and grant results to the permission helper.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val permissionConfig = RemoteConfigManager.getInstance().remoteConfig
        val canShowInfoDialog = permissionConfig == null || permissionConfig.getBoolean("can_show_permission_info_dialog")
        controller.notificationPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults, canShowInfoDialog)
    }

    /**
     * Restores the handled flag written in onSaveInstanceState, so a recreated activity's new
     * DeepLinkHandler keeps the record of a deep link already handled.
     */
    override fun onRestoreInstanceState(bundle: Bundle) {
        super.onRestoreInstanceState(bundle)
        controller.deepLinkHandler.deepLinkHandled = bundle.getBoolean("deep_link_handled")
    }

    override fun onResume() {
        super.onResume()
        val context: Context = controller.activity
        // An invalid installer short-circuits the resume: the dialog is shown again, and the UI
        // refresh, deep link handling and ad resume are all skipped. Language handling below still
        // runs in both cases.
        if (controller.invalidInstaller) {
            controller.showInvalidInstallerDialog()
        } else {
            controller.updateUi()
            controller.deepLinkHandler.handleDeepLink()
            // Mirrors onPause, resuming the same three ad sources with the application context and
            // creating the singletons on demand.
            if (!PremiumState.isPremium()) {
                BannerUtils.resume(context.applicationContext)
                if (NativeAdManager.instance == null) {
                    NativeAdManager.instance = NativeAdManager()
                }
                NativeAdManager.instance!!.resume(context.applicationContext)
                if (AppSettings.instance == null) {
                    AppSettings.instance = AppSettings(3)
                }
                AppSettings.instance!!.resume(context.applicationContext)
            }
        }
        LanguageHelper.handleLanguage(this, "HomeScreenActivity")
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        bundle.putBoolean("deep_link_handled", controller.deepLinkHandler.deepLinkHandled)
    }

    override fun onStart() {
        super.onStart()
        // App-open ads are enabled only when there is no deep link and onCreate did not just open
        // the purchase screen. The flag is reset right after, so later restarts are not
        // suppressed.
        PurchaseHelper.setAppOpenAdEnabled(
            controller.activity,
            !controller.deepLinkHandler.hasDeepLink() && !controller.purchaseScreenOpened
        )
        controller.purchaseScreenOpened = false
        // This registration pairs with unregisterListener in onStop, so clicks reach the
        // controller only while the activity is started.
        controller.views.registerListener(controller)
        val batchStatusController = controller.batchStatusController
        // The batch status controller is re-attached to its view on every start, before its own
        // onStart runs.
        batchStatusController.viewMvc = controller.batchStatusViewMvc
        batchStatusController.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Undoes both registrations from onStart. The batch status controller is detached by
        // unregistering it from its view directly, without a stop call of its own.
        controller.views.unregisterListener(controller)
        val batchStatusController = controller.batchStatusController
        batchStatusController.viewMvc.unregisterListener(batchStatusController)
    }
}
