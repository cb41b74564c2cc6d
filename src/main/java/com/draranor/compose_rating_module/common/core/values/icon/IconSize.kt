/*
 * Ordinal order follows size, except CUSTOM, which comes first.
 */
package com.draranor.compose_rating_module.common.core.values.icon

/**
 * Star sizes of the rating module, smallest to largest; CUSTOM leaves the size to the caller.
 */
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
