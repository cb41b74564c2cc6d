/*
 * Five subscription plans, FREE first, with no price or duration data attached.
 */
package com.valronia.video_compressor.noise_reducer_v3.data.enums

enum class SubscriptionType {
    FREE,
    MONTHLY,
    WEEKLY,
    YEARLY,
    LIFE_TIME
}
