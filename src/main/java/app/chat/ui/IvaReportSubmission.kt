/*
 * Holds a report's optional message, its issue list and an optional session id.
 */
package app.chat.ui

data class IvaReportSubmission(@JvmField val message: String?, @JvmField val issues: List<String>, @JvmField val sessionId: String?)
