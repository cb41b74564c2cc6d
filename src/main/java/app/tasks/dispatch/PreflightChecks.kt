/*
 * Holds sets that other code consults before running a command, plus two helpers: an emptiness
 * test on an open descriptor and a one-line summary of an exception.
 */
package app.tasks.dispatch

import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import java.io.FileInputStream

/** Checks run before a command is handed to the engine. */
object PreflightChecks {

    /** Output extensions whose duration can be read back to judge a trim that ffmpeg reported as failed. */
    @JvmField
    val CODEC_SET = setOf("mp4", "mov", "m4v", "3gp", "mkv", "webm")

    /** Providers known to hand out empty placeholders for files that are not downloaded yet. */
    @JvmField
    val emptyCheckAuthorities = setOf(
        "com.google.android.apps.photos.contentprovider",
        "com.android.providers.downloads.documents",
        "com.google.android.apps.docs.storage"
    )

    /** True when the descriptor's file has no bytes. */
    @JvmStatic
    fun isInputEmpty(descriptor: ParcelFileDescriptor, signal: CancellationSignal?): Boolean {
        // A cancelled signal throws OperationCanceledException before any I/O happens.
        signal?.throwIfCanceled()
        val size = descriptor.statSize
        // statSize is -1 when the descriptor is not a regular file, such as a pipe or socket; any
        // known size decides directly.
        if (size >= 0) return size == 0L
        // Otherwise one byte is read and end of stream means empty; that read consumes the byte
        // from the descriptor's stream.
        return FileInputStream(descriptor.fileDescriptor).read() < 0
    }

    /** The exception as one log line: its class and message. */
    @JvmStatic
    fun describe(e: Throwable): String = e.javaClass.simpleName + (e.message?.let { ": $it" } ?: "")
}
