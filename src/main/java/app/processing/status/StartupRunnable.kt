/*
 * A Runnable whose mode chooses one startup step. Mode 0 preloads the screen map, and mode 1 runs
 * the mode 2 job scheduling on a separate single-thread executor. Mode 3 performs a one-time
 * locale handoff to the framework on API 33 and above, and mode 4 syncs the requested and stored
 * locales. In mode 3, the enabled state of a metadata holder component marks whether the handoff
 * has already happened, and the sync-checked flag is set afterwards in every case.
 */
package app.processing.status

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.AppLocalesStorageHelper
import appcompat.Api24Impl
import appcompat.Api33Impl
import appcompat.AppCompatDelegate
import app.assistant.config.AppMap as ScreenConfigHelpers
import jobs.JobListener
import locale.LocaleListCompat
import scheduler.JobScheduler
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class StartupRunnable(@JvmField val context: Context?, @JvmField val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> ScreenConfigHelpers.loadScreenMap(context!!)
            // With no core threads and zero keep-alive, the single worker ends once its task
            // finishes and leaves no idle thread behind.
            1 -> ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>())
                .execute(StartupRunnable(context, 2))
            2 -> JobScheduler.schedule(context, JobListener(0), JobScheduler.defaultCompletionHandler, false)
            3 -> {
                val sdk = Build.VERSION.SDK_INT
                // Below API 33 nothing is transferred, and only the flag below is set.
                if (sdk >= 33) {
                    val ctx = context!!
                    val name = ComponentName(ctx, "androidx.appcompat.app.AppLocalesMetadataHolderService")
                    // A disabled component means the handoff has not run yet. On a first launch it
                    // is disabled, the locales move over, and the component is enabled so that
                    // later runs skip this block.
                    if (ctx.packageManager.getComponentEnabledSetting(name) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        // Locales currently applied to the app
                        val locales = if (sdk >= 33) {
                            // A null locale manager counts as an empty locale list, which lets the
                            // stored locales be handed over.
                            val localeManager = AppCompatDelegate.getLocaleManagerForApplication()
                            if (localeManager != null) {
                                LocaleListCompat.wrap(Api33Impl.localeManagerGetApplicationLocales(localeManager))
                            } else {
                                LocaleListCompat.sEmptyLocaleList
                            }
                        } else {
                            AppCompatDelegate.sRequestedAppLocales ?: LocaleListCompat.sEmptyLocaleList
                        }
                        // Stored locales are pushed only when the framework has none, so a locale
                        // already chosen in system settings is kept.
                        if (locales.isEmpty()) {
                            // Hand the locales stored by the app over to the framework
                            val stored = AppLocalesStorageHelper.readLocales(ctx)
                            val systemService = ctx.getSystemService("locale")
                            // Without the locale service nothing is transferred, but the component
                            // is still enabled below.
                            if (systemService != null) {
                                Api33Impl.localeManagerSetApplicationLocales(
                                    systemService,
                                    Api24Impl.localeListForLanguageTags(stored)
                                )
                            }
                        }
                        // DONT_KILL_APP keeps the running process alive while the component state
                        // changes.
                        ctx.packageManager.setComponentEnabledSetting(
                            name,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP
                        )
                    }
                }
                // Set after the API check, so it is true on every API level once mode 3 has run.
                AppCompatDelegate.sIsFrameworkSyncChecked = true
            }
            4 -> AppCompatDelegate.syncRequestedAndStoredLocales(context)
            else -> context!!.getSharedPreferences("iva_chat_usage", Context.MODE_PRIVATE).getString("aiChat.lastCompressionDay", null)
        }
    }
}
