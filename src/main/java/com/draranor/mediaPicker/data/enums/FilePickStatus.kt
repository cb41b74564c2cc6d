/*
 * Outcome of a file pick: success, premium feature, unsupported file, or maximum limit reached.
 */
package com.draranor.mediaPicker.data.enums

enum class FilePickStatus {
    SUCCESS,
    PREMIUM_FEATURE,
    UNSUPPORTED_FILE,
    MAX_LIMIT_REACHED
}
