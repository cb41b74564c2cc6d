/*
 * Four user kinds given as constants only, with no values or behavior attached.
 */
package com.valronia.video_compressor.noise_reducer_v3.data.enums

enum class UserType {
    FREE,
    SUBSCRIBED,
    LIFE_TIME,
    LIFE_TIME_MINUTE
}
