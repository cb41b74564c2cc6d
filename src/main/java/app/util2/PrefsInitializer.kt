/*
 * Builds suspend blocks that each open one named SharedPreferences store from the application and
 * put it, and for two stores also an editor, into static holders. Creating a block does nothing;
 * the work happens only when a caller launches it in a coroutine scope. Each block catches and
 * discards any Exception, so a failed load leaves later holders in that block unassigned.
 */
package app.util2

import com.valronia.video_compressor.common.CustomApplication

import appprefs.PrefsHolder as ScreenConfigHelpers
import app.ads2.AdHelper

import kotlinx.coroutines.CoroutineScope

object PrefsInitializer {

    fun loadPromoPrefs(application: CustomApplication): suspend CoroutineScope.() -> Unit = {
        try {
            // Mode 0 is Context.MODE_PRIVATE, which every block here uses.
            android.support.v4.media.session.AppSessionHolder.promoPrefs = application.getSharedPreferences("app_promo_shared_pref", 0)
        } catch (e: Exception) {
        }
    }

    fun loadModulePrefs(application: CustomApplication): suspend CoroutineScope.() -> Unit = {
        try {
            val sharedPreferences = application.getSharedPreferences("NRV3_MODULE_DATA", 0)
            ScreenConfigHelpers.preferences = sharedPreferences
            // The editor comes from the same instance, so writes through it go to the
            // NRV3_MODULE_DATA store.
            ScreenConfigHelpers.editor = sharedPreferences?.edit()
        } catch (e: Exception) {
        }
    }

    fun loadAppPrefs(application: CustomApplication): suspend CoroutineScope.() -> Unit = {
        try {
            val sharedPreferences = application.getSharedPreferences("APP_DATA", 0)
            com.bumptech.glide.d_2.y = sharedPreferences
            com.bumptech.glide.d_2.z = sharedPreferences?.edit()
        } catch (e: Exception) {
        }
    }

    fun loadAdPrefs(application: CustomApplication): suspend CoroutineScope.() -> Unit = {
        try {
            // Accessing the flag loads AdHelper before its preferences are set.
            AdHelper.enabled
            AdHelper.preferences = application.getSharedPreferences("ad_settings", 0)
        } catch (e: Exception) {
        }
    }
}
