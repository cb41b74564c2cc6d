/*
 * Six sizes are declared from largest to smallest, so ordinal grows as size shrinks.
 */
package com.valronia.video_compressor.noise_reducer_v3.core.values.size

enum class Size {
    XXL, XL, LG, MD, SM, XS
}
