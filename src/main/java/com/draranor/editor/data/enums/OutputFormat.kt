/*
 * Output formats, each holding its file extension with a leading dot, e.g. MP4 gives ".mp4".
 */
package com.draranor.editor.data.enums

enum class OutputFormat(val value: String) {
    MP4(".mp4"),
    MKV(".mkv")
}
