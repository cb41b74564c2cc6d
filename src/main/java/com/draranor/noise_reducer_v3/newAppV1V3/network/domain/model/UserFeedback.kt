/*
 * Holds a user's rating, chosen feedback ids and comment; being Serializable lets RetrieveResponse
 * serialize it as a field.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model

import java.io.Serializable

data class UserFeedback(
        val id: Int,
        val feedback_choices: List<Int>,
        val rating: Int,
        val comment: String,
        val created_at: String
): Serializable
