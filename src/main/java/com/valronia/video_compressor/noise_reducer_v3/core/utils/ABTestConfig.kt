/*
 * A singleton object that holds a nested Variant enum with two values.
 */
package com.valronia.video_compressor.noise_reducer_v3.core.utils

object ABTestConfig {
    enum class Variant { PREVIOUS, NEW }
}
