/*
 * Job event that carries only the name of a file whose retries ran out.
 */
package app.actions

data class JobRetryExhausted(val fileName: String) : JobEvent
