/*
 * Pairs a label with a star-projected state flow, so holders can read its selection but cannot
 * assign it.
 */
package app.feedback2

import kotlinx.coroutines.flow.MutableStateFlow

data class UserFeedbackItem(
    val isSelected: MutableStateFlow<*>, val itemsName: String
)
