/*
 * The four actions a request can name: open the output, compare it with the original, or delete
 * either file.
 */
package com.valronia.video_compressor.iva.domain.chat

/** What an output-file tool asks the job manager to do with a finished compression. */
enum class OutputFileRequest {
    OPEN_COMPRESSED,
    COMPARE_WITH_ORIGINAL,
    DELETE_COMPRESSED,
    DELETE_ORIGINAL,
}
