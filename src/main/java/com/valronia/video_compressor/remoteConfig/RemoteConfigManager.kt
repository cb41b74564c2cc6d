package com.valronia.video_compressor.remoteConfig

import org.json.JSONArray

/** Lists the remote config hands over as JSON. */
class RemoteConfigManager private constructor() {

    /** The names of the promoted apps in "cross_promo_json_string_key"; empty when there are none. */
    fun getPromoList(): ArrayList<String> {
        val json = RemoteConfig.getInstance().firebaseRemoteConfig?.getString("cross_promo_json_string_key").orEmpty()
        val names = ArrayList<String>()
        try {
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
