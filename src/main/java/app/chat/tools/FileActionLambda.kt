/*
 * Turns a request for an action on a result file into a tool result. The file id is read from the
 * arguments first. A missing id ends the call with an error result before any agent method runs.
 * The kind then picks three things: one agent call on that id, the message to report, and the
 * notice telling the model about a choice the user still has to make. All three go with the id to
 * buildOutcome. A kind that matches no branch gets the same agent call and texts as the player
 * kind.
 */
package app.chat.tools

import app.actions.ToolResult
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Runs one result-file action on the file named in [args] and reports the
 * outcome, with the notice to give when the action waits for the user.
 */
internal suspend fun ChatToolRegistry.fileAction(kind: String, args: JsonObject): ToolResult {
    // The error result is built here rather than through buildOutcome because there is no id to
    // pass. isError is true, so the model sees a failed call.
    val fileId = readFileId(args) ?: return ToolResult(
        buildJsonObject {
            put("error", "compressedFileId is required — the id from a completed compression's job_updated success event.")
        }.toString(),
        isError = true,
    )

    // Each branch evaluates only its own agent call, so a single one of progressScale,
    // currentFileId, pendingInputs or currentItem runs per invocation.
    val (action, message, fix) = when (kind) {
        OpenInfo.KIND_PLAYER -> Triple(
            agent.progressScale(fileId),
            "Opening the compressed video in the player.",
            "Android's system delete dialog was shown to the user. The original is deleted ONLY if they approve it there — they can still DENY it, and this tool cannot see their choice. Tell the user to confirm the dialog; do NOT claim the file was deleted yet.",
        )

        OpenInfo.KIND_COMPARE -> Triple(
            agent.currentFileId(fileId),
            "Opening the before/after comparison.",
            "Android's system delete dialog was shown to the user. The original is deleted ONLY if they approve it there — they can still DENY it, and this tool cannot see their choice. Tell the user to confirm the dialog; do NOT claim the file was deleted yet.",
        )

        // The user still has to approve the delete in the system dialog.
        OpenInfo.KIND_DELETE_ORIGINAL -> Triple(
            agent.pendingInputs(fileId),
            "The original file has been deleted.",
            "Android's system delete dialog was shown to the user. The original is deleted ONLY if they approve it there — they can still DENY it, and this tool cannot see their choice. Tell the user to confirm the dialog; do NOT claim the file was deleted yet.",
        )

        // The user still has to confirm the delete in the app.
        OpenInfo.KIND_DELETE -> Triple(
            agent.currentItem(fileId),
            "The compressed file has been deleted.",
            "A delete confirmation was shown in the app. The compressed file is deleted ONLY if the user taps Delete there — they can still cancel, and this tool cannot see their choice. Ask them to confirm it; do NOT claim the file was deleted yet.",
        )

        else -> Triple(
            agent.progressScale(fileId),
            "Opening the compressed video in the player.",
            "Android's system delete dialog was shown to the user. The original is deleted ONLY if they approve it there — they can still DENY it, and this tool cannot see their choice. Tell the user to confirm the dialog; do NOT claim the file was deleted yet.",
        )
    }

    // The three values go in the order they were destructured: the agent call's value, then the
    // message, then the notice.
    return buildOutcome(fileId, action, message, fix)
}
