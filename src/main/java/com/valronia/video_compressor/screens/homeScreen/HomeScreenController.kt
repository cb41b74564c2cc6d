package com.valronia.video_compressor.screens.homeScreen

import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.GravityCompat
import androidx.fragment.app.FragmentActivity
import com.valronia.video_compressor.R
import com.valronia.video_compressor.common.LinkHandler
import com.valronia.video_compressor.common.PromoState
import com.valronia.video_compressor.constants.PremiumState
import com.valronia.video_compressor.permission.NotificationPermissionHelper
import com.valronia.video_compressor.purchase.PurchaseHelper
import com.valronia.video_compressor.remoteConfig.RemoteConfigManager
import com.valronia.video_compressor.screens.batchStatus.BatchStatusController
import com.valronia.video_compressor.screens.batchStatus.BatchStatusViewMvc
import com.valronia.video_compressor.screens.common.Event
import com.valronia.video_compressor.utils.DeepLinkHandler
import com.valronia.video_compressor.utils.Prefs

/** Controller of the legacy home: reacts to its views' events and decides what the home shows. */
class HomeScreenController : HomeScreenViews.Listener, NotificationPermissionHelper.Listener {
    var isFirstStart = false
    lateinit var handler: Handler
    var retryCount = 0
    var purchaseScreenOpened = false
    lateinit var activity: FragmentActivity
    lateinit var batchStatusViewMvc: BatchStatusViewMvc
    lateinit var batchStatusController: BatchStatusController
    lateinit var promoState: PromoState
    lateinit var views: HomeScreenViews
    lateinit var linkHandler: LinkHandler
    lateinit var notificationPermissionHelper: NotificationPermissionHelper
    lateinit var deepLinkHandler: DeepLinkHandler
    var invalidInstaller = false

    /** Premium users see no premium card, remove-ad button or premium icon. */
    fun updateUi() {
        val visibility = if (PremiumState.isPremium()) View.GONE else View.VISIBLE
        views.premiumCard.visibility = visibility
        views.premiumIcon.visibility = visibility
        if (PremiumState.isPremium()) views.removeAdButton.visibility = View.GONE
        updateBannerVisibility(visibility)
    }

    /** The bottom banner area shows with [visibility], never for premium users. */
    fun updateBannerVisibility(visibility: Int) {
        views.bottomLayout.visibility = if (PremiumState.isPremium()) View.GONE else visibility
    }

    /**
     * Whether the paywall may open now: never for premium users or an invalid install; when
     * [show] is asked for (the session check), yes; else when the completed compressions reach a
     * multiple of show_purchase_screen_frequency not already answered.
     */
    fun canShowPurchaseScreen(show: Boolean): Boolean {
        if (PremiumState.isPremium() || invalidInstaller) return false
        if (show) return true
        val done = Prefs.get(activity, Int::class.javaObjectType, "process_complete_count") as Int
        val shownAt = Prefs.get(activity, Int::class.javaObjectType, "purchase_ad_shown_process_complete") as Int
        val frequency = RemoteConfigManager.getInstance().remoteConfig?.getLong("show_purchase_screen_frequency")?.toInt() ?: 3
        return done != 0 && done != shownAt && frequency != 0 && done % frequency == 0
    }

    /** An install from an installer the config does not accept: the app can't be used; Close leaves it. */
    fun showInvalidInstallerDialog() {
        AlertDialog.Builder(activity)
            .setMessage(R.string.home_invalid_installer)
            .setCancelable(false)
            .setPositiveButton(R.string.home_close) { _, _ -> activity.finish() }
            .show()
    }

    override fun onEvent(event: Event) {
        when (event) {
            Event.VIDEO_COMPRESSOR_ITEM_CLICKED -> open("com.valronia.video_compressor.screens.FolderListWithSearch.MRFilePickerActivity")
            Event.VIDEO_EDITOR_CLICKED -> open("com.draranor.editor.app.activity.EditorAppActivity")
            Event.ON_PREMIUM_ITEM_CLICKED ->
                PurchaseHelper.openPurchaseScreen(activity, "HomeScreen", "premium_icon_event")
            Event.ON_CLICK_REMOVE_AD_BUTTON ->
                PurchaseHelper.openPurchaseScreen(activity, "HomeScreen", "remove_ad_button_event")
            Event.HOME_BUTTON_CLICKED -> views.drawerLayout.openDrawer(GravityCompat.START)
            Event.THEME_TOGGLE -> AppCompatDelegate.setDefaultNightMode(
                if (views.themeToggle.isSelected) AppCompatDelegate.MODE_NIGHT_NO else AppCompatDelegate.MODE_NIGHT_YES
            )
            // No outputs list, language picker or version screen of this version is in the tree.
            else -> Log.d("HomeScreenController", "onEvent: $event")
        }
    }

    override fun onNotificationPermissionResult(granted: Boolean) {
        Log.d("HomeScreenController", "notification permission granted: $granted")
    }

    /** Starts the app's screen [className] where this build has it. */
    private fun open(className: String) {
        val intent = Intent().setClassName(activity, className)
        if (intent.resolveActivity(activity.packageManager) != null) activity.startActivity(intent)
    }
}
