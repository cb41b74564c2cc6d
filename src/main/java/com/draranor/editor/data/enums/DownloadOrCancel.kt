/*
 * Choice of action: download, cancel, or nothing.
 */
package com.draranor.editor.data.enums

enum class DownloadOrCancel {
    Download, Cancel,Nothing
}
