/*
 * Maps each report kind to a fixed lowercase string held in value.
 */
package com.draranor.analyticsModule.enums

enum class FirebaseDBReportType (val value: String) {
    BUGREPORT ("bug_report"),
    FEEDBACK ("feedback")
}
