/*
 * Holds nineteen named colours as one immutable value and offers two ready-made instances, light
 * and dark, that screens pick from by theme. Both instances fill every token, so a screen can
 * switch sets without any field missing. Each colour is an ARGB value whose first byte is its
 * opacity.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.models

import androidx.compose.ui.graphics.Color

/**
 * The colour tokens of the app's design system, in a light and a dark set. The names follow the
 * tokens the screens read (neutral text/icon steps, app and elevated backgrounds, brand and accent
 * colours, the premium gradient); the values are plain choices that keep text readable on each
 * background and tell the brand colour apart from the neutrals.
 */
data class ColorTokens(
    val neutralPrimary: Color,
    val neutralSecondary: Color,
    val neutralTertiary: Color,
    val neutralQuaternary: Color,
    val neutralQuinary: Color,
    val neutralSenary: Color,
    val neutralSeptenary: Color,
    val neutralOctonary: Color,
    val bgAppPrimary: Color,
    val bgElevationPrimary: Color,
    val bgElevationTertiary: Color,
    val bgElevationBlur: Color,
    val staticWhitePrimary: Color,
    val brandJalleriaTertiary: Color,
    val brandDraranorTertiary: Color,
    val accentBlueTertiary: Color,
    val accentRedTertiary: Color,
    val proGradientTop: Color,
    val proGradientBottom: Color,
) {
    /**
     * The two sets are built once, when the class is first used, and then shared by every reader.
     */
    companion object {
        @JvmField
        val light = ColorTokens(
            neutralPrimary = Color(0xFF16181D),
            neutralSecondary = Color(0xFF5B6170),
            neutralTertiary = Color(0xFF8A909C),
            neutralQuaternary = Color(0xFFB7BCC6),
            neutralQuinary = Color(0xFFD5D9E0),
            neutralSenary = Color(0xFFE6E9EE),
            neutralSeptenary = Color(0xFFF0F2F5),
            neutralOctonary = Color(0xFFF7F8FA),
            bgAppPrimary = Color(0xFFFFFFFF),
            bgElevationPrimary = Color(0xFFF3F4F7),
            bgElevationTertiary = Color(0xFFE3E6EC),
            bgElevationBlur = Color(0xCCFFFFFF),
            staticWhitePrimary = Color(0xFFFFFFFF),
            brandJalleriaTertiary = Color(0xFF2F6BFF),
            brandDraranorTertiary = Color(0xFF7A4DFF),
            accentBlueTertiary = Color(0xFF1E88E5),
            accentRedTertiary = Color(0xFFE53935),
            proGradientTop = Color(0xFFFFB547),
            proGradientBottom = Color(0xFFFF7A1A),
        )

        /**
         * The neutral steps run from light to dark here, the reverse of the light set, so
         * neutralPrimary gives the strongest contrast against bgAppPrimary in both sets.
         * staticWhitePrimary and both gradient ends equal the light set's values. bgElevationBlur
         * keeps the 0xCC alpha (204 of 255, about 80% opaque) over this set's app background.
         */
        @JvmField
        val dark = ColorTokens(
            neutralPrimary = Color(0xFFF2F3F5),
            neutralSecondary = Color(0xFFB4B9C4),
            neutralTertiary = Color(0xFF8D93A0),
            neutralQuaternary = Color(0xFF5E6472),
            neutralQuinary = Color(0xFF454A55),
            neutralSenary = Color(0xFF343841),
            neutralSeptenary = Color(0xFF272A31),
            neutralOctonary = Color(0xFF1D2026),
            bgAppPrimary = Color(0xFF121418),
            bgElevationPrimary = Color(0xFF1E2127),
            bgElevationTertiary = Color(0xFF2A2E36),
            bgElevationBlur = Color(0xCC121418),
            staticWhitePrimary = Color(0xFFFFFFFF),
            brandJalleriaTertiary = Color(0xFF5B8CFF),
            brandDraranorTertiary = Color(0xFF9B7BFF),
            accentBlueTertiary = Color(0xFF64B5F6),
            accentRedTertiary = Color(0xFFEF5350),
            proGradientTop = Color(0xFFFFB547),
            proGradientBottom = Color(0xFFFF7A1A),
        )
    }
}
