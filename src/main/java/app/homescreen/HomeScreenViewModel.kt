/*
 * Backs the home screen: construction logs screen-open analytics and crash-log breadcrumbs on
 * background threads, updates stored counters, grants a one-time compression bonus and reports the
 * A/B variants in use. UI state is exposed as read-only StateFlows over private or @JvmField
 * MutableStateFlows. The IVA appearance state is derived by combining the remote-config variant
 * with whether a chat bubble can be shown. Click handlers first pass a ClickGuard or FormatUtils
 * lock check, log the click, then show AI onboarding, start a purchase or route to the media
 * picker. The companion holds process-wide state: the most recently created instance, a shared
 * progress flow, and helpers that stash a pending tool intent before opening the picker.
 */
package app.homescreen

import abconfig.ConnectivityCheck
import aichat.ui.AssistantSetup
import app.processing5.Metadata2
import billing.TrackBinding
import app.bubble.ChatHeadManager
import app.noise.ClickGuard
import clicklock.FormatUtils
import app.navigation.ScreenNavigator
import billing.ProductInfo
import app.audio.processing.OutputPaths
import app.holder.MediaSelectionHolder as PendingCompressorState
import prefs.AssistantPrefs
import promo.PromoHelper
import app.purchase.SubscriptionManager
import com.valronia.video_compressor.offers.OfferManager
import androidx.fragment.app.FragmentActivity
import appprefs.PrefsHolder as ScreenConfigHelpers
import app.text.StringFormatter
import app.analytics.AnalyticsSession
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.analytics.IvaAppearanceLogger
import app.analytics.SubscriptionKeyTask as PremiumStatusTask
import modules.videotools.core.analytics.ScreenTracker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.firebase.analytics.FirebaseAnalytics
import com.draranor.mediaPicker.data.enums.MediaType
import com.draranor.mediaPicker.data.enums.PickMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.OutputFileType
import com.valronia.video_compressor.constants.AdConstants
import com.valronia.video_compressor.constants.Directories
import com.valronia.video_compressor.constants.PremiumState
import com.valronia.video_compressor.noise_reducer_v3.core.utils.ABTestConfig
import com.valronia.video_compressor.noise_reducer_v3.data.enums.FilePickOption
import com.valronia.video_compressor.processorFactory.ProcessorType
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import com.valronia.video_compressor.remoteConfig.RemoteConfigFlow
import com.valronia.video_compressor.screens.aiChat.AiChatActivity
import com.valronia.video_compressor.screens.aiChat.IvaAppearanceConfig
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.HomeToolIntent
import com.valronia.video_compressor.screens.homeScreenV2.HomeScreenAbConfig
import com.valronia.video_compressor.screens.newFilePicker.MediaPickerActivity

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel holding HomeScreen state and business logic.
 */
class HomeScreenViewModel(private val screenKey: String) : ViewModel() {

    var counter: Int = 0
    /**
     * Latest offer delivered by the offerLiveData observer set up in init; it stays null until one
     * arrives, and showBlackFridayOffer does nothing while it is null.
     */
    var pendingDialog: ProductInfo? = null
    var dialogShownInSession: Boolean = false

    /**
     * Used by onFeatureClick; when isThrottled() returns true the click is dropped before any
     * logging or navigation.
     */
    @JvmField
    val clickGuard = ClickGuard(3)
    /**
     * Enabled unless the remote variant equals 1; a missing remote config instance reads as 0.
     * Example: variant 1 gives false, variant 0 or 2 gives true.
     */
    private val purchaseScreenEnabled = MutableStateFlow(
        (RemoteConfig.getInstance().firebaseRemoteConfig?.getLong("purchase_screen_ab_variant")?.toInt() ?: 0) != 1
    )

    @JvmField val isProcessing =
        MutableStateFlow(false)

    val isProcessingFlow =
        isProcessing.asStateFlow()

    /**
     * Set true by onVideoCompressorClick when the assistant has not been set up, and cleared by
     * openAiChat.
     */
    @JvmField val showAiOnboarding =
        MutableStateFlow(false)

    val showAiOnboardingFlow =
        showAiOnboarding.asStateFlow()

    val purchaseScreenEnabledFlow = purchaseScreenEnabled.asStateFlow()

    private val dialogVisible = MutableStateFlow(false)
    val dialogVisibleFlow = dialogVisible.asStateFlow()

    private val helper = Metadata2(26)
    private val recentItems = MutableStateFlow(ArrayList<Any>())
    val recentItemsFlow = recentItems.asStateFlow()

    private val tools = MutableStateFlow(emptyList<Any>())
    val toolsFlow = tools.asStateFlow()

    private val banners = MutableStateFlow(emptyMap<Any, Any>())
    val bannersFlow = banners.asStateFlow()

    /**
     * True only when ConnectivityCheck is enabled and the stored userBalance is above zero; a null
     * preferences object counts as a balance of 0. Exposed as hasBalanceFlow.
     */
    private val canShowBanner = MutableStateFlow(
        if (ConnectivityCheck.isEnabled()) {
            val balance = ScreenConfigHelpers.preferences?.getInt("userBalance", 0)
            (balance ?: 0) > 0
        } else {
            false
        }
    )
    val hasBalanceFlow = canShowBanner.asStateFlow()

    /**
     * Captured once at construction and may be null; shouldShowPurchaseScreen later reads its
     * launch intent.
     */
    val activity: Activity? = ScreenNavigator.getCurrentActivity()
    /**
     * Stays null when no activity was available, which makes shouldShowPurchaseScreen return false
     * and skips the visit event in init.
     */
    private var subscriptionManager: TrackBinding? = null

    init {
        // Published to the companion first, so instance refers to the most recently constructed
        // view model.
        instance = this

        viewModelScope.launch(Dispatchers.IO) {
        }

        try {
            CoroutineScope(Dispatchers.IO).launch {
            }
        } catch (_: Exception) {
        }

        val openEventActivity = ScreenNavigator.getActiveActivity()
        if (openEventActivity != null) {
            val bundle = Bundle().apply { putString("open", screenKey) }
            Thread {
                FirebaseAnalytics.getInstance(openEventActivity).logEvent("screen_open_event", bundle)
            }.start()
        }
        val openMessage = "open : $screenKey"
        Thread { FirebaseCrashlytics.getInstance().log(openMessage) }.start()

        // Counts home screen openings for the in-app review request.
        val reviewRequests = (com.bumptech.glide.d_2.y?.getInt("inAppReviewRequest", 0) ?: 0) + 1
        com.bumptech.glide.d_2.z?.putInt("inAppReviewRequest", reviewRequests)?.apply()

        // Both observers are bound to the current activity's lifecycle, so they stop delivering
        // once that activity is destroyed; the premium observer replaces the binding with a fresh
        // one on each emission.
        val currentActivity = ScreenNavigator.getCurrentActivity()
        if (currentActivity != null) {
            val promoHelper = PromoHelper(currentActivity)
            val offerLiveData = OfferManager.getInstance().getViewModel(currentActivity as FragmentActivity).offerLiveData
            if (offerLiveData != null) {
                offerLiveData.observe(currentActivity as LifecycleOwner) { offer ->
                    pendingDialog = offer as ProductInfo?
                    promoHelper.onOfferChanged(offer)
                }
            }
            PremiumState.premiumLiveData.observe(currentActivity as LifecycleOwner) {
                subscriptionManager = TrackBinding(currentActivity)
            }
        }

        // Marks the home screen as present in the back stack for code that reads this preference.
        ScreenConfigHelpers.editor?.putBoolean("isTheHomeScreenPushInTheStack", true)?.apply()

        // Sets the binding from the construction-time activity; the premium observer above may
        // replace it later.
        if (activity != null) {
            subscriptionManager = TrackBinding(activity)
            ScreenTracker.trackScreen(activity, screenKey)
            val bundle = Bundle()
            Thread {
                FirebaseAnalytics.getInstance(activity).logEvent("home_screen_open", bundle)
            }.start()
        }

        // The visit event is sent only for non-premium users, and only when a binding exists at
        // this point.
        val binding = subscriptionManager
        if (binding != null && !binding.isPremiumUser()) {
            val visitActivity = ScreenNavigator.getCurrentActivity()
            if (visitActivity != null) {
                val bundle = Bundle().apply { putString("impression", "HomeScreen") }
                FirebaseAnalytics.getInstance(visitActivity).logEvent("video_compressor_screen_visit", bundle)
            }
        }

        // One-time grant: adds 3 to premium_compression_count, then sets is_rewarded so later
        // constructions skip it. Example: a count of 2 becomes 5 on first open and stays 5
        // afterwards. Runs only when an activity existed at construction.
        if (activity != null && !AssistantPrefs.getBoolean("is_rewarded")) {
            AssistantPrefs.put(
                (AssistantPrefs.get(Int::class.javaObjectType, "premium_compression_count") as Int) + 3,
                "premium_compression_count",
                Int::class.javaObjectType
            )
            AssistantPrefs.put(
                true,
                "is_rewarded",
                Boolean::class.java
            )
        }

        val isPremium = PremiumState.isPremium()
        // Hands the premium snapshot taken here to a background task; later premium changes are
        // not passed to it.
        Thread(PremiumStatusTask(isPremium)).start()

        // A remote value of 1 maps to NEW, anything else, including the default 0, to PREVIOUS;
        // the enum name is lowercased, so NEW becomes new.
        val profileVariant = (
            if (RemoteConfig.getInstance().getLong(0L, "profile_screen_ab_variant") == 1L) ABTestConfig.Variant.NEW
            else ABTestConfig.Variant.PREVIOUS
            ).name.lowercase(Locale.ROOT)
        Thread { FirebaseCrashlytics.getInstance().setCustomKey("profile_screen_ab_variant", profileVariant) }.start()
        if (activity != null) {
            val bundle = Bundle()
            val variantLabel = (
                if (RemoteConfig.getInstance().getLong(0L, "profile_screen_ab_variant") == 1L) ABTestConfig.Variant.NEW
                else ABTestConfig.Variant.PREVIOUS
                ).name.lowercase(Locale.ROOT)
            bundle.putString("variant", variantLabel)
            Thread {
                FirebaseAnalytics.getInstance(activity).logEvent("profile_screen_variant_assigned", bundle)
            }.start()
        }

        // Reads the current value of the home variant flow once; later changes to that flow are
        // not reported here.
        val analyticsLabel = ConnectivityCheck.homeVariantFlow.value.analyticsLabel
        Thread { FirebaseCrashlytics.getInstance().setCustomKey("home_screen_ab_variant", analyticsLabel) }.start()
        if (activity != null) {
            val bundle = Bundle().apply { putString("variant", analyticsLabel) }
            Thread {
                FirebaseAnalytics.getInstance(activity).logEvent("home_screen_variant_assigned", bundle)
            }.start()
        }
    }

    /**
     * Home screen AB config from Remote Config.
     */
    val homeAbConfigFlow: StateFlow<HomeScreenAbConfig.Variant> =
        RemoteConfigFlow.create(viewModelScope) { HomeScreenAbConfig.currentVariant() }

    /**
     * IVA appearance config from Remote Config.
     */
    val ivaAppearanceFlow: StateFlow<IvaAppearanceConfig.Variant> =
        RemoteConfigFlow.create(viewModelScope) { IvaAppearanceConfig.currentVariant() }

    /**
     * Falls back to the active activity when none was captured at construction, and is false when
     * neither exists; since it is a MutableStateFlow, setting it re-runs the combine below.
     */
    val canShowBubble = MutableStateFlow(
        run {
            val bubbleActivity = activity ?: ScreenNavigator.getActiveActivity()
            if (bubbleActivity != null) {
                ChatHeadManager.canShowHead(bubbleActivity)
            } else {
                false
            }
        }
    )

    /**
     * Determines what IVA appearance to show right now.
     * BUBBLE + bubble available → no IVA on home screen (bubble takes over)
     * BUBBLE + bubble unavailable → fallback to OLD_INPUT
     * Any other variant → shown as is
     */
    val ivaAppearanceState: StateFlow<IvaAppearanceConfig.Variant?> =
        combine(
            ivaAppearanceFlow,
            canShowBubble
        ) { variant, bubbleAvailable ->
            when (variant) {
                IvaAppearanceConfig.Variant.BUBBLE -> if (bubbleAvailable) null else IvaAppearanceConfig.Variant.OLD_INPUT
                else -> variant
            }
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = run {
                // Repeats the mapping on current values so collectors get the right appearance
                // before the combine first emits; keep both mappings in sync. This relies on
                // ivaAppearanceFlow and canShowBubble being declared above, since Kotlin runs
                // initializers in textual order. WhileSubscribed(5000) keeps the upstream running
                // for five seconds after the last collector leaves.
                val raw = ivaAppearanceFlow.value
                val bubbleAvailable = canShowBubble.value
                when (raw) {
                    IvaAppearanceConfig.Variant.BUBBLE -> if (bubbleAvailable) null else IvaAppearanceConfig.Variant.OLD_INPUT
                    else -> raw
                }
            }
        )

    init {
        viewModelScope.launch {
        }
        viewModelScope.launch {
        }
    }

    /**
     * Built from whatever pendingDialog holds when RemoteConfigFlow evaluates the lambda, not from
     * the offer observer directly.
     */
    val promoFlow: StateFlow<Any?> =
        RemoteConfigFlow.create(viewModelScope) { pendingDialog }

    companion object {
        /**
         * Overwritten by each new view model in init.
         */
        var instance: HomeScreenViewModel? = null

        /**
         * Shared by all instances, starting at zero progress.
         */
        val progressState = MutableStateFlow(ProgressInfo(0, 0f))

        /**
         * Same object as progressState, not a read-only view, so holders of either reference can
         * set it.
         */
        val progressStateFlow = progressState

        /**
         * Returns the folders of all output file types plus the two extra output folders.
         */
        fun getOutputFileTypeLabels(): ArrayList<String> {
            // Order is fixed: six output-type folders, then the primary and secondary folders,
            // eight entries in all.
            return arrayListOf(
                OutputPaths.getDirectory(OutputFileType.DENOISE_AUDIO),
                OutputPaths.getDirectory(OutputFileType.DENOISE_VIDEO),
                OutputPaths.getDirectory(OutputFileType.VIDEO_VOCAL),
                OutputPaths.getDirectory(OutputFileType.VIDEO_MUSIC),
                OutputPaths.getDirectory(OutputFileType.AUDIO_VOCAL),
                OutputPaths.getDirectory(OutputFileType.AUDIO_MUSIC),
                StringFormatter.concat(
                    Directories.rootPath,
                    AdConstants.primaryFolder
                ),
                StringFormatter.concat(
                    Directories.rootPath,
                    AdConstants.secondaryFolder
                )
            )
        }

        /**
         * Three gates in order: PendingCompressorState availability, remote variant 1 (NEW), and
         * the user not having turned the screen off. Example: variant 1 with
         * profile_screen_disabled_by_user set returns false.
         */
        fun isProfileScreenEnabled(): Boolean {
            if (!PendingCompressorState.isAvailable()) return false
            val variant = when (RemoteConfig.getInstance().getLong(0L, "profile_screen_ab_variant")) {
                1L -> ABTestConfig.Variant.NEW
                else -> ABTestConfig.Variant.PREVIOUS
            }
            if (variant != ABTestConfig.Variant.NEW) return false
            return !AssistantPrefs.getBoolean("profile_screen_disabled_by_user")
        }

        /**
         * Takes the FormatUtils lock before logging, so repeat calls do nothing while isLocked
         * stays true.
         */
        fun closeBlackFridayDialog() {
            if (!FormatUtils.isLocked && ScreenNavigator.getCurrentActivity() != null) {
                FormatUtils.lock(500)
                val session = AnalyticsSession.getInstance()
                val currentActivity = ScreenNavigator.getCurrentActivity() ?: return
                session.logEvent(
                    currentActivity,
                    "black_friday_dialog_event",
                    "close"
                )
            }
        }

        /**
         * Stores the intent under PendingCompressorState.lock before starting the picker, so the
         * picker can read it once launched. The intent is stored even when no activity is current
         * and no picker is started.
         */
        fun launchToolIntent(intent: HomeToolIntent) {
            val ctx = ScreenNavigator.getCurrentActivity()
            synchronized(PendingCompressorState.lock) {
                PendingCompressorState.pendingIntent = intent
            }
            if (ctx != null) {
                ctx.startActivity(
                    Intent(ctx, MediaPickerActivity::class.java)
                        .putExtra("REQUESTED_FOR", ProcessorType.VIDEO_COMPRESSOR)
                )
            }
        }
    }

    /**
     * All must hold: a binding exists and reports a non-premium user, the launch intent is absent
     * or its show_purchase_screen extra is not false (a missing extra counts as true), global
     * premium state is false, and isEnabled is true. Example: an intent carrying
     * show_purchase_screen=false returns false even for a free user.
     */
    fun shouldShowPurchaseScreen(isEnabled: Boolean): Boolean {
        val intent = activity?.intent
        val binding = subscriptionManager
        return binding != null && !binding.isPremiumUser() &&
            (intent == null || intent.getBooleanExtra("show_purchase_screen", true)) &&
            !PremiumState.isPremium() && isEnabled
    }

    // ─────────────────────────────────────────────────────────
    //  UI logic
    // ─────────────────────────────────────────────────────────

    fun openAiChat() {
        val currentActivity = ScreenNavigator.getCurrentActivity() ?: return
        IvaAppearanceLogger.logImpression(
            currentActivity,
            "iva_onboarding_dialog",
            "try_now"
        )
        val bundle = Bundle()
        bundle.putString("impression", "HomeScreen")
        Thread {
            FirebaseAnalytics.getInstance(currentActivity).logEvent("iva_entry_click", bundle)
        }.start()

        // Hides the onboarding dialog before navigating, so it is gone when the user returns.
        showAiOnboarding.value = false

        currentActivity.startActivity(Intent(currentActivity, AiChatActivity::class.java))
    }

    /**
     * The click is logged before the lock check, so it is recorded even when FormatUtils is locked
     * and nothing opens.
     */
    fun onVideoCompressorClick() {
        val source = ScreenNavigator.getActiveActivity()
        if (source != null) {
            val bundle = Bundle().apply { putString("impression", "video_compressor_button_click") }
            Thread {
                FirebaseAnalytics.getInstance(source).logEvent("home_screen_feature_click_event", bundle)
            }.start()
        }
        if (FormatUtils.isLocked) return
        val context: Context? = ScreenNavigator.getCurrentActivity()
        // The onboarding check applies only when remote config is ready and
        // ai_chat_onboarding_type equals 2; an unready config counts as 0 and goes straight to the
        // compressor.
        if (context != null && (
                if (RemoteConfig.getInstance().isReady()) {
                    RemoteConfig.getInstance().getLong(0L, "ai_chat_onboarding_type")
                } else 0L
                ) == 2L
        ) {
            // AssistantSetup.started caches the answer: a null cache triggers the lookup, and only
            // a true result is stored, so a false result is looked up again on the next click.
            val setUp = AssistantSetup.started ?: run {
                val res = AssistantSetup.hasShownAssistant(context.applicationContext)
                if (res) AssistantSetup.started = true
                res
            }
            // Shows onboarding instead of opening the tool; openAiChat later clears the flag and
            // opens the chat.
            if (!setUp) {
                showAiOnboarding.value = true
                IvaAppearanceLogger.logImpression(
                    context,
                    "iva_onboarding_dialog",
                    "shown"
                )
                return
            }
        }
        launchToolIntent(HomeToolIntent.COMPRESS)
    }

    /**
     * Requires an unlocked FormatUtils, a current activity and a pending offer; the lock is taken
     * before the purchase starts so a quick second tap does nothing.
     */
    fun showBlackFridayOffer() {
        if (!FormatUtils.isLocked && ScreenNavigator.getCurrentActivity() != null && pendingDialog != null) {
            FormatUtils.lock(500)
            val currentActivity = ScreenNavigator.getCurrentActivity() ?: return
            val offer = pendingDialog

            SubscriptionManager.startPurchase(
                currentActivity,
                offer,
                false,
                "black_friday_dialog_event",
                "initiate_from_dialog_"
            )
        }
    }

    /**
     * Any option other than MUSIC_SEPARATOR is logged as noise_reducer.
     */
    fun onFeatureClick(option: FilePickOption) {
        if (clickGuard.isThrottled()) return
        val feature = when (option) {
            FilePickOption.MUSIC_SEPARATOR -> "split_music_and_vocal"
            else -> "noise_reducer"
        }
        val source = ScreenNavigator.getActiveActivity()
        if (source != null) {
            val bundle = Bundle().apply { putString("impression", feature) }
            Thread {
                FirebaseAnalytics.getInstance(source).logEvent("home_screen_feature_click_event", bundle)
            }.start()
        }
        // Opens the picker for a single audio or video file and passes the chosen option through
        // to it.
        ScreenNavigator.openMediaPicker(
            arrayListOf(MediaType.AUDIO, MediaType.VIDEO),
            PickMode.SINGLE,
            option
        )
    }
}
