/*
 * Six size steps declared from XXL down to XS, so ordinal rises as size shrinks.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.core.values.size

enum class Size { XXL,XL, LG, MD, SM,XS }
