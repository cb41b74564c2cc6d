/*
 * currentVariant reads the id through RemoteConfig.getInt with default 0, so an unset key gives
 * OLD_INPUT. The id 5 for BUBBLE matches RemoteConfig.isBubbleEnabled, and analyticsLabel names
 * each variant in lower case.
 */
package com.valronia.video_compressor.screens.aiChat

import com.valronia.video_compressor.remoteConfig.RemoteConfig

/** How the IVA entry appears, chosen by the remote config's "ai_chat_appearance_variant". */
object IvaAppearanceConfig {
    enum class Variant(val analyticsLabel: String) {
        OLD_INPUT("old_input"),
        NEW_SOLID("new_solid"),
        NEW_OPACITY("new_opacity"),
        BUBBLE("bubble"),
    }

    /** Variant ids 1, 2 and 5; any other id is the old input. */
    fun currentVariant(): Variant = when (RemoteConfig.getInstance().getInt(0L, "ai_chat_appearance_variant")) {
        1 -> Variant.NEW_SOLID
        2 -> Variant.NEW_OPACITY
        5 -> Variant.BUBBLE
        else -> Variant.OLD_INPUT
    }
}
