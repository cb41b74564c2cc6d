package app.runhistory

import android.content.Context
import app.cache.InvalidationTracker
import history.HistoryWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicInteger

/**
 * Append-only ledger of workflow entries the agent makes.
 * One JSON line per entry, appended to `files/agent/workflow_history.jsonl`.
 *
 * Entries are grouped into runs kept in memory. That store is bounded
 * (200 runs or 5 MiB, whichever is reached first); the newest run is never dropped.
 * A run is flagged once it ends, once a new run starts after it, or when it is loaded from the file.
 *
 * Writes are fire-and-forget: one [Channel] feeds a coroutine on [Dispatchers.IO]
 * that loads the file, appends lines and trims.
 */
object WorkflowHistory : HistoryWriter {

    val lock = Any()

    // Oldest-first: new runs are appended at the end, runs loaded from the file
    // are inserted at the front. Guarded by [lock].
    val entries = ArrayDeque<SearchItem>()

    @Volatile var session: InvalidationTracker? = null
    val unknownCounter = AtomicInteger(0)

    // Highest "at" stamp handed out; new entries are never stamped below it.
    @Volatile var lastAt = 0L

    // Entry lines queued before the file load finishes, replayed after the loaded runs. Guarded by [lock].
    val pendingLines = ArrayList<String>()

    @Volatile var loaded = false

    /**
     * Idempotent. Spins up the sink and kicks the async file load.
     */
    @Synchronized
    fun start(context: Context) {
        // start is @Synchronized and session is set before the Load event is queued, so the load
        // finds its own session, and a second call returns here and never opens a second channel
        // or writer.
        if (session != null) return
        val appContext = context.applicationContext
        val channel = Channel<BatchItemListener>(Channel.UNLIMITED)
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        val tracker = InvalidationTracker(appContext, channel, scope)
        scope.launch {
            // This one consumer serializes all file writes, loads and trims for the session.
            for (event in channel) handle(appContext, event)
        }
        // Load is the first event in the channel and the single consumer handles events in order,
        // so any later Append or Trim runs only after the file has been read.
        session = tracker
        channel.trySend(WrappedKey(tracker))
    }

    fun handle(context: Context, event: BatchItemListener) {
        when (event) {
            is WrappedKey -> {
                val tracker = event.key
                var newestAt = 0L
                var fileBytes = 0L
                try {
                    fileBytes = File(File(context.filesDir, "agent"), "workflow_history.jsonl").length() +
                        WorkflowHistory2.tempFile(context).length()
                } catch (_: Throwable) {
                }
                // 5242880 is 5 MiB. The log and its journal are compacted before reading, so the
                // lines below come from the compacted file.
                if (fileBytes > 5242880L) {
                    WorkflowHistory2.trimHistory(context)
                }
                // The file is read under WorkflowHistory2.lock, the same lock the Append branch holds,
                // so a half-written append is never read.
                val lines: List<String> = synchronized(WorkflowHistory2.lock) {
                    try {
                        val file = File(File(context.filesDir, "agent"), "workflow_history.jsonl")
                        if (!file.exists()) {
                            emptyList()
                        } else {
                            file.bufferedReader().use { reader ->
                                reader.lineSequence()
                                    .map(TrimFunction.trimmer)
                                    .filter { it.isNotEmpty() }
                                    .toList()
                            }
                        }
                    } catch (_: Throwable) {
                        emptyList()
                    }
                }
                val openingLines = WorkflowHistory2.anchorIndices(lines).toHashSet()
                val loadedRuns = ArrayDeque<SearchItem>()
                lines.forEachIndexed { index, line ->
                    try {
                        val json = JSONObject(line)
                        newestAt = maxOf(newestAt, json.optLong("at"))
                        // Lines are re-serialized with json.toString(), so they match the form
                        // addEntry stores and the anchor substring test in appendToRuns.
                        appendToRuns(loadedRuns, json, json.toString(), index in openingLines)
                    } catch (_: Throwable) {
                    }
                }
                // Every loaded run is flagged, including the last one, even if it never recorded
                // an end.
                for (item in loadedRuns) {
                    item.flagged = true
                }
                synchronized(lock) {
                    // A load from an earlier session is dropped. This return leaves handle, not
                    // just the lock block.
                    if (session !== tracker) return
                    val knownIds = HashSet<String>()
                    for (item in entries) {
                        val id = item.title
                        if (id != null) knownIds.add(id)
                    }
                    // Runs already held in memory win over their copies from the file.
                    loadedRuns.removeAll { item -> item.title?.let { it in knownIds } == true }
                    // Loaded runs are older than anything added since start, so they go in front
                    // to keep the deque oldest-first.
                    entries.addAll(0, loadedRuns)
                    // This raises lastAt above every stamp in the file, so replayed and new
                    // entries are never stamped earlier.
                    lastAt = maxOf(lastAt, newestAt)
                    for (line in pendingLines) {
                        try {
                            val json = JSONObject(line)
                            // Replaying through addEntry appends each line to the file again and
                            // may queue a Trim.
                            addEntry(tracker, json, WorkflowHistory2.anchorIndices(listOf(json.toString())).isNotEmpty())
                        } catch (_: Throwable) {
                        }
                    }
                    pendingLines.clear()
                    loaded = true
                }
                trimRuns(context)
            }
            is NamedSource -> synchronized(WorkflowHistory2.lock) {
                try {
                    val trimmed = event.name.trim()
                    if (trimmed.isNotEmpty()) {
                        // Embedded newlines would split one entry across JSONL lines.
                        val singleLine = trimmed.replace('\n', ' ').replace('\r', ' ')
                        File(context.filesDir, "agent").mkdirs()
                        // The leading newline keeps this entry apart from a previous line that
                        // lacks a trailing newline. The blank line it can leave is filtered out on
                        // load.
                        val bytes = ("\n" + singleLine + "\n").toByteArray(Charsets.UTF_8)
                        FileOutputStream(File(File(context.filesDir, "agent"), "workflow_history.jsonl"), true).use {
                            it.write(bytes)
                        }
                    }
                } catch (_: Throwable) {
                }
            }
            is EmptySource -> trimRuns(context)
        }
    }

    fun nodeOf(line: String): String? {
        return try {
            val node = JSONObject(line).optString("node")
            // Lines that open a run all share one key.
            if (WorkflowHistory2.anchorIndices(listOf(line)).isNotEmpty()) "\u0000open" else node
        } catch (e: Throwable) {
            // An unparseable line has no key. selectLatest skips it, and the anchor trim drops it
            // without indexing.
            null
        }
    }

    // Adds one entry to the newest run (opening a new run first if asked or if there is none).
    // Returns true when the entry ended the run.
    fun appendToRuns(runs: ArrayDeque<SearchItem>, entry: JSONObject, line: String, startsRun: Boolean): Boolean {
        if (startsRun || runs.isEmpty()) {
            val opened = SearchItem()
            // Opening a run flags the previous one even if it never ended.
            runs.lastOrNull()?.flagged = true
            runs.addLast(opened)
            namedRun(opened, entry)
            if (opened.title == null) {
                // The placeholder title is marked with enabled = true, so namedRun may still
                // replace it with a real id.
                opened.title = "unknown-" + unknownCounter.incrementAndGet()
                opened.enabled = true
            }
        }
        val item = runs.last()
        item.entries.add(line)
        item.height++
        item.entryBytes += utf8Length(line)
        val kind = entry.optString("k")
        val node = entry.optString("node")
        if (kind == "enter" && item.mimeType == null) {
            item.mimeType = node
        } else if (kind == "fail") {
            val via = entry.optString("via")
            // A later fail with an empty "via" clears the failure reason.
            item.hash = if (via.isEmpty()) null else via
        } else if (kind == "anchor") {
            namedRun(item, entry)
        }
        var ended = false
        if (kind == "end" && (node == "run" || node.startsWith("run:"))) {
            val toStatus = entry.optJSONObject("to")?.optString("status")?.takeIf { it.isNotEmpty() }
            // The label prefers to.status and falls back to via. Either may be null.
            item.label = toStatus ?: entry.optString("via").takeIf { it.isNotEmpty() }
            item.flagged = true
            ended = true
        }
        if (item.entryBytes + item.anchorBytes > 5242880L) {
            // Drop the oldest entries, but keep the latest anchor line per key.
            while (item.entryBytes + item.anchorBytes > 5242880L && item.entries.size > 1) {
                val removed = item.entries.removeAt(0)
                item.droppedEntries++
                item.entryBytes -= utf8Length(removed)
                if (removed.contains("\"k\":\"anchor\"")) {
                    val key = nodeOf(removed) ?: continue
                    val previous = item.index.put(key, removed)
                    if (previous != null) {
                        item.anchorBytes -= utf8Length(previous)
                    }
                    item.anchorBytes += utf8Length(removed)
                }
            }
        }
        return ended
    }

    /**
     * This changes entries and lastAt, so the caller must hold [lock].
     */
    @Throws(JSONException::class)
    fun addEntry(tracker: InvalidationTracker, entryJson: JSONObject, startsRun: Boolean) {
        // Stamps never go backwards: with lastAt = 1000 and an entry at 900, the stored "at" is
        // 1000.
        val at = maxOf(entryJson.optLong("at"), lastAt)
        entryJson.put("at", at)
        lastAt = at
        val line = entryJson.toString()
        val ended = appendToRuns(entries, entryJson, line, startsRun)
        (tracker.primary as Channel<Any>).trySend(NamedSource(line))
        // Trim is queued only when a run ended or a new one began.
        if (!ended && !startsRun) return
        tracker.primary.trySend(EmptySource.INSTANCE)
    }

    fun trimRuns(context: Context) {
        var fileBytes = 0L
        synchronized(lock) {
            val newest = entries.lastOrNull()
            var total = 0L
            for (item in entries) {
                total += item.entryBytes + item.anchorBytes
            }
            var i = 0
            while (true) {
                val count = entries.size
                // The loop stops once it passes the end or both limits hold. With 201 small runs,
                // only index 0 is removed.
                if (i >= count || count <= 200 && total <= 5242880L) break
                val item = entries[i]
                // The newest run is skipped, never removed. If it alone exceeds 5 MiB, the loop
                // walks past it and stops.
                if (item === newest) {
                    i++
                    continue
                }
                total -= item.entryBytes + item.anchorBytes
                entries.removeAt(i)
            }
        }
        // The file size is checked outside [lock]. Compaction is the file's own bound, separate
        // from the in-memory trim.
        try {
            fileBytes = File(File(context.filesDir, "agent"), "workflow_history.jsonl").length() +
                WorkflowHistory2.tempFile(context).length()
        } catch (_: Throwable) {
        }
        if (fileBytes > 5242880L) {
            WorkflowHistory2.trimHistory(context)
        }
    }

    // Keeps the last line per key, then greedily fits them into 64 KiB (the first one always fits).
    // Returns true when something was left out.
    fun selectLatest(lines: ArrayList<String>, out: ArrayList<String>): Boolean {
        // LinkedHashMap keeps each key at its first position while the value becomes the last line
        // seen.
        val latest = LinkedHashMap<String, String>()
        for (line in lines) {
            val key = nodeOf(line)
            if (key != null) {
                latest[key] = line
            }
        }
        var used = 0L
        var truncated = false
        for (line in latest.values) {
            val lineBytes = utf8Length(line)
            if (out.isNotEmpty() && used + lineBytes > 65536L) {
                truncated = true
                // Continue, not break: a later, smaller line can still fit.
                continue
            }
            out.add(line)
            used += lineBytes
        }
        return truncated
    }

    fun namedRun(appContext: SearchItem, entry: JSONObject) {
        val to = entry.optJSONObject("to")
        val edge = to?.optJSONObject("run") ?: return
        // An existing title is kept unless it is still a placeholder.
        if (appContext.title == null || appContext.enabled) {
            val id = edge.optString("id").takeIf { it.isNotEmpty() }
            if (id != null) {
                appContext.title = id
                appContext.enabled = false
            }
        }
        // The path is taken from the first anchor that carries "started".
        if (appContext.path == null) {
            val started = edge.optString("started")
            appContext.path = started.takeIf { it.isNotEmpty() }
        }
    }

    fun describe(item: SearchItem): String {
        val via = if (item.mimeType == null) "no screen recorded" else "entered at ${item.mimeType}"
        val outcome = when {
            !item.flagged -> "still open"
            // A run flagged without an end or a fail reads as "ended unknown".
            item.hash != null -> "failed: ${item.hash}"
            else -> "ended ${item.label ?: "unknown"}"
        }
        return "$via, ${item.height} entries, $outcome"
    }

    // UTF-8 byte length without allocating a byte array per line:
    // 1/2/3 bytes per char, 4 for a surrogate pair.
    fun utf8Length(s: String): Long {
        var bytes = 0L
        var i = 0
        while (i < s.length) {
            val c = s[i]
            bytes += when {
                c.code < 0x80 -> 1
                c.code < 0x800 -> 2
                Character.isHighSurrogate(c) && i + 1 < s.length && Character.isLowSurrogate(s[i + 1]) -> { i++; 4 }
                else -> 3
            }
            i++
        }
        return bytes
    }

    /** The reader of this history, once [start] opened a session; null before. */
    val writer: HistoryWriter? get() = if (session != null) this else null

    override fun runs(count: Int?): String? = RunListAction(count ?: 10).invoke() as String?

    override fun entries(
        runId: String?,
        fromIndex: Int?,
        toIndex: Int?,
        node: String?,
        via: String?,
        who: String?,
        kind: String?,
        c: String?,
    ): String? {
        if (node != null || via != null || who != null || kind != null || c != null) {
            return RunHistoryAction(runId, node, kind, via, c, who).invoke() as String?
        }
        return readRun(runId, fromIndex ?: 0, toIndex ?: ((fromIndex ?: 0) + 60))
    }

    /**
     * The entries of one run (the newest when [runId] is null) from absolute index [from] up to [to],
     * at most 200, in order.
     */
    fun readRun(runId: String?, from: Int, to: Int): String {
        val run = synchronized(lock) {
            val item = if (runId == null) entries.lastOrNull() else entries.lastOrNull { it.title == runId }
            item?.let { Triple(it.title, it.droppedEntries, ArrayList(it.entries)) }
        } ?: return JSONObject().put("entries", org.json.JSONArray())
            .put("note", if (runId == null) "No runs recorded yet." else "No run $runId is in memory.").toString()
        val (id, base, lines) = run
        val start = maxOf(from, base)
        val end = minOf(to, base + lines.size, start + 200)
        val out = StringBuilder("{\"run\":").append(JSONObject.quote(id)).append(",\"entries\":[")
        for (i in start until end) {
            if (i > start) out.append(',')
            out.append("{\"i\":").append(i).append(",\"e\":").append(lines[i - base]).append('}')
        }
        out.append("],\"total\":").append(base + lines.size)
        if (base > 0) out.append(",\"dropped_before\":").append(base)
        return out.append('}').toString()
    }
}
