/*
 * Gathers the files in the app's output folders, newest first and without duplicate paths, and
 * passes one to other apps for viewing or sharing through content URIs, or deletes it.
 */
package app.home.output

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import app.homescreen.HomeScreenViewModel
import java.io.File

/** The app's output files, and what the Output Files page does with one. */
object OutputFiles {
    /** The files of the app's output folders (the home view model's list: the AI tools' and the compressor's), newest first. */
    fun list(): List<File> =
        HomeScreenViewModel.getOutputFileTypeLabels().flatMap { dir -> File(dir).listFiles { file -> file.isFile }?.toList() ?: emptyList() }
            .distinctBy { it.absolutePath }.sortedByDescending { it.lastModified() }

    /**
     * The authority is the package name plus ".provider", so it must match the FileProvider
     * declared in the manifest; a file outside that provider's configured paths makes
     * getUriForFile throw.
     */
    fun uri(context: Context, file: File): Uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)

    /** The MIME type from the file's extension, a generic video type when it has none. */
    fun mimeType(file: File): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "video/*"

    /**
     * The opening app is granted read permission on the URI; startActivity throws
     * ActivityNotFoundException when no app handles the type.
     */
    fun open(context: Context, file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri(context, file), mimeType(file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }

    fun share(context: Context, file: File) {
        val send = Intent(Intent.ACTION_SEND)
            .setType(mimeType(file))
            .putExtra(Intent.EXTRA_STREAM, uri(context, file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A chooser with no title lets the user pick the receiving app each time.
        context.startActivity(Intent.createChooser(send, null))
    }

    fun delete(file: File): Boolean = file.delete()
}
