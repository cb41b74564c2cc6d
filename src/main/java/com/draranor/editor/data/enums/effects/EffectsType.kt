/*
 * Lists the video effects, each paired with the display name shown for it, and indexes them by
 * that name.
 */
package com.draranor.editor.data.enums.effects

enum class EffectsType(val nativeName: String) {
    NONE("None"),
    AGAIN("Again"),
    HALFTONE("Halftone"),
    JITTER("Jitter"),
    LIGHTING("Lighting"),
    SOUL("Soul"),
    STAR("Star"),
    STRIPE("Stripe"),
    SWAY("Sway"),
    WATER_RIPPLE("Water Ripple");

    companion object {
        /**
         * Keys are upper-cased display names, so "WATER RIPPLE" finds WATER_RIPPLE; a lookup must
         * upper-case its input first.
         */
        @JvmField
        val nameMap = entries.associateBy { it.nativeName.uppercase() }
    }
}
