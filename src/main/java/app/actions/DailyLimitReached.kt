/*
 * A ChatLimit case that carries only a message string.
 */
package app.actions

data class DailyLimitReached(
    val message: String,
) : ChatLimit
