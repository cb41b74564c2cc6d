/*
 * Three export code-rate options, each with a display tag, a Float value and a comment, selectable
 * by tag.
 */
package com.draranor.editor.data.models.exportMetaDataSettings

import settings.ExportOption

enum class CodeRate(override val tag: String, override val value: Float, override val comment: String?):ExportOption {
    LOW("Low",1f,"Save space"),
    RECOMMENDED("Recommended",1.5f,"Recommended for this video"),
    HIGH("High",2f,"Better image quality")
    ;

    companion object {
        /**
         * A null or unmatched tag makes first() throw, which is caught so HIGH is returned; with
         * duplicate tags the first declared entry wins.
         */
        fun getFromTag(tag: String?) = try {
            values().filter { codeRate: CodeRate -> codeRate.tag == tag }.first()
        } catch (e: Exception) {
            HIGH
        }
    }
}
