/*
 * Holds no state of its own: every read goes to the Firebase instance inside RemoteConfig. A null
 * instance makes the switches false, the promo list empty and any installer valid.
 */
package com.valronia.video_compressor.remoteConfig

import android.app.Activity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONArray

/**
 * The legacy screens' name for the app's remote config: it reads the same values as [RemoteConfig]
 * (same Firebase instance and defaults), lists the remote config hands over as JSON, and the
 * switches the legacy home asks for.
 */
class RemoteConfigManager private constructor() {

    val remoteConfig: FirebaseRemoteConfig?
        get() = RemoteConfig.getInstance().firebaseRemoteConfig

    /** Starts a fetch and activation; callers do not wait for it. */
    fun fetch(activity: Activity) {
        // The task's result is not observed; new values apply whenever Firebase finishes
        // activating them.
        remoteConfig?.fetchAndActivate()
    }

    fun isAdPreloadEnabled(): Boolean = remoteConfig?.getBoolean("is_ad_preload_enabled") ?: false

    fun isRemoveAdButtonEnabled(): Boolean = remoteConfig?.getBoolean("is_remove_ad_button_enabled") ?: false

    /**
     * The installers the config accepts, comma separated under "valid_installers"; an empty list
     * accepts any installer (a side-loaded install included).
     */
    fun isValidInstaller(installerPackageName: String?): Boolean {
        // Entries are trimmed and blanks dropped, so " a, ,b " gives [a, b]. With a non-empty
        // list, a null installer name is rejected.
        val accepted = (remoteConfig?.getString("valid_installers") ?: "")
            .split(',').map { it.trim() }.filter { it.isNotEmpty() }
        return accepted.isEmpty() || installerPackageName in accepted
    }

    /** The names of the promoted apps in "cross_promo_json_string_key"; empty when there are none. */
    fun getPromoList(): ArrayList<String> {
        val json = RemoteConfig.getInstance().firebaseRemoteConfig?.getString("cross_promo_json_string_key").orEmpty()
        val names = ArrayList<String>()
        try {
            // Malformed JSON throws here, and the empty list is returned. Entries that are not
            // objects, or that lack a name, are skipped.
            val array = JSONArray(json)
            for (i in 0 until array.length()) array.optJSONObject(i)?.optString("name")?.takeIf { it.isNotEmpty() }?.let { names.add(it) }
        } catch (e: Exception) {
        }
        return names
    }

    companion object {
        private val INSTANCE = RemoteConfigManager()

        @JvmStatic
        fun getInstance(): RemoteConfigManager = INSTANCE
    }
}
