package app.chat.ui

/**
 * Payload of a report; message and session id may both be null.
 */
data class IvaReportSubmission(val message: String?, val issues: List<Any?>, val sessionId: String?)
