/*
 * Answers a run_list request with a JSON string. It first checks that a history writer is
 * installed and loaded, then, holding WorkflowHistory.lock, walks WorkflowHistory.entries from the
 * end and builds one object per run until the clamped limit is reached. Any exception along the
 * way returns a fixed note instead.
 */
package app.runhistory

import org.json.JSONArray
import org.json.JSONObject

/**
 * `run_list` — one line per recorded run, newest first. `limit` is clamped
 * into 1..50.
 */
internal class RunListAction(private val limit: Int) : () -> Any? {

    override fun invoke(): Any? = runCatching {
        if (WorkflowHistory.writer == null) return@runCatching "{" +
            "\"writer\":false," +
            "\"note\":\"No workflow history writer is installed in this build. This is NOT evidence that nothing happened — do not tell the user anything about past runs.\"" +
            "}"

        // Installed, but not loaded from disk yet.
        if (!WorkflowHistory.loaded) return@runCatching "{" +
            "\"writer\":true," +
            "\"ready\":false," +
            "\"note\":\"History is still loading from disk. Call run_list again in a moment; do NOT conclude anything from this response — it is not an empty history.\"" +
            "}"

        // For example, a limit of 0 or below gives one run, and 80 gives 50.
        val cap = limit.coerceIn(1, 50)
        val runs = JSONArray()
        // The lock covers both the walk over entries and each run's field reads and describe call.
        synchronized(WorkflowHistory.lock) {
            // Newest first.
            for (run in WorkflowHistory.entries.asReversed()) {
                if (runs.length() >= cap) break
                runs.put(JSONObject().apply {
                    // A null title becomes JSON null, so every object still carries an id key.
                    put("id", run.title ?: JSONObject.NULL)
                    if (run.enabled) put("id_synthetic", true)
                    run.path?.let { put("started", it) }
                    run.mimeType?.let { put("entry", it) }
                    // Unfinished runs report "in progress".
                    put("status", if (run.flagged) run.label ?: "unknown" else "in progress")
                    put("entries", run.height)
                    put("summary", WorkflowHistory.describe(run))
                })
            }
        }

        JSONObject().apply {
            put("writer", true)
            put("ready", true)
            put("runs", runs)
            // An empty array still reports ready as true and adds this note.
            if (runs.length() == 0) put("note", "No runs recorded yet.")
        }.toString()
    }.getOrElse {
        "{" +
            "\"writer\":true," +
            "\"note\":\"History could not be read right now. Say so rather than concluding that nothing happened.\"" +
            "}"
    }
}
