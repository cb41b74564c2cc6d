/*
 * A class with no members of its own, holding a nested enum for video or photo.
 */
package com.draranor.mediaPicker.thumbnail

class ThumbnailManager {

    enum class ThumbnailType {
        VIDEO, PHOTO
    }

}
