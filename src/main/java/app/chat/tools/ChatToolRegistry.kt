/*
 * Builds the list of tools a chat assistant can call, choosing one of three groups from an integer
 * kind. Each tool pairs a JSON-schema spec with a suspending handler that turns the model's JSON
 * arguments into a ToolResult whose output is a JSON string. Handlers that need an id check it
 * first and return an isError result when it is absent or blank. Otherwise they delegate to the
 * agent, mostly through an IvaJobManager cast, and serialize the outcome or snapshot it returns.
 * The output-file tools share readFileId, fileIdSchema, outputFileResult and buildOutcome, so
 * their id check and outcome-to-message mapping live in one place. The message texts in results
 * are instructions worded for the model to relay to the user.
 */
package app.chat.tools

import aichat.ui.IvaJobManager
import app.actions.ChatAgent
import app.actions.ToolEntry
import app.actions.ToolResult
import app.actions.ToolSpec
import com.valronia.video_compressor.constants.PremiumState
import com.valronia.video_compressor.iva.domain.chat.CancelOutcome as CancelJobAction
import com.valronia.video_compressor.iva.domain.chat.ChatButtonHighlightTarget
import com.valronia.video_compressor.iva.domain.chat.OutputFileAction
import com.valronia.video_compressor.iva.domain.chat.OutputFileRequest
import com.valronia.video_compressor.screens.aiChat.IvaHostScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Builds one group of the in-chat assistant's tools, selected by [kind]:
 * 1 for the output-file actions, 2 for job control, anything else for the
 * app state and navigation tools.
 */
internal class ChatToolRegistry(private val agent: ChatAgent, kind: Int) {

    /**
     * The list is computed once, when the object is constructed, and kind is not kept as a
     * property, so an instance's group cannot change afterwards. For example, kind 1 yields four
     * tools and kind 2 yields two. Any other value, such as 0, 3 or -1, yields the nine app-state
     * and navigation tools.
     */
    val tools: List<ToolEntry> = when (kind) {
        // All four tools in this group use the same fileIdSchema and go through outputFileResult.
        // They differ only in the OutputFileRequest they pass and in the lambda that produces the
        // success text.
        1 -> buildList {
            // Output-file actions, all keyed by the `compressedFileId` from a
            // job_updated event.
            add(
                ToolEntry(
                    ToolSpec(
                        name = "compression_play_output",
                        description = "Play a COMPRESSED output video in the app's player. Takes the " +
                            "`compressedFileId` of a completed compression (the `compressedFileId` field " +
                            "of the job_updated success event). Use when the user asks to play, watch, " +
                            "preview, or open a video they just compressed. Relay the returned `outcome`: " +
                            "on `unknownFile`, ask which compression they mean instead of guessing an id.",
                        inputSchema = fileIdSchema(),
                    ),
                ) { args ->
                    outputFileResult(args, OutputFileRequest.OPEN_COMPRESSED) {
                        "Opening the video in the app player — tell the user it's playing. Relay a warm 1-2 sentence closing to the user."
                    }
                },
            )
            // As with the play tool, this lambda ignores its Boolean. The same text is therefore
            // used whether the action comes back as OK or CONFIRM_SHOWN.
            add(
                ToolEntry(
                    ToolSpec(
                        name = "compression_compare_with_original",
                        description = "Open a side-by-side BEFORE/AFTER comparison of a compressed output " +
                            "and its original input, by `compressedFileId`. Use when the user asks to " +
                            "compare, see the difference, or check the quality against the original. The " +
                            "original source is known only for files compressed in THIS chat — on " +
                            "`originalUnknown`, tell the user the original isn't available to compare " +
                            "rather than pretending it opened.",
                        inputSchema = fileIdSchema(),
                    ),
                ) { args ->
                    outputFileResult(args, OutputFileRequest.COMPARE_WITH_ORIGINAL) {
                        "Opening the before/after comparison. Relay a warm 1-2 sentence closing to the user."
                    }
                },
            )
            // outputFileResult calls this lambda with false to build the OK message and with true
            // to build the CONFIRM_SHOWN message. For this tool, an OK outcome therefore carries
            // the "not performed" text, while CONFIRM_SHOWN carries the confirm-in-app text.
            add(
                ToolEntry(
                    ToolSpec(
                        name = "compression_delete_output",
                        description = "Delete a COMPRESSED output file by `compressedFileId`. DESTRUCTIVE " +
                            "and irreversible: call this ONLY after the user has explicitly confirmed the " +
                            "deletion in a PRIOR message — never in the same turn you offer it, and never " +
                            "guess an id. This deletes only the app's compressed output, NOT the user's " +
                            "original video (use compression_delete_original for that). The app ALWAYS " +
                            "shows its own confirm dialog, so a successful call returns `confirmShown`, " +
                            "not `ok` — relay the returned `outcome` and never state the file is gone " +
                            "until the user says they confirmed.",
                        inputSchema = fileIdSchema(),
                    ),
                ) { args ->
                    outputFileResult(args, OutputFileRequest.DELETE_COMPRESSED) { shown ->
                        if (shown) {
                            "The app is showing a confirmation dialog for the compressed output. Ask the user to confirm in the app, then tell them the file is deleted only once they confirm. Relay a warm 1-2 sentence closing to the user."
                        } else {
                            "Deletion was not performed. Relay a warm 1-2 sentence closing to the user."
                        }
                    }
                },
            )
            // This uses the same true/false split as the compressed-output delete. The other
            // outcomes named in the description, such as originalUnknown and outputMissing, get
            // their messages from buildOutcome rather than from this lambda.
            add(
                ToolEntry(
                    ToolSpec(
                        name = "compression_delete_original",
                        description = "Delete the ORIGINAL input video that produced a compressed output, " +
                            "identified by that output's `compressedFileId` (e.g. to free space after " +
                            "keeping the smaller version). DESTRUCTIVE and irreversible: call this ONLY " +
                            "after the user explicitly confirms in a PRIOR message. It deletes the user's " +
                            "SOURCE video from their device, and Android shows its own system delete " +
                            "confirmation too. On `confirmShown`, tell the user to confirm the system " +
                            "dialog; on `originalUnknown`, the source isn't available to delete; on " +
                            "`outputMissing`, the compressed replacement is already gone, so deleting the " +
                            "original would leave the user with NO copy — say so instead of retrying.",
                        inputSchema = fileIdSchema(),
                    ),
                ) { args ->
                    outputFileResult(args, OutputFileRequest.DELETE_ORIGINAL) { shown ->
                        if (shown) {
                            "The system delete confirmation for the original video is open. Ask the user to confirm it on the device, then tell them the original is deleted only once they confirm. Relay a warm 1-2 sentence closing to the user."
                        } else {
                            "Deletion was not performed. Relay a warm 1-2 sentence closing to the user."
                        }
                    }
                },
            )
        }

        // Both job-control tools read and validate jobId the same way before asking the job
        // manager anything.
        2 -> buildList {
            // Cancel a running compression and report the actual outcome.
            add(
                ToolEntry(
                    ToolSpec(
                        name = "compression_cancel_compression",
                        description = "Abort a running compression job by its jobId. The result's `outcome` " +
                            "reports what ACTUALLY happened: `cancelling` (the job was running and is now " +
                            "stopping) or `alreadySucceeded` / `alreadyFailed` / `alreadyCancelled` / " +
                            "`unknownJob` (there was nothing to cancel). Relay the truth to the user — do " +
                            "NOT say a job was cancelled if the outcome says it had already finished.",
                        inputSchema = buildJsonObject {
                            put("type", "object")
                            put(
                                "properties",
                                buildJsonObject {
                                    put(
                                        "jobId",
                                        buildJsonObject {
                                            put("type", "string")
                                            put("description", "The id of the running job to cancel.")
                                        },
                                    )
                                },
                            )
                            // Setting required together with additionalProperties false tells the
                            // model's side that jobId must be present and that no other keys are
                            // allowed. The handler below still validates the argument itself.
                            put("required", buildJsonArray { add(JsonPrimitive("jobId")) })
                            put("additionalProperties", false)
                        },
                    ),
                ) { args: JsonObject ->
                    val jobId = (args["jobId"] as? JsonPrimitive)?.content?.trim()
                    // The as? cast turns an absent key, or an object or array value, into null.
                    // The trim turns a whitespace-only id into a blank string. Either case ends up
                    // here as an error result that asks the model to satisfy the schema, and no
                    // call is made to the job manager.
                    if (jobId.isNullOrBlank()) {
                        ToolResult(
                            output = "{\"error\":\"Missing jobId. Satisfy the schema before retrying.\"}",
                            isError = true,
                        )
                    } else {
                        // If the agent is not an IvaJobManager, or the call yields null, the
                        // outcome falls back to UNKNOWN_JOB. The model is then told that the id is
                        // unknown rather than receiving an error.
                        val action = (agent as? IvaJobManager)?.performCancelCompression(jobId)
                            ?: CancelJobAction.UNKNOWN_JOB
                        // The object builder JSON-escapes every string, including the supplied `jobId`.
                        ToolResult(
                            output = buildJsonObject {
                                put("jobId", jobId)
                                // wire is the string form of the outcome sent to the model. It is
                                // the value the tool description tells the model to relay, for
                                // example cancelling or alreadySucceeded.
                                put("outcome", action.wire)
                                put(
                                    "message",
                                    when (action) {
                                        // This when is used as an expression and has no else
                                        // branch. Kotlin accepts that only if the five cases cover
                                        // every value of the type, so adding a new value forces a
                                        // new message here.
                                        CancelJobAction.CANCELLING ->
                                            "Cancellation requested — the job was stopping and is now marked cancelled. Relay a warm 1-2 sentence closing to the user."
                                        CancelJobAction.ALREADY_SUCCEEDED ->
                                            "That job had already finished successfully — it was NOT cancelled. Tell the user it completed instead."
                                        CancelJobAction.ALREADY_FAILED ->
                                            "That job had already failed — there was nothing to cancel."
                                        CancelJobAction.ALREADY_CANCELLED ->
                                            "That job had already been cancelled."
                                        // Besides a real unknown id, this branch is also reached
                                        // through the fallback used when the agent is not a job
                                        // manager.
                                        CancelJobAction.UNKNOWN_JOB ->
                                            "No job with that id is known. Ask the user which compression they mean; do not guess an id."
                                    },
                                )
                            }.toString(),
                            isError = false,
                        )
                    }
                },
            )

            // Read back live job state by jobId.
            add(
                ToolEntry(
                    ToolSpec(
                        name = "compression_get_job_status",
                        description = "Report the current status of a compression job by its jobId. A job " +
                            "is a list of files (a single compression is a list of one), so this returns " +
                            "one entry per file with its `state` (queued / running / success / failed / " +
                            "cancelled, or `finished` for a file that settled but whose outcome the app " +
                            "no longer retains — report it as done, not as succeeded). A running file also " +
                            "has `progressPercent` and `currentSizeBytes`; a successful file has " +
                            "`outputBytes`, `originalBytes`, and `savedPercent`; a failed file has `error`. " +
                            "Use when the user asks how a compression is going, whether it finished, or how " +
                            "a batch's files turned out — derive any counts (how many succeeded / failed / " +
                            "etc.) from the list. If `files` is empty, no job with that id exists in this chat.",
                        inputSchema = buildJsonObject {
                            put("type", "object")
                            put(
                                "properties",
                                buildJsonObject {
                                    put(
                                        "jobId",
                                        buildJsonObject {
                                            put("type", "string")
                                            put(
                                                "description",
                                                "The id of the compression job to check — the jobId from compression_compress_video or a job_updated event.",
                                            )
                                        },
                                    )
                                },
                            )
                            // This is the same required-and-closed shape as the cancel tool's
                            // schema. The handler below repeats the blank check regardless.
                            put("required", buildJsonArray { add(JsonPrimitive("jobId")) })
                            put("additionalProperties", false)
                        },
                    ),
                ) { args: JsonObject ->
                    val jobId = (args["jobId"] as? JsonPrimitive)?.content?.trim()
                    // The extraction and the check mirror the cancel tool. An id of "  42 " is
                    // trimmed to "42", and an id of "   " produces the error result.
                    if (jobId.isNullOrBlank()) {
                        ToolResult(
                            output = "{\"error\":\"Missing jobId. Satisfy the schema before retrying.\"}",
                            isError = true,
                        )
                    } else {
                        // orEmpty turns a null snapshot, including the case where the agent is not
                        // an IvaJobManager, into an empty list. The response then carries files:
                        // [], which the tool description tells the model means no such job exists
                        // in this chat.
                        val items = (agent as? IvaJobManager)?.jobStatusSnapshot(jobId).orEmpty()
                        val files = items
                        // The sequence maps items lazily, and it is materialized only by toList
                        // when the files array is built below.
                        val entries =
                            files.asSequence().map { element ->
                                buildJsonObject {
                                    // index, fileName and state are written for every entry. Each
                                    // optional field is added only when it is non-null. For
                                    // example, a running file with progress 40 and a current size
                                    // gets progressPercent and currentSizeBytes, but no
                                    // outputBytes or error keys at all, rather than keys set to
                                    // null.
                                    put("index", element.index)
                                    put("fileName", element.fileName)
                                    put("state", element.state)
                                    element.progressPercent?.let { put("progressPercent", it) }
                                    element.currentSizeBytes?.let { put("currentSizeBytes", it) }
                                    element.outputBytes?.let { put("outputBytes", it) }
                                    element.originalBytes?.let { put("originalBytes", it) }
                                    element.savedPercent?.let { put("savedPercent", it) }
                                    element.error?.let { put("error", it) }
                                }
                            }
                        ToolResult(
                            output = buildJsonObject {
                                put("jobId", jobId)
                                // The files keep the order of the snapshot list, and each file's
                                // index field is copied from the item rather than from its
                                // position.
                                put("files", JsonArray(entries.toList()))
                            }.toString(),
                            isError = false,
                        )
                    }
                },
            )
        }

        else -> buildList {
            // Discovery / app state
            add(
                ToolEntry(
                    ToolSpec(
                        name = "app_get_subscription_status",
                        description = "Returns the user's current subscription state: whether they're subscribed, whether it's a lifetime purchase, and (if known) the product title and expiration date. Call when the user asks about their subscription, premium status, or expiration date.",
                        inputSchema = emptySchema(),
                    ),
                ) {
                    // plan and isSubscribed both come from this one flag. A true value gives plan
                    // "premium" and isSubscribed true; false gives plan "free" and isSubscribed
                    // false. isLifetime is written as a constant false.
                    val isPremium = PremiumState.isPremium()
                    ToolResult(
                        output = buildJsonObject {
                            put("plan", if (isPremium) "premium" else "free")
                            put("isSubscribed", isPremium)
                            put("isLifetime", false)
                        }.toString(),
                        isError = false,
                    )
                },
            )
            add(
                ToolEntry(
                    ToolSpec(
                        name = "app_get_output_info",
                        description = "Returns a summary of the saved compressed videos in the app's output directory: total file count and total size on disk in MB. Use when the user asks where their compressed videos are saved, how many they have, or how much space they're using. For a per-file listing of recent jobs use app_get_recent_jobs instead.",
                        inputSchema = emptySchema(),
                    ),
                ) {
                    // The snapshot is read inside withContext on Dispatchers.IO, so the handler
                    // suspends until it returns and then serializes the count and size fields
                    // unchanged.
                    val info = withContext(Dispatchers.IO) { agent.outputInfoSnapshot() }
                    ToolResult(
                        output = buildJsonObject {
                            put("outputCount", info.outputCount)
                            put("totalSizeMB", info.totalSizeMB)
                            // directoryHint is fixed text that points the model at the navigation
                            // tool, which is built later in this same group.
                            put("directoryHint", "Saved outputs are visible in the app's Outputs screen — call app_open_output_directory to open it.")
                        }.toString(),
                        isError = false,
                    )
                },
            )
            add(
                ToolEntry(
                    ToolSpec(
                        name = "app_get_features",
                        description = "List the features this app offers (e.g. video compression, video editor, outputs). NOTE: only video compression can actually be run from chat; the other features exist in the app but cannot be launched from this conversation. Use this to answer questions like \"what can this app do?\".",
                        inputSchema = emptySchema(),
                    ),
                ) {
                    ToolResult(
                        output = """{"features":[{"id":"video_compression","opensInChat":true,"description":"Compress a single video to a target size using mobile-ffmpeg on the device."},{"id":"video_editor","opensInChat":false,"description":"Trim and edit videos with watermark options. Available in the app, but must be opened there \u2014 it cannot be launched from chat."},{"id":"outputs","opensInChat":false,"description":"Browse, share, and delete compressed videos produced by the app. Opened from the app's Outputs screen \u2014 it cannot be launched from chat."}],"note":"Only video compression can be run from chat; other features are available in the app screens."}""",
                        isError = false,
                    )
                },
            )
            add(
                ToolEntry(
                    ToolSpec(
                        name = "app_get_recent_jobs",
                        description = "Returns the most recent compressed video output files (the app does not keep a separate job history — each saved output file IS a completed job). Each entry: fileName, sizeMB, durationSeconds, savedAt (ISO-8601). Use when the user asks about a recent compression, 'where's my last video', or to confirm a job completed. Sorted newest-first.",
                        inputSchema = buildJsonObject {
                            // This schema has only type and an empty properties object, the same
                            // shape emptySchema produces. Like emptySchema, it omits
                            // additionalProperties.
                            put("type", "object")
                            put("properties", JsonObject(emptyMap()))
                        },
                    ),
                ) {
                    // The entries keep the order of the list returned by recentJobsSnapshot,
                    // because this handler does not sort them. count is simply the size of that
                    // list, so an empty snapshot gives count 0 and an empty jobs array.
                    val jobs = withContext(Dispatchers.IO) { agent.recentJobsSnapshot() }
                    ToolResult(
                        output = buildJsonObject {
                            put("count", jobs.size)
                            put("note", "The app does not maintain a separate job history; the most recent entries are the app's compressed output files, newest first.")
                            put(
                                "jobs",
                                buildJsonArray {
                                    // Each job serializes itself through its own toJson, so the
                                    // per-entry keys are decided there, not in this handler.
                                    jobs.forEach { add(it.toJson()) }
                                },
                            )
                        }.toString(),
                        isError = false,
                    )
                },
            )
            add(
                ToolEntry(
                    ToolSpec(
                        name = "app_get_storage_info",
                        description = "Returns device storage info: total capacity, free space, and the app's own output folder usage. Use when the user asks about device storage, free space, whether they have room to compress, or how much space the app is using. Sizes are in GB (device) and MB (app output) — both reported as numbers.",
                        inputSchema = emptySchema(),
                    ),
                ) {
                    // The storage figures are passed through unchanged, with no unit conversion
                    // here. The GB and MB values in the output are whatever the snapshot fields
                    // hold.
                    val storage = withContext(Dispatchers.IO) { agent.storageSnapshot() }
                    ToolResult(
                        output = buildJsonObject {
                            put("deviceTotalGB", storage.deviceTotalGB)
                            put("deviceFreeGB", storage.deviceFreeGB)
                            put("deviceFreePercent", storage.deviceFreePercent)
                            put("appOutputUsageMB", storage.appOutputUsageMB)
                            put("appOutputCount", storage.appOutputCount)
                            // status is copied as the snapshot supplies it. This handler adds no
                            // interpretation of the free-space numbers.
                            put("status", storage.status)
                        }.toString(),
                        isError = false,
                    )
                },
            )

            // Navigation tools emit the target screen on the agent's screen flow.
            add(
                ToolEntry(
                    ToolSpec(
                        name = "app_open_purchase_screen",
                        description = "Opens the in-app purchase / paywall screen so the user can upgrade to premium. Use when the user asks to upgrade, subscribe, buy premium, remove ads, or unlock locked features.",
                        inputSchema = emptySchema(),
                    ),
                ) {
                    (agent as IvaJobManager).jobEvents?.tryEmit(IvaHostScreen.PURCHASE)
                    // The purchase screen is requested by emitting IvaHostScreen.PURCHASE on the
                    // agent's jobEvents flow. The screen change happens wherever that flow is
                    // collected, and this handler returns the shared opened acknowledgement.
                    buildOpenResult()
                },
            )
            add(
                ToolEntry(
                    ToolSpec(
                        name = "app_open_settings",
                        description = "Opens the app's Settings screen. Use when the user asks to change app settings, manage their account, restore purchases, change language, view the privacy policy, or view terms of service.",
                        inputSchema = emptySchema(),
                    ),
                ) {
                    (agent as IvaJobManager).jobEvents?.tryEmit(IvaHostScreen.SETTINGS)
                    // This follows the same pattern as the purchase tool, with the SETTINGS
                    // target.
                    buildOpenResult()
                },
            )
            add(
                ToolEntry(
                    ToolSpec(
                        name = "app_open_output_directory",
                        description = "Opens the saved-outputs screen where the user can see, share, or delete their previously compressed videos. Use when the user asks to see their compressed videos, find a previous output, or manage their saved files.",
                        inputSchema = emptySchema(),
                    ),
                ) {
                    (agent as IvaJobManager).jobEvents?.tryEmit(IvaHostScreen.OUTPUTS)
                    // This follows the same pattern, with the OUTPUTS target. It is the screen
                    // that the directoryHint of app_get_output_info refers to.
                    buildOpenResult()
                },
            )
            add(
                ToolEntry(
                    ToolSpec(
                        name = "app_highlight_import_button",
                        description = "Pulses the import (+) button in the chat composer to show the user where to tap. This is the IN-CHAT route only — importing files for YOU to compress. Call it in the same turn when your reply's MAIN instruction is to import into this chat, including after compression when the user chooses \"Compress another\". Do NOT call it when the user is working in the app's own flow — picking on a screen, or already holding a selection there — nor when importing is only an aside you mention in passing. Do not only describe the button; call this tool before or alongside that reply. Takes no arguments. This tool accompanies a reply and never substitutes for one: if the user asked where something is, what a screen shows, what a setting is, what changed, or what they were recently doing, call app_describe_ui first and answer from its result — highlighting alone is not an answer to a question about the app.",
                        inputSchema = emptySchema(),
                    ),
                ) {
                    // Unlike the navigation tools, the highlight goes out on batchEvents, which is
                    // used without a null check. The result echoes the target's toolValue so the
                    // model can see which button was pulsed.
                    val target = ChatButtonHighlightTarget.IMPORT
                    (agent as IvaJobManager).batchEvents.tryEmit(target)
                    ToolResult(
                        output = buildJsonObject { put("highlighted", target.toolValue) }.toString(),
                        isError = false,
                    )
                },
            )
        }
    }

    /**
     * These helpers are shared by the tool handlers above. The private ones are reachable only
     * from inside this class.
     */
    companion object {
        /**
         * Returns null when the key is absent, when the value is JSON null, or when the value is
         * blank. Unlike the jobId handling, it does not trim, so " abc " is passed on with its
         * spaces.
         */
        private fun readFileId(args: JsonObject): String? =
            args["compressedFileId"]?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotBlank() }

        /**
         * Builds a new schema object on each call. Every output-file tool therefore gets its own
         * instance, all of the same shape.
         */
        private fun fileIdSchema(): JsonObject =
            buildJsonObject {
                put("type", "object")
                put(
                    "properties",
                    buildJsonObject {
                        put(
                            "compressedFileId",
                            buildJsonObject {
                                put("type", "string")
                                put(
                                    "description",
                                    "The compressedFileId of a finished compression (the `compressedFileId` field of a job_updated success event). Copy it verbatim — it cannot be invented.",
                                )
                            },
                        )
                    },
                )
                // Marking compressedFileId as required, and closing the object to other keys, asks
                // the model for exactly one argument. readFileId still guards against a call that
                // lacks it.
                put("required", buildJsonArray { add(JsonPrimitive("compressedFileId")) })
                put("additionalProperties", false)
            }

        /** Routes an output-file tool by [request] and maps the result. */
        private suspend fun ChatToolRegistry.outputFileResult(
            args: JsonObject,
            request: OutputFileRequest,
            onOk: (Boolean) -> String,
        ): ToolResult {
            // This is declared as an extension on ChatToolRegistry so that the companion helper
            // can reach the instance's private agent. A missing or blank id returns an error
            // before the agent is called.
            val id = readFileId(args)
            return if (id == null) {
                ToolResult(
                    output = "{\"error\":\"Missing compressedFileId. The call must include a non-blank compressedFileId from a previous job_updated event.\"}",
                    isError = true,
                )
            } else {
                // Both onOk(false) and onOk(true) are evaluated before buildOutcome runs, although
                // only one of them can be used. When the agent is not an IvaJobManager, or the
                // call yields null, the outcome becomes UNKNOWN_FILE.
                buildOutcome(
                    fileId = id,
                    action = (agent as? IvaJobManager)?.performOutputFileAction(id, request)
                        ?: OutputFileAction.UNKNOWN_FILE,
                    okMessage = onOk(false),
                    confirmMessage = onOk(true),
                )
            }
        }

        /** Maps an [OutputFileAction] to the wire payload + a host-facing message. */
        fun buildOutcome(
            fileId: String,
            action: OutputFileAction,
            okMessage: String,
            confirmMessage: String,
        ): ToolResult {
            // Every outcome produces the same three keys: compressedFileId, outcome and message.
            // The result is returned with isError false even for UNKNOWN_FILE or OUTPUT_MISSING,
            // so problems reach the model through the outcome value, not through the error flag.
            val payload = buildJsonObject {
                put("compressedFileId", fileId)
                put("outcome", action.wire)
                put(
                    "message",
                    when (action) {
                        // OK and CONFIRM_SHOWN use the texts supplied by the caller, while the
                        // other outcomes use fixed texts. The when has no else branch, so every
                        // value of the type must be listed.
                        OutputFileAction.OK -> okMessage
                        OutputFileAction.CONFIRM_SHOWN -> confirmMessage
                        OutputFileAction.UNKNOWN_FILE ->
                            "No compressed file with that id is known in this chat. Ask the user which compression they mean (or re-run it); do not guess an id."
                        OutputFileAction.OUTPUT_MISSING ->
                            "That compressed file no longer exists on the device — it may already have been deleted or moved."
                        OutputFileAction.ORIGINAL_UNKNOWN ->
                            "The original source for that output isn't known in this chat, so this can't be done."
                        OutputFileAction.ORIGINAL_MISSING ->
                            "The original source file no longer exists on the device."
                    },
                )
            }
            // The JSON object is serialized to its string form, which is what ToolResult carries
            // as output.
            return ToolResult(output = payload.toString(), isError = false)
        }

        /**
         * Empty `{object, properties:{}}` schema for tools that accept no
         * arguments.
         */
        fun emptySchema(): JsonObject =
            buildJsonObject {
                // This is the same shape used inline by the recent-jobs tool. No required list is
                // given, so the model may call these tools with an empty argument object.
                put("type", "object")
                put("properties", buildJsonObject { })
            }

        /**
         * Builds the standard `{opened:true}` ToolResult returned by the
         * navigation tools after they emit a [IvaHostScreen] event.
         */
        fun buildOpenResult(): ToolResult =
            ToolResult(
                output = buildJsonObject { put("opened", true) }.toString(),
                isError = false,
            )
    }
}
