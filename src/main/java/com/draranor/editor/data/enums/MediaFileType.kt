/*
 * Image file kinds, each holding its lowercase extension without a dot.
 */
package com.draranor.editor.data.enums

enum class MediaFileType(val extension:String) {
    JPG("jpg"),JPEG("jpeg"),WEBP("webp"), PNG("png"), GIF("gif")
}
