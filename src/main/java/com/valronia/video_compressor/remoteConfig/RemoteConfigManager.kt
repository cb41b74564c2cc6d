package com.valronia.video_compressor.remoteConfig

import android.app.Activity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONArray

/**
 * The legacy screens' name for the app's remote config: it reads the same values as [RemoteConfig]
 * (same Firebase instance and defaults) and adds the switches the legacy home asks for.
 */
class RemoteConfigManager private constructor() {

    val remoteConfig: FirebaseRemoteConfig?
        get() = RemoteConfig.getInstance().firebaseRemoteConfig

    /** Starts a fetch and activation; callers do not wait for it. */
    fun fetch(activity: Activity) {
        remoteConfig?.fetchAndActivate()
    }

    fun isAdPreloadEnabled(): Boolean = remoteConfig?.getBoolean("is_ad_preload_enabled") ?: false

    fun isRemoveAdButtonEnabled(): Boolean = remoteConfig?.getBoolean("is_remove_ad_button_enabled") ?: false

    /**
     * The installers the config accepts, comma separated under "valid_installers"; an empty list
     * accepts any installer (a side-loaded install included).
     */
    fun isValidInstaller(installerPackageName: String?): Boolean {
        val accepted = (remoteConfig?.getString("valid_installers") ?: "")
            .split(',').map { it.trim() }.filter { it.isNotEmpty() }
        return accepted.isEmpty() || installerPackageName in accepted
    }

    /** The promoted apps' package names, a JSON array of strings under "promo_list"; empty when unset. */
    fun getPromoList(): ArrayList<String> {
        val json = remoteConfig?.getString("promo_list") ?: ""
        val list = ArrayList<String>()
        if (json.isBlank()) return list
        val array = JSONArray(json)
        for (i in 0 until array.length()) list.add(array.getString(i))
        return list
    }

    companion object {
        private val INSTANCE = RemoteConfigManager()

        @JvmStatic
        fun getInstance(): RemoteConfigManager = INSTANCE
    }
}
