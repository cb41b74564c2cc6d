/*
 * Report kinds, each mapped to a lowercase snake_case string value.
 */
package com.draranor.editor.modules.analyticsModule.enums

enum class FirebaseDBReportType(val value: String) {
    BUGREPORT("bug_report"),
    FEEDBACK("feedback"),
    EXPORT_FEEDBACK("export_feedback")
}
