/*
 * A static shortcut for Java callers to AdConstants2.isPremium.
 */
package com.valronia.video_compressor.constants

/** Whether the user has a subscription, as the billing check saved it. */
object PremiumStatus {
    @JvmStatic
    fun isPremium(): Boolean = AdConstants2.isPremium()
}
