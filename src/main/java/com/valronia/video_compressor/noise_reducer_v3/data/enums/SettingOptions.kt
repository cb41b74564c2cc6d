/*
 * Plain constants with no data, so a tap handler can switch over every row.
 */
package com.valronia.video_compressor.noise_reducer_v3.data.enums

/** The rows of the settings screen that act on a tap. */
enum class SettingOptions {
    APP_LANGUAGE,
    BACKGROUND_PROCESSING,
    STORAGE_LOCATION,
    RATE_US,
    MORE_FROM_US,
    ABOUT,
    LOGOUT,
    DELETE_ACCOUNT
}
