package app.actions

/**
 * Carries only a file name, not a job id.
 */
data class RetryExhausted(val fileName: String) : JobEvent
