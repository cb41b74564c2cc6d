/*
 * Two-valued download outcome: success or failure.
 */
package com.draranor.composeAdModule.common.lanviTec.data.enums

enum class DownloadStatus {
    SUCCESS,
    FAILURE
}
