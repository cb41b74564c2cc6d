/*
 * Holds Compose snapshot state, so a composable that reads any field recomposes when that value
 * changes.
 */
package app.feedbackui

import androidx.compose.runtime.mutableStateOf

/**
 * The Compose rating module's state: the stars given, whether the feedback form shows, its preset
 * issues (each chosen or not) and its free comment.
 */
class FeedbackViewState(optionNames: List<String>) {
    val visibleState = mutableStateOf(false)
    /**
     * Starts at 0 until a rating is set.
     */
    val ratingState = mutableStateOf(0)
    /**
     * Built once at construction, one Option per name, in the order given, each starting
     * unselected.
     */
    val options = optionNames.map { Option(it) }
    val commentState = mutableStateOf("")

    class Option(val itemsName: String) {
        val selectedState = mutableStateOf(false)
    }
}
