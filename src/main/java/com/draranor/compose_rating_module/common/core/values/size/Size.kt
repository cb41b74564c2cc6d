/*
 * Six size steps ordered largest to smallest, so ordinal grows as size shrinks.
 */
package com.draranor.compose_rating_module.common.core.values.size

enum class Size {
    XXL,
    XL,
    LG,
    MD,
    SM,
    XS,
}
