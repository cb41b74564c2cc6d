/*
 * Tracks activities through its own lifecycle callbacks. A started count detects the return from
 * the background and tells the ad loader, while a created count and a weak reference to the newest
 * activity are shared through the companion. onCreate sets the shared instance, registers the
 * callbacks and runs the preference loaders in order. It then applies dark mode from the current
 * configuration and starts remote config.
 */
package com.valronia.video_compressor.common

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.os.Bundle
import app.ads2.AdLoader2
import app.util2.PrefsInitializer
import appinfo.AppInfo
import apptheme.AppThemeState
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import java.lang.ref.WeakReference
import kotlinx.coroutines.runBlocking

/**
 * The app's Application: keeps the activity that is in front and counts the live activities, and
 * starts the app-wide setup (preferences, saved theme, remote config).
 */
class CustomApplication : Application(), Application.ActivityLifecycleCallbacks {
    /**
     * Activities started but not yet stopped; zero means none is visible.
     */
    private var startedCount = 0
    /**
     * Example: rotating the only activity stops it while it changes configurations, so this stays
     * false and its restart is not taken as a return.
     */
    private var backgrounded = false

    override fun onCreate() {
        super.onCreate()
        instance = this
        // The shared modules take this app's branch.
        AppInfo.config = applicationInfo
        registerActivityLifecycleCallbacks(this)
        // The start's preference loaders open the app's settings (APP_DATA), the noise-reducer module's
        // (NRV3_MODULE_DATA), the cross-promotion's and the ads' before any screen reads them; none suspends.
        for (loader in listOf(PrefsInitializer.loadPromoPrefs(this), PrefsInitializer.loadModulePrefs(this),
                PrefsInitializer.loadAppPrefs(this), PrefsInitializer.loadAdPrefs(this))) {
            // runBlocking holds the main thread until each loader ends, so the loaders finish one
            // by one in list order before onCreate goes on.
            runBlocking(block = loader)
        }
        AppThemeState.applyDarkMode((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
        RemoteConfig.getInstance().init()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Counts activities that were created and not yet destroyed.
        activityCount++
        currentActivityRef = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // The first activity started after all were stopped: the app is back from the background.
        if (startedCount++ == 0 && backgrounded) AdLoader2.instance.onAppForeground(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivityRef = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        if (--startedCount == 0) backgrounded = !activity.isChangingConfigurations
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityCount--
        // The reference is dropped only when it still points at the destroyed activity.
        if (currentActivityRef?.get() === activity) {
            currentActivityRef = null
        }
    }

    companion object {
        /**
         * Reading it before onCreate throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var instance: CustomApplication
            private set

        /** The activity that was created or resumed last, while it lives. */
        @JvmField
        var currentActivityRef: WeakReference<Activity>? = null

        @JvmField
        var activityCount: Int = 0

        /**
         * Nothing in this class changes these two counters.
         */
        @JvmField
        var serviceCount: Int = 0

        @JvmField
        var overlayCount: Int = 0

        /**
         * Null once the activity is collected or destroyed.
         */
        @JvmStatic
        fun currentActivity(): Activity? = currentActivityRef?.get()
    }
}
