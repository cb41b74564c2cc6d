/*
 * Wraps the one FirebaseRemoteConfig instance in an eagerly created singleton. init has to run
 * before fetched values can appear: it registers DEFAULTS, starts a fetch-and-activate whose
 * FetchCompleteListener receives this wrapper, and adds a real-time update listener that also
 * receives it. So any state those listeners change lands on the singleton that every caller
 * shares. The typed readers and feature switches return the caller's default whenever the service
 * is null or hasValue is false for the key. isReady needs the service, fetchSucceeded still true
 * and the RemoteConfigFlows counter above 0. Because fetchSucceeded starts true and the counter
 * starts at 0, the counter alone decides until a fetch fails.
 */
package com.valronia.video_compressor.remoteConfig

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * App wrapper around Firebase Remote Config. The defaults are the fallbacks the code uses where no
 * config is loaded, so a value read before or without a fetch matches them.
 */
class RemoteConfig private constructor() {

    /**
     * Every method below checks this for null and returns its default argument instead of
     * throwing. config and isLoaded report only whether this field is present, not whether
     * anything was fetched, and isActivated is isReady under another name.
     */
    @JvmField
    val firebaseRemoteConfig: FirebaseRemoteConfig? = FirebaseRemoteConfig.getInstance()

    /** Cleared by [FetchCompleteListener] when a fetch fails. */
    @JvmField
    var fetchSucceeded: Boolean = true

    /**
     * Meant to run once: every call adds one more real-time update listener to the same instance.
     */
    fun init() {
        // Without a service, init does nothing at all, and every later read returns its default.
        val config = firebaseRemoteConfig ?: return
        // setDefaultsAsync finishes in the background, so a read made at the same moment may not
        // yet see DEFAULTS.
        config.setDefaultsAsync(DEFAULTS)
        config.fetchAndActivate().addOnCompleteListener(FetchCompleteListener(this) as OnCompleteListener<Boolean>)
        // Updates pushed after startup arrive through this listener without another call to init.
        config.addOnConfigUpdateListener(RealtimeUpdateListener(this))
    }

    /** True once a fetch has completed successfully. */
    fun isReady(): Boolean = firebaseRemoteConfig != null && fetchSucceeded && RemoteConfigFlows.mutableState.value > 0

    /**
     * Example: getLong(0L, "ai_chat_appearance_variant") is 0 until the key has a value. That is
     * why isBubbleEnabled and IvaAppearanceConfig both start on their non-bubble choice.
     */
    fun getLong(default: Long, key: String): Long {
        val config = firebaseRemoteConfig ?: return default
        // hasValue is checked before getLong, so a missing key yields the caller's default instead
        // of the library's own static 0.
        return if (config.hasValue(key)) config.getLong(key) else default
    }

    /**
     * toInt keeps only the low 32 bits, so a stored 4_294_967_297 comes back as 1. The default
     * stays a Long, which callers write as 0L.
     */
    fun getInt(default: Long, key: String): Int = getLong(default, key).toInt()

    /**
     * Private, so outside code reads boolean keys only through the named switches below.
     */
    private fun getBoolean(default: Boolean, key: String): Boolean {
        val config = firebaseRemoteConfig ?: return default
        // Falling back to the caller's default instead of the static false matters here. It is
        // what leaves isCompactBatchItemEnabled on, while isJalleRiaDisabled, isLanviTecEnabled
        // and isJalleRiaHidden stay off until the config sets them.
        return if (config.hasValue(key)) config.getBoolean(key) else default
    }

    /** The loaded config, as the screens read it (null before the config service exists). */
    val config: FirebaseRemoteConfig?
        get() = firebaseRemoteConfig

    /** The config service exists. */
    fun isLoaded(): Boolean = firebaseRemoteConfig != null

    /** A fetched config has been activated. */
    fun isActivated(): Boolean = isReady()

    /** The IVA assistant is offered; its remote switch has no key in this config, so it is on. */
    fun isAssistantEnabled(): Boolean = true

    /** The assistant's bubble: the appearance variant 5 is the bubble. */
    fun isBubbleEnabled(): Boolean = getLong(0L, "ai_chat_appearance_variant") == 5L

    /** Batch rows use the compact layout (with progress and an action menu). */
    fun isCompactBatchItemEnabled(): Boolean = getBoolean(true, "is_compact_batch_item_enabled")

    /** The noise reducer is not offered on finished batch rows. */
    fun isJalleRiaDisabled(): Boolean = getBoolean(false, "is_jalleria_disabled")

    /** The banner slot shows its Remove ads button beside the house cross-promo banner (off unless the config says so). */
    fun isLanviTecEnabled(): Boolean = getBoolean(false, "is_lanvitec_enabled")

    /** The full batch row hides its noise reducer button. */
    fun isJalleRiaHidden(): Boolean = getBoolean(false, "is_jalleria_hidden")

    /**
     * BUNDLED_CROSS_PROMO_JSON is a JSON array of app entries. Each entry has a package name,
     * display name, two descriptions, rating, download and review counts, banner fields and a
     * priority. It is the default of "cross_promo_json_string_key", so
     * RemoteConfigManager.getPromoList finds names once defaults are set, even without a fetch.
     */
    companion object {
        // INSTANCE is created before DEFAULTS is assigned. This works only because the constructor
        // never reads DEFAULTS, and init reads it after the companion has finished initialising.
        private val INSTANCE = RemoteConfig()

        /** The cross-promo list the app ships with; the default of "cross_promo_json_string_key". */
        const val BUNDLED_CROSS_PROMO_JSON = "[\n     {\n         \"pkg_name\": \"com.examplestudio.vidart_video_editor\",\n         \"name\": \"Video Editor & Maker - VidArt\",\n         \"short_des\": \"Edit videos effortlessly with advanced features.\",\n         \"long_des\": \"Cut, trim, crop, and add professional features like filters, text, and more.\",\n         \"rating\": 5.0,\n         \"total_downloads\": \"100+\",\n         \"icon\": \"\",\n         \"banner1x1\": \"\",\n         \"banner4x5\": \"\",\n         \"banner9x16\": \"\",\n         \"banner16x9\": \"\",\n         \"priority\": 7,\n         \"reviews\": \"10+\"\n     },\n     {\n         \"pkg_name\": \"com.examplestudio.audio_video_noise_reducer\",\n         \"name\": \"Audio Video Noise Reducer V2\",\n         \"short_des\": \"Enhance your audio quality by reducing unwanted noise effortlessly.\",\n         \"long_des\": \"AI-powered tool effectively silences the Noise and Capture the Clarity.\",\n         \"rating\": 4.6,\n         \"total_downloads\": \"100K+\",\n         \"icon\": \"\",\n         \"banner1x1\": \"\",\n         \"banner4x5\": \"\",\n         \"banner9x16\": \"\",\n         \"banner16x9\": \"\",\n         \"priority\": 6,\n         \"reviews\": \"800+\"\n     },\n     {\n         \"pkg_name\": \"com.examplestudio.noise_reducer_v3\",\n         \"name\": \"Audio Video Noise Reducer V3\",\n         \"short_des\": \"Enhance your audio quality by reducing unwanted noise effortlessly.\",\n         \"long_des\": \"AI-powered tool effectively silences the Noise and Capture the Clarity.\",\n         \"rating\": 4.3,\n         \"total_downloads\": \"1K+\",\n         \"icon\": \"\",\n         \"banner1x1\": \"\",\n         \"banner4x5\": \"\",\n         \"banner9x16\": \"\",\n         \"banner16x9\": \"\",\n         \"priority\": 6,\n         \"reviews\": \"10+\"\n     },\n     {\n         \"pkg_name\": \"com.examplestudio.video_converter\",\n         \"name\": \"Video Converter, Compressor\",\n         \"short_des\": \"Fastest video & audio converter & compressor for all formats\",\n         \"long_des\": \"Effortlessly convert and compress any video or audio format with unmatched speed.\",\n         \"rating\": 4.6,\n         \"total_downloads\": \"10M+\",\n         \"icon\": \"\",\n         \"banner1x1\": \"\",\n         \"banner4x5\": \"\",\n         \"banner9x16\": \"\",\n         \"banner16x9\": \"\",\n         \"priority\": 5,\n         \"reviews\": \"186K+\"\n     },\n     {\n         \"pkg_name\": \"com.valronia.video_compressor\",\n         \"name\": \"Video Compressor\",\n         \"short_des\": \"Most efficient app for reducing file sizes effectively.\",\n         \"long_des\": \"Reduces file size, supports formats, offers custom compression settings.\",\n         \"rating\": 4.8,\n         \"total_downloads\": \"5M+\",\n         \"icon\": \"\",\n         \"banner1x1\": \"\",\n         \"banner4x5\": \"\",\n         \"banner9x16\": \"\",\n         \"banner16x9\": \"\",\n         \"priority\": 5,\n         \"reviews\": \"145k+\"\n     },\n     {\n         \"pkg_name\": \"com.examplestudio.noice_reducer\",\n         \"name\": \"Audio Video Noise Reducer\",\n         \"short_des\": \"Enhance your audio quality by reducing unwanted noise effortlessly.\",\n         \"long_des\": \"AI-powered tool effectively silences the Noise and Capture the Clarity.\",\n         \"rating\": 4.7,\n         \"total_downloads\": \"1M+\",\n         \"icon\": \"\",\n         \"banner1x1\": \"\",\n         \"banner4x5\": \"\",\n         \"banner9x16\": \"\",\n         \"banner16x9\": \"\",\n         \"priority\": 4,\n         \"reviews\": \"39K+\"\n     },\n     {\n         \"pkg_name\": \"com.video_joiner.video_merger\",\n         \"name\": \"Video Merger, Joiner (MP4, 3GP, MKV,MOV, AVI)\",\n         \"short_des\": \"Merge/Join/Combine any number of videos together.\",\n         \"long_des\": \"Merge videos effortlessly, supporting various formats for input and output.\",\n         \"rating\": 4.4,\n         \"total_downloads\": \"1M+\",\n         \"icon\": \"\",\n         \"banner1x1\": \"\",\n         \"banner4x5\": \"\",\n         \"banner9x16\": \"\",\n         \"banner16x9\": \"\",\n         \"priority\": 4,\n         \"reviews\": \"16K+\"\n     },\n     {\n         \"pkg_name\": \"com.examplestudio.captions.subtitles\",\n         \"name\": \"AI Captions : Video Subtitles\",\n         \"short_des\": \"Add AI-powered captions to your videos instantly \u2013 Download now!\",\n         \"long_des\": \"Create, edit, and share videos with professional quality.\",\n         \"rating\": 4.5,\n         \"total_downloads\": \"1k+\",\n         \"icon\": \"\",\n         \"banner1x1\": \"\",\n         \"banner4x5\": \"\",\n         \"banner9x16\": \"\",\n         \"banner16x9\": \"\",\n         \"priority\": 3,\n         \"reviews\": \"10+\"\n       },\n       {\n         \"pkg_name\": \"com.examplestudio.screenrecorder.video.recorder\",\n         \"name\": \"Screen Recorder\",\n         \"short_des\": \"Record your screen in HD with audio, facecam, and on-screen controls.\",\n         \"long_des\": \"Capture gameplay, tutorials, and video calls in crisp HD. Includes a floating control bubble, one-tap screenshots.\",\n         \"rating\": 4.5,\n         \"total_downloads\": \"1k+\",\n         \"icon\": \"\",\n         \"banner1x1\": \"\",\n         \"banner4x5\": \"\",\n         \"banner9x16\": \"\",\n         \"banner16x9\": \"\",\n         \"priority\": 3,\n         \"reviews\": \"10+\"\n       },\n       {\n         \"pkg_name\": \"com.volumebooster.hearing_aid_sound_amplifier\",\n         \"name\": \"Hearing Aid - Sound Amplifier\",\n         \"short_des\": \"Hearing aid & sound amplifier to boost volume and enhance hearing clearly\",\n         \"long_des\": \"Boost your volume and enhance hearing clarity with a powerful real-time sound amplifier.\",\n         \"rating\": 4.7,\n         \"total_downloads\": \"1k+\",\n         \"icon\": \"\",\n         \"banner1x1\": \"\",\n         \"banner4x5\": \"\",\n         \"banner9x16\": \"\",\n         \"banner16x9\": \"\",\n         \"priority\": 4,\n         \"reviews\": \"10+\"\n       },\n       {\n         \"pkg_name\": \"ai.vocal_remover\",\n         \"name\": \"AI Vocal Remover \u2013 Split Music\",\n         \"short_des\": \"Remove vocals instantly with AI. Extract music into vocal and instrumental.\",\n         \"long_des\": \"Separate any song into clean vocals and instrumentals in seconds using advanced AI technology.\",\n         \"rating\": 4.5,\n         \"total_downloads\": \"2k+\",\n         \"icon\": \"\",\n         \"banner1x1\": \"\",\n         \"banner4x5\": \"\",\n         \"banner9x16\": \"\",\n         \"banner16x9\": \"\",\n         \"priority\": 4,\n         \"reviews\": \"20+\"\n       }\n ]\n"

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
            "can_access_compression_profile" to true,
            "cross_promo_json_string_key" to BUNDLED_CROSS_PROMO_JSON
        )

        // @JvmStatic lets Java write RemoteConfig.getInstance() instead of going through
        // Companion.
        @JvmStatic
        fun getInstance(): RemoteConfig = INSTANCE
    }
}
