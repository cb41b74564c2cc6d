/*
 * Feedback payload for kotlinx.serialization; the integer choices use key feedback_choices, and no
 * field has a default value.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FeedbackServerModel(
    @SerialName(value = "feedback_choices")
    val feedbackChoices: ArrayList<Int>,
    val rating: Int,
    val comment: String
)
