package com.valronia.video_compressor.screens.videoCompressorScreen.spinnerListItem

/**
 * One entry of a settings menu: its label, a second line, the value it stands for, whether it is a
 * premium choice, and whether it is the selected one.
 */
class Item(
    @JvmField val label: String,
    @JvmField val secondaryText: String?,
    @JvmField val value: String?,
    @JvmField val isPro: Boolean,
    @JvmField var selected: Boolean
) {
    val primaryText: String get() = label

    /** The badge a premium entry shows, null on a free one. */
    val proIcon: String? get() = if (isPro) "PRO" else null
}
