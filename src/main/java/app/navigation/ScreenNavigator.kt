/*
 * The single entry point for reaching the Compose host activity and moving between its screens.
 * Activity lookups go through the ScreenHost in host or the application's current activity. Stack
 * navigation goes through ActivityTracker's host, and opening the paywall logs an analytics event
 * first. Each call does nothing when the host or activity it needs is null.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.functions3.MediaPickRequest
import app.processing.status.NavigationTracker
import com.draranor.mediaPicker.data.enums.PickMode
import com.valronia.video_compressor.noise_reducer_v3.data.enums.FilePickOption
import com.google.firebase.analytics.FirebaseAnalytics
import com.valronia.video_compressor.common.CustomApplication
import navigation.ScreenHost
import tracking.ActivityTracker

/** Reaches the activity that hosts the Compose screens and moves between those screens. */
object ScreenNavigator {
    /** Set by the home activity in onCreate and again in onResume. */
    @JvmField
    var host: ScreenHost? = null

    /** The home screen's key: the screen a finished launch session goes to. */
    @JvmField
    val homeScreen = "HomeScreen"

    /** The activity hosting the Compose screens. */
    @JvmStatic
    fun getCurrentActivity(): Activity? = host?.activity

    /** The activity that was resumed last, whichever screen it is. */
    @JvmStatic
    fun getActiveActivity(): Activity? = CustomApplication.currentActivity()

    /**
     * Opens the paywall from the named screen. The purchase screen reads the analytics event name
     * it was opened for from "event_name".
     */
    @JvmStatic
    fun openPurchaseScreen(source: String) {
        // Returns before logging when no host activity exists, so no event is recorded without a
        // screen to start from.
        val activity = getCurrentActivity() ?: return
        val bundle = Bundle()
        // The source screen is sent as the "impression" parameter of the analytics event.
        bundle.putString("impression", source)
        FirebaseAnalytics.getInstance(activity).logEvent("purchase_screen_open", bundle)
        // The purchase activity is started by class name, so renaming or moving that class only
        // fails at run time.
        activity.startActivity(
            Intent().setClassName(activity, "com.valronia.video_compressor.screens.purchaseScreenV2.PurchaseScreenV2Activity")
                .putExtra("event_name", "purchase_screen_open")
        )
    }

    /** A screen of the stack was opened: the navigation tracker names it as the screen shown. */
    @JvmStatic
    fun logOpenScreen(key: String) {
        NavigationTracker.onScreenChanged(key)
    }

    /** Back to the first screen of the stack (home). */
    @JvmStatic
    fun navigateHome() {
        // Does nothing when ActivityTracker has no host.
        ActivityTracker.host?.popUntilRoot()
    }

    /** Opens the AI tools' media picker on the home navigator for the given kinds, pick mode and tool. */
    @JvmStatic
    fun openMediaPicker(mediaTypes: ArrayList<*>, pickMode: PickMode, filePickOption: FilePickOption) {
        // The request carries the kinds, mode and option exactly as given; the list is passed on,
        // not copied here.
        ActivityTracker.host?.push(MediaPickRequest(mediaTypes, pickMode, filePickOption))
    }
}
