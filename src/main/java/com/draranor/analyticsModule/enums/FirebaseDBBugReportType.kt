/*
 * Lists bug report categories as plain constants, with no attached values or behaviour.
 */
package com.draranor.analyticsModule.enums

enum class FirebaseDBBugReportType {
    NATIVE,
    PREVIOUS_SESSION_CRASH,
    TYPEFACE_CRASH,
    EXPORT_FAILED,
    VIDEO_PATH,
    EMPTY_FILE_LIST,
    TIMELINE,
    INVALID_ZIP,
    INVALID_AUDIO_DURATION
}
