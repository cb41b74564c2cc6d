package com.valronia.video_compressor.remoteConfig

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * App wrapper around Firebase Remote Config. The defaults are the fallbacks the code uses where no
 * config is loaded, so a value read before or without a fetch matches them.
 */
class RemoteConfig private constructor() {

    @JvmField
    val firebaseRemoteConfig: FirebaseRemoteConfig? = FirebaseRemoteConfig.getInstance()

    /** Cleared by [FetchCompleteListener] when a fetch fails. */
    @JvmField
    var fetchSucceeded: Boolean = true

    fun init() {
        val config = firebaseRemoteConfig ?: return
        config.setDefaultsAsync(DEFAULTS)
        config.fetchAndActivate().addOnCompleteListener(FetchCompleteListener(this) as OnCompleteListener<Boolean>)
        config.addOnConfigUpdateListener(RealtimeUpdateListener(this))
    }

    /** True once a fetch has completed successfully. */
    fun isReady(): Boolean = firebaseRemoteConfig != null && fetchSucceeded && RemoteConfigFlows.mutableState.value > 0

    fun getLong(default: Long, key: String): Long {
        val config = firebaseRemoteConfig ?: return default
        return if (config.hasValue(key)) config.getLong(key) else default
    }

    fun getInt(default: Long, key: String): Int = getLong(default, key).toInt()

    private fun getBoolean(default: Boolean, key: String): Boolean {
        val config = firebaseRemoteConfig ?: return default
        return if (config.hasValue(key)) config.getBoolean(key) else default
    }

    /** Batch rows use the compact layout (with progress and an action menu). */
    fun isCompactBatchItemEnabled(): Boolean = getBoolean(true, "is_compact_batch_item_enabled")

    /** The noise reducer is not offered on finished batch rows. */
    fun isJalleRiaDisabled(): Boolean = getBoolean(false, "is_jalleria_disabled")

    /** The full batch row hides its noise reducer button. */
    fun isJalleRiaHidden(): Boolean = getBoolean(false, "is_jalleria_hidden")

    companion object {
        private val INSTANCE = RemoteConfig()

        /** The code's own fallbacks for keys whose default is not the static "", 0 or false. */
        private val DEFAULTS: Map<String, Any> = mapOf(
            "watch_ad_title_text_of_pre_purchase_dialog" to "Watch Ad",
            "product_item_of_purchase_dialog_for_v1" to "yearly_v1",
            "product_item_of_purchase_dialog_key" to "yearly_premium",
            "in_app_review_request_threshold_for_nr_vms" to 3L,
            "minimum_os_version_for_video_editor_option" to 100L,
            "wait_time_to_refresh_banner_ad" to 60_000L,
            "wait_time_to_refresh_native_ad" to 60_000L,
            "can_show_rating_dialog_after_process_complete" to true,
            "interval_time_from_process_start_process_complete_ad" to 180_000L,
            "year_end_sale_purchase_screen_variant" to 1L,
            "show_purchase_screen_frequency" to 3L,
            "process_retry_count_if_process_fail" to 2L,
            "can_access_compression_profile" to true
        )

        @JvmStatic
        fun getInstance(): RemoteConfig = INSTANCE
    }
}
