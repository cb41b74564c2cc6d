package app.runhistory

import org.json.JSONObject

/**
 * `run_history` — newest-first scan across every entry of every run in
 * memory. Each given filter (node, k, via, c, who) must appear in the stored
 * entry as its `"key":"value"` text and then equal that field of the parsed
 * entry exactly. A hit is the stored entry verbatim, tagged with its run and
 * absolute index. A run id, when given, limits the scan to that run.
 */
internal class RunHistoryAction(
    private val runId: String?,
    private val node: String?,
    private val key: String?,
    private val via: String?,
    private val c: String?,
    private val message: String?,
) : () -> Any? {

    override fun invoke(): Any? = runCatching {
        // Checked before the loaded flag so a missing writer is never reported as history still
        // loading.
        if (WorkflowHistory.writer == null) return@runCatching "{" +
            "\"writer\":false," +
            "\"note\":\"No workflow history writer is installed in this build. This is NOT evidence that nothing happened — do not tell the user anything about past runs.\"" +
            "}"

        if (!WorkflowHistory.loaded) return@runCatching "{" +
            "\"writer\":true," +
            "\"ready\":false," +
            "\"note\":\"History is still loading from disk. Ask again in a moment; do NOT conclude anything from this response — it is not an empty history.\"" +
            "}"

        // Cap on hits per response.
        val maxHits = 100

        val args = listOfNotNull(
            node?.let { "node" to it },
            key?.let { "k" to it },
            via?.let { "via" to it },
            c?.let { "c" to it },
            message?.let { "who" to it },
        )
        // Each filter as it appears in the serialized entry text.
        val needles = args.map { (name, value) -> "\"$name\":${JSONObject.quote(value)}" }

        // Snapshot copies, newest run first; each run's lines are then
        // scanned from the end.
        val runs = synchronized(WorkflowHistory.lock) {
            // Lines are copied under the lock so the scan and the JSON parsing below run without
            // holding it.
            WorkflowHistory.entries.asReversed().map { run ->
                Triple(run.title, run.droppedEntries, ArrayList(run.entries))
            }
        }
        val hits = ArrayList<Triple<String?, Int, String>>()
        var scanned = 0
        var complete = true
        var stoppedAt: String? = null
        scan@ for ((id, base, lines) in runs) {
            if (runId != null && id != runId) continue
            scanned++
            for (i in lines.indices.reversed()) {
                val line = lines[i]
                // Text prefilter; the exact field match runs on the parsed hits below.
                if (!needles.all { line.contains(it) }) continue
                // Checked before adding, so the cap stops the scan only once a 101st prefilter hit
                // exists; with exactly 100 hits the scan finishes and stays complete.
                if (hits.size >= maxHits) {
                    complete = false
                    stoppedAt = id
                    break@scan
                }
                // The absolute index is the run's base index plus the position in the in-memory
                // copy, e.g. base 40 and position 3 give 43.
                hits.add(Triple(id, base + i, line))
            }
            // This run was searched to its end; it is the oldest reached so far.
            stoppedAt = id
        }
        val matched = ArrayList<Triple<String?, Int, String>>()
        for (hit in hits) {
            val matches = try {
                val entry = JSONObject(hit.third)
                // Confirms the prefilter's text hit is the top-level field with an exact value; a
                // needle can also occur inside a nested object or an escaped string. Unparseable
                // lines count as non-matches.
                args.all { (name, value) -> entry.optString(name) == value }
            } catch (e: Throwable) {
                false
            }
            if (matches) matched.add(hit)
        }

        // The empty cases come first: a capped scan whose hits all failed the exact match still
        // reports no match, not truncation.
        val note = when {
            // stoppedAt stays null only when no run was searched to its end, either because memory
            // is empty or because no run has the given id.
            matched.isEmpty() && stoppedAt == null ->
                "No runs are in memory to search."
            matched.isEmpty() ->
                "No entry in memory matched. Memory holds runs back to $stoppedAt; older runs are on disk only, so this is not proof it never happened."
            !complete ->
                "The scan stopped at the hit cap, so this is NOT exhaustive — it reached run $stoppedAt and searched no further back. Narrow the filters before concluding."
            else ->
                "Newest first, across every run in memory back to $stoppedAt. Each hit carries its run and its absolute index — pass both to the run reader for the surrounding entries."
        }

        // One buffer, assembled directly. Entry lines are stored JSON and
        // embed verbatim; the id strings and the note go through
        // JSONObject.quote.
        val out = StringBuilder(256)
        // Each "e" is appended without quoting, so the output is valid JSON only when every stored
        // line is itself a JSON value.
        out.append("{\"matches\":[")
        matched.forEachIndexed { i, (id, entry, line) ->
            if (i > 0) out.append(',')
            out.append("{\"run\":").append(if (id == null) "null" else JSONObject.quote(id))
                .append(",\"i\":").append(entry).append(",\"e\":").append(line).append('}')
        }
        out.append("],\"count\":").append(matched.size)
            .append(",\"runs_scanned\":").append(scanned)
            .append(",\"oldest_run_reached\":").append(if (stoppedAt == null) "null" else JSONObject.quote(stoppedAt))
            .append(",\"truncated\":").append(!complete)
            .append(",\"note\":").append(JSONObject.quote(note)).append('}')
        out.toString()
    }.getOrElse {
        "{" +
            "\"writer\":true," +
            "\"note\":\"History could not be read right now. Say so rather than concluding that nothing happened.\"" +
            "}"
    }
}
