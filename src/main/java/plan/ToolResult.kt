package plan

import app.chat.PlanCard
import app.chat.ValidationError
import kotlinx.serialization.Serializable

/** What a compression tool hands back to the model: the outcome, what was missing or wrong, the plan and its token. */
@Serializable
data class ToolResult(
    val success: Boolean,
    val message: String? = null,
    val missingFields: List<String>? = null,
    val validationErrors: List<ValidationError>? = null,
    val plan: PlanCard? = null,
    val error: String? = null,
    val confirmationToken: String? = null,
)
