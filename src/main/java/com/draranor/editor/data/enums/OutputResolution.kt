/*
 * Three output resolutions, each holding a label string such as "1080P".
 */
package com.draranor.editor.data.enums

enum class OutputResolution(val value: String) {
    P1080("1080P"),
    P720("720P"),
    P480("480P")
}
