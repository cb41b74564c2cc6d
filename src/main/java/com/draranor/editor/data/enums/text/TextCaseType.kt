/*
 * Four text case choices; renaming a constant changes its serialized form.
 */
package com.draranor.editor.data.enums.text

import kotlinx.serialization.Serializable

@Serializable
enum class TextCaseType {
    NORMAL,UPPERCASE,LOWERCASE,CAPITALIZE
}
