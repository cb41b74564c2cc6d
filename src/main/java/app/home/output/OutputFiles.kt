package app.home.output

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.valronia.video_compressor.constants.Directories
import java.io.File

/** The compressed videos in the output folder, and what the Output Files page does with one. */
object OutputFiles {
    /** The files of the output folder, newest first. */
    fun list(): List<File> =
        File(Directories.outputDirectory).listFiles { file -> file.isFile }?.sortedByDescending { it.lastModified() } ?: emptyList()

    fun uri(context: Context, file: File): Uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)

    /** The MIME type from the file's extension, a generic video type when it has none. */
    fun mimeType(file: File): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "video/*"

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
        context.startActivity(Intent.createChooser(send, null))
    }

    fun delete(file: File): Boolean = file.delete()
}
