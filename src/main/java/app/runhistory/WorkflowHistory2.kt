package app.runhistory

import android.content.Context
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * Keeps the workflow history file "agent/workflow_history.jsonl" bounded.
 *
 * <p>The file is trimmed to a line-aligned tail that starts at a run anchor entry. If no anchor exists, the
 * newest bytes within the byte cap are kept. If even the newest kept anchor's suffix is over the hard cap, only
 * the newest anchor line is kept.
 */
public object WorkflowHistory2 {

	private const val RECORDED_VIA = "run"

    /** Anchor vias that do not mark a run anchor. */
    @JvmField
    public val IGNORED_VIAS: Set<String> = setOf(
        "restate",
        "populate",
        "mutate",
        "adopt"
    )
	private const val MAX_ANCHORS = 200
	private const val MAX_LINE_BYTES = 1 shl 20

	@JvmField
	public val ANCHOR_BYTES: ByteArray = "anchor".toByteArray(Charsets.UTF_8)

	/** The byte cap for workflow history. */
	private const val MAX_BYTES = 5L * 1024 * 1024

	/** One scan/mutation section over the workflow file at a time. */
	@JvmField
	public val lock = Any()

	/** Trims the workflow history to the most recent anchors and the newest line-aligned tail within the byte
	 * cap. */
    public fun trimHistory(context: Context) {
		synchronized(lock) {
			try {
				// A temp file left by an earlier interrupted trim is removed before anything else,
				// so a stale partial copy can never be renamed over the history.
				tempFile(context).delete()
				val file = File(File(context.filesDir, "agent"), "workflow_history.jsonl")
				val length = file.length()
                if (length == 0L) {
					return
				}
				// The hard cap is 4 × 5 MiB = 20 MiB; only a kept tail larger than this falls back
				// to a single line.
				val hardCap = MAX_BYTES * 4
				val anchors = scanLineOffsets(file)
                if (anchors.isEmpty()) {
					// No anchor in the file: keep only the newest bytes within the cap
                    if (length > MAX_BYTES) {
                        val temp = tempFile(context)
                        // The cut is at length minus 5 MiB, so the kept tail can begin partway
                        // through a line. The original file is left as it was if the copy or
                        // rename fails.
                        if (!copyTailTo(file, length - MAX_BYTES, temp) || !temp.renameTo(file)) {
							temp.delete()
						}
					}
					return
				}
				// This limits the file to the newest 200 anchors: with 250 anchors minStart is 50,
				// so anchors 0..49 are never a cut point; with 120 it is 0.
				val minStart = Math.max(0, anchors.size - MAX_ANCHORS)
				// Earliest anchor whose entire suffix fits the byte cap (offsets are non-decreasing)
				var capIndex = anchors.lastIndex
                for (i in anchors.indices) {
                    // Offsets only grow, so once one anchor's suffix fits, every later anchor's
                    // suffix fits too. In a 6 MiB file an anchor at 1.5 MiB leaves 4.5 MiB and is
                    // taken.
                    if (length - anchors[i] <= MAX_BYTES) {
						capIndex = i
						break
					}
				}
                // The later of the two cut points wins, so both the anchor count and the byte cap
                // hold.
                val index = Math.min(Math.max(minStart, capIndex), anchors.lastIndex)
                // When this holds, everything after the kept anchor line is dropped.
                if (length - anchors[index] > hardCap) {
					// The kept suffix is still over the hard cap: keep only the newest anchor line
                    val anchorLine = readLineAt(file, anchors[anchors.lastIndex])
					if (anchorLine == null) {
						return
					}
					val writeLine: (File) -> Boolean = { target ->
						FileOutputStream(target).use { out ->
							out.write((anchorLine + "\n").toByteArray(Charsets.UTF_8))
							out.flush()
							// The bytes are forced to storage before renameTo swaps the temp file
							// over the history file.
							out.fd.sync()
						}
						true
					}
                    val temp = tempFile(context)
                    val applied = writeLine(temp) && temp.renameTo(file)
					if (!applied) {
						temp.delete()
						return
					}
					anchors.lastIndex
					return
				}
				// When the chosen anchor is the first byte of the file, nothing would be cut, so
				// the file is not rewritten.
				if (index == 0 && anchors[0] == 0L) {
					return
				}
                val temp = tempFile(context)
                val committed = copyTailTo(file, anchors[index], temp) && temp.renameTo(file)
				if (!committed) {
					temp.delete()
				}
			} catch (e: Throwable) {
				// best-effort
			}
		}
	}

	/**
	 * Copies from byte offset start to end of file into dest. Returns false when the file is
	 * shorter than start, before dest is opened.
	 */
	@Throws(IOException::class)
	public fun copyTailTo(file: File, start: Long, dest: File): Boolean {
		FileInputStream(file).use { `in` ->
			var skipped: Long = 0
			while (skipped < start) {
                val n = `in`.skip(start - skipped)
				// skip may return fewer bytes than asked, so it is retried; a result of 0 or less
				// means end of file.
				if (n <= 0) {
					return false
				}
				skipped += n
			}
			FileOutputStream(dest).use { out ->
                val buf = ByteArray(8192)
				var n: Int
				while (`in`.read(buf).also { n = it } > 0) {
					out.write(buf, 0, n)
				}
				out.flush()
				out.fd.sync()
			}
		}
		return true
	}

	/** True for a history-entry line of a real RUN anchor — the cap-trim's cut-point marker. */
    public fun isAnchorEntry(line: String): Boolean {
        if (!line.contains("anchor", false)) {
			return false // cheap prefilter before the JSON parse
		}
        // A line that is not valid JSON is never an anchor.
        val entry = try { JSONObject(line) } catch (e: Throwable) { return false }
		if (entry.optString("k") != "anchor" || entry.optString("node") != RECORDED_VIA) {
			return false
		}
        val vi = entry.optString("via").trim().toString()
		// A run anchor needs k "anchor" and node "run". An empty via also counts; a via in
		// IGNORED_VIAS does not.
		return vi.length == 0 || vi !in IGNORED_VIAS
	}

	/**
	 * Single-pass, bounded-memory line-offset scan. Returns the byte offset of every line that is an anchor
	 * entry. Only lines containing the needle "anchor" are confirmed with {@link #isAnchorEntry}; a final line
	 * without a trailing newline is checked as well.
	 */
	@Throws(IOException::class)
    public fun scanLineOffsets(file: File): ArrayList<Long> {
        val offsets = ArrayList<Long>()
        // Buffered line bytes are capped by MAX_LINE_BYTES
        val line = ByteArrayOutputStream(256)
		var offset: Long = 0
		var lineStart: Long = 0
		var candidate = false
		var matched = 0 // progress of the needle across the byte stream
        BufferedInputStream(FileInputStream(file), 8192).use { `in` ->
            val buf = ByteArray(8192)
			var n: Int
			while (`in`.read(buf).also { n = it } > 0) {
				for (i in 0 until n) {
                    val b = buf[i]
					// offset counts consumed bytes, so just after a newline it is the start offset
					// of the next line.
					offset++
					if (b == '\n'.code.toByte()) {
						if (candidate) {
							recordLineOffset(line, lineStart, offsets)
						}
						// Needle matching is per line, and a match never carries across a newline.
						line.reset()
						candidate = false
						matched = 0
						lineStart = offset
					} else {
						// Only the first 1 MiB of a line is kept; the rest of the line is still
						// scanned for the needle.
						if (line.size() < MAX_LINE_BYTES) {
							line.write(b.toInt())
						}
						if (!candidate) {
							if (b == ANCHOR_BYTES[matched]) {
								matched++
								if (matched == ANCHOR_BYTES.size) {
									candidate = true
								}
							} else {
								// On a mismatch the match restarts, counting this byte when it
								// equals the needle's first byte.
								matched = if (b == ANCHOR_BYTES[0]) 1 else 0
							}
						}
					}
				}
			}
		}
		// Final line without a trailing newline; the JSON parse rejects a torn tail.
		if (candidate && line.size() > 0) {
			recordLineOffset(line, lineStart, offsets)
		}
		return offsets
	}

    public fun recordLineOffset(line: ByteArrayOutputStream, offset: Long, offsets: ArrayList<Long>) {
        val entry = String(line.toByteArray(), Charsets.UTF_8).trim().toString()
		if (entry.isNotEmpty() && isAnchorEntry(entry)) {
			offsets.add(offset)
		}
	}

    /**
     * Any failure yields an empty list rather than an exception.
     */
    public fun anchorIndices(lines: List<String>): List<Int> = try { lines.indices.filter { isAnchorEntry(lines[it]) } } catch (e: Throwable) { emptyList() }

	/**
	 * Reads one line starting at {@code offset}, bounded by MAX_LINE_BYTES. Returns null for an empty line or
	 * on any read failure.
	 */
    public fun readLineAt(file: File, offset: Long): String? {
		return try {
			BufferedInputStream(FileInputStream(file), 8192).use { `in` ->
				var skipped: Long = 0
				while (skipped < offset) {
					val n = `in`.skip(offset - skipped)
					if (n <= 0) {
						return null
					}
					skipped += n
				}
				val buf = ByteArrayOutputStream(256)
				var read = 0
				// Reading stops at a newline, at end of file, or at 1 MiB.
				while (buf.size() < MAX_LINE_BYTES && `in`.read().also { read = it } >= 0 && read != '\n'.code) {
					buf.write(read)
				}
				val s = String(buf.toByteArray(), Charsets.UTF_8).trim().toString()
				if (s.isEmpty()) null else s
			}
		} catch (e: Throwable) {
			null
		}
	}

	public fun tempFile(context: Context): File =
        File(File(context.filesDir, "agent"), "workflow_history.tmp")
}
