/*
 * Two media kinds, each carrying a lowercase type string.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.enums

enum class MediaType(val type : String) {
    VIDEO("video"),
    AUDIO("audio")
}
