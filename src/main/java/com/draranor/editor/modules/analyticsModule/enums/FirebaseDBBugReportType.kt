/*
 * Bug-report categories with integer crash codes grouped by hundreds (100s, 200s, 300s, 400), with
 * NONE at 0.
 */
package com.draranor.editor.modules.analyticsModule.enums

enum class FirebaseDBBugReportType(val crashCode: Int) {
    NONE(0),
    NATIVE(100),
    PREVIOUS_SESSION_CRASH(101),
    TYPEFACE_CRASH(102),
    PREVIOUS_SESSION_ANR(103),
    EXPORT_FAILED(200),
    VIDEO_PATH(201),
    INVALID_AUDIO_DURATION(202),
    EMPTY_FILE_LIST(300),
    INVALID_ZIP(301),
    TIMELINE(400);
}
