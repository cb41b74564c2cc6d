/*
 * Appends each JSON record as one line of a file in app-private storage, with newlines turned into
 * spaces; appends are synchronized per instance.
 */
package app.history

import android.content.Context
import com.google.gson.Gson
import java.io.File

/** The compression history: one JSON record (a job's ProcessingInfo) a line in files/compression_history.jsonl. */
class HistoryRepository(context: Context) {
    val converter = Gson()
    private val file = File(context.filesDir, "compression_history.jsonl")

    @Synchronized
    fun insert(json: String) {
        file.appendText(json.replace('\n', ' ') + "\n")
    }
}
