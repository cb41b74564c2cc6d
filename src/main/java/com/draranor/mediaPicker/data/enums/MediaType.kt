/*
 * Three constants; adding or moving one shifts the ordinals of those after it.
 */
package com.draranor.mediaPicker.data.enums

/** The kinds of media the Compose picker offers (the picker's switch maps give this order). */
enum class MediaType {
    VIDEO, AUDIO, PHOTO
}
