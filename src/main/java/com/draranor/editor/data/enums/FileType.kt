/*
 * Media file kinds, with int values 0 to 3 in declaration order.
 */
package com.draranor.editor.data.enums

enum class FileType(val value: Int) {
    None(0),
    Audio(1),
    Video(2),
    Image(3)
}
