/*
 * CUSTOM's ordinal is zero, so XS through XXL take ordinals one to seven.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.core.values.icon

/** The noise reducer's icon sizes, smallest to largest; CUSTOM leaves the size to the caller. */
enum class IconSize {
    CUSTOM,
    XS,
    SM,
    MD,
    LG,
    LG_PLUS,
    XL,
    XXL
}
