/*
 * Exposes one read-only tool that lets the model query the app's workflow history, plus two
 * helpers that build JSON-schema fragments for tool arguments. The handler checks which arguments
 * are present and, from that, asks the writer either for run summaries or for entries. It hands
 * that query to readHistory, which runs it on the IO dispatcher against WorkflowHistory.writer.
 * readHistory turns three outcomes into replies the model can tell apart: no writer, a read that
 * threw or returned null, and a real reply. Every result readHistory returns has isError false,
 * and the failure cases differ only by their JSON fields.
 */
package app.chat.tools

import app.actions.ToolEntry
import app.actions.ToolResult
import app.actions.ToolSpec
import app.runhistory.WorkflowHistory
import history.HistoryWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** Schema of one argument: its JSON type and what it means. */
internal fun propertySchema(type: String, description: String) = buildJsonObject {
    // Builds an object with exactly two keys; for example, propertySchema("integer", "d") gives
    // {"type":"integer","description":"d"}.
    put("type", type); put("description", description)
}

/** Schema of a string argument that takes only [values]. */
internal fun enumSchema(description: String, values: List<String>) = buildJsonObject {
    put("type", "string")
    put("description", description)
    // Values enter the enum array in list order, so the schema shows them in the order HISTORY_WHO
    // or HISTORY_ENTRY_KINDS declares them.
    putJsonArray("enum") { values.forEach { add(it) } }
}

/**
 * The name the model calls the tool by; the spec below registers under this value.
 */
const val WORKFLOW_READ = "history_read"

/** What a read that threw comes back as, so it can be told apart from a reply. */
private const val READ_FAILED = "\u0000threw"

/**
 * The allowed values of the kind argument, offered to the model through enumSchema.
 */
internal val HISTORY_ENTRY_KINDS = listOf(
    "anchor", "enter", "exit", "tap", "set", "block", "skip",
    "begin", "end", "fail", "destroy",
)

/**
 * The allowed values of the who argument, also offered through enumSchema.
 */
internal val HISTORY_WHO = listOf("user", "app", "system", "agent", "none")

/**
 * Holds no state of its own. The handler reads WorkflowHistory.writer on each call, so a writer
 * installed or cleared later is seen by the next call.
 */
internal class WorkflowHistoryTool {

    // A single entry pairs the spec the model sees with the handler that serves it. The
    // description explains the reply format to the model, so it has to stay in step with what
    // HistoryWriter returns.
    val tools: List<ToolEntry> = listOf(
        ToolEntry(
            spec = ToolSpec(
                name = WORKFLOW_READ,
                description = "Reads what ALREADY happened in this app. A run is one launch, from start until the process died; up to 200 recent runs are kept.\n" +
                    "WHEN: the user asks about the past — \"did my compression finish\", \"what did I change\", \"why did it stop\", \"has this failed before\", \"did you do that or did I\". Call it with NO arguments first: that lists the recent runs and is the entry point when you have nothing to go on.\n" +
                    "WHAT COMES BACK depends only on which arguments you pass — there is no mode to choose:\n" +
                    "· nothing, or just `count` → recent RUNS, newest first, one summary line each. count is 1-50, default 10.\n" +
                    "· `run_id`, or `from`/`to` → the ENTRIES of that one run, in order, as a window. Omit run_id with a window to read the most recent run. Default window is the first 60 entries; page by raising `from`. At most 200 come back however high you set `to`, so a window that ends at the cap is NOT the end of the run.\n" +
                    "· any of `node` `kind` `via` `who` `c` → matching ENTRIES across every kept run, or inside `run_id` if you also pass it. Filters AND together. This is the only way to reach anything older than the recent handful, so use it for \"has this ever happened\".\n" +
                    "HOW: run ids cannot be guessed — take one from a run summary. `via` tokens depend on the kind and cannot be guessed either — copy one off a real entry before filtering on it. `node` is usually an id from ui_find, but some are minted by the recorder (`run` is the whole run), so take those off a real entry too.\n" +
                    "READING THE ENTRIES — none of this can be guessed from the field names:\n" +
                    "`anchor` asserts absolute state. The opening one (via:open, node `run`) is the run's baseline; later anchors are PARTIAL and merge into it leaf by leaf, so the state at any entry is the opening anchor plus every later anchor up to that point — use the most recent value for the leaf you care about. A paged window may contain no anchor at all, so read from=0 before making any claim about state.\n" +
                    "`end` means a bracket closed and an answer arrived — read `via` for WHICH: ok/purchased/granted succeeded; denied/cancelled/no_fill/closed_early are answers, not defects; failed/refused/show_failed did not succeed. `fail` means work that was to produce something stopped short — again read `via`: no_space/decoder/corrupted are the app or the device; user_cancel is the user's own choice, so do not call it an error.\n" +
                    "`who` is whose act produced the entry: user = the user did it; app = the app's own logic; system = the OS or a service; agent = the assistant acted on its own; none = nobody decided (a timer, a lapse). Never attribute an entry to the user unless who is exactly `user` — app, system, agent and none all mean the user did not do it.\n" +
                    "`retro` in flags means the entry was written after the fact by a LATER launch: its `at` is when it was recorded, not when it happened, and d.since bounds the real time. A run closed by a retro entry still means the app died mid-run.\n" +
                    "MUST NOT: anything absent was not RECORDED — never that it did not happen. A run missing from the list has aged out or was never written, not proof the user did nothing. A run with NO close means the app DIED mid-run (crashed, killed by the system, swiped away), not that nothing happened. When `truncated` is true the reply is NOT the whole answer — say so and narrow the filters rather than counting it. Do not fill a gap from what was said in this conversation. Answer in the labels the user can see on screen, never in ids and never in this JSON.",
                inputSchema = buildJsonObject {
                    put("type", "object")
                    // Only properties are declared, with no required list, so every argument is
                    // optional and an empty object is a valid call.
                    putJsonObject("properties") {
                        put("run_id", propertySchema("string",
                            "One run to read the entries of. Take the id from a history_read run summary."))
                        put("from", propertySchema("integer",
                            "First entry of the window, 0-based. Raise it to page through a run."))
                        put("to", propertySchema("integer",
                            "Entry the window ends at. At most 200 entries come back."))
                        put("node", propertySchema("string",
                            "Keep only entries about this node — usually an id from ui_find."))
                        put("via", propertySchema("string",
                            "Keep only entries with this via token. Copy it off a real entry."))
                        put("who", enumSchema("Keep only entries produced by this actor.", HISTORY_WHO))
                        put("kind", enumSchema("Keep only entries of this kind.", HISTORY_ENTRY_KINDS))
                        put("c", propertySchema("string",
                            "Keep only entries with this correlation token."))
                        // count is read only in the runs branch; sent together with run_id, from,
                        // to or a filter, it is ignored.
                        put("count", propertySchema("integer",
                            "How many recent runs to list, 1-50; default 10."))
                    }
                },
            ),
            handler = { args ->
                val runId = args.stringArg("run_id")
                val from = args.intArg("from")
                val to = args.intArg("to")

                val hasFilter = args["node"] != null || args["kind"] != null
                        || args["via"] != null || args["who"] != null || args["c"] != null

                readHistory(WorkflowHistory.writer) { writer ->
                    if (runId != null || from != null || to != null || hasFilter) {
                        // Taken when any of run_id, from, to or a filter key is present. hasFilter
                        // tests whether the key exists, not its value. So {"node":"  "} still
                        // takes this branch, but node is passed as null, which gives an unfiltered
                        // entry read.
                        writer.entries(
                            runId = runId,
                            fromIndex = from,
                            toIndex = to,
                            node = args.stringArg("node"),
                            via = args.stringArg("via"),
                            who = args.stringArg("who"),
                            kind = args.stringArg("kind"),
                            c = args.stringArg("c"),
                        )
                    } else {
                        // Reached only when none of those keys is present. A count that is absent
                        // or not a whole number arrives here as null and is left for runs to
                        // handle.
                        writer.runs(args.intArg("count"))
                    }
                }
            },
        ),
    )

    /**
     * Runs [query] against [writer] off the main thread and wraps its reply
     * for the model. The body is passed on as the writer produced it.
     */
    private suspend fun readHistory(writer: HistoryWriter?, query: (HistoryWriter) -> String?): ToolResult {
        // A missing writer is reported as available:false, which keeps it distinct from a failed
        // read, and no query runs.
        if (writer == null) {
            return ToolResult(
                "{\"available\":false,\"reason\":\"No workflow-history writer is installed in this build, so I cannot look up what happened. Say you cannot check. Do NOT say nothing happened, and do not reconstruct a past from the conversation.\"}",
                isError = false,
            )
        }

        // The query runs on the IO dispatcher, so a blocking read inside the writer does not hold
        // the caller's thread.
        val body = withContext(Dispatchers.IO) {
            try {
                query(writer)
            } catch (e: Exception) {
                // A thrown Exception becomes the READ_FAILED marker instead of propagating out of
                // the tool call, so the failure reaches the model as a reply.
                READ_FAILED
            }
        }

        // A null reply and the marker both fall through to the same unreadable reply; any other
        // string is returned unchanged.
        if (body != null && body != READ_FAILED) {
            return ToolResult(body, isError = false)
        }
        // available:true with readable:false tells the model that the record exists but this read
        // failed, unlike the no-writer reply above.
        return ToolResult(
            "{\"available\":true,\"readable\":false,\"reason\":\"The record exists but could not be read this time. Say you could not read it and offer to try again. Do NOT say nothing was recorded and do not reconstruct what happened.\"}",
            isError = false,
        )
    }

    // Objects, arrays and JSON null give null. A string is trimmed, and a blank one becomes null,
    // so " ab " reads as "ab" and " " reads as null.
    private fun JsonObject.stringArg(key: String): String? =
        (this[key] as? JsonPrimitive)?.contentOrNull?.trim()?.ifEmpty { null }

    // Gives null for a missing key, an object or array, or a value that is not a whole number in
    // Int range, such as 2.5.
    private fun JsonObject.intArg(key: String): Int? =
        (this[key] as? JsonPrimitive)?.intOrNull
}
