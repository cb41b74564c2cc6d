package viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import androidx.lifecycle.ViewModel
import com.draranor.editor.data.models.VisualConfigModel
import com.draranor.editor.export.service.ExportService
import fileconfig.FileConfigModel
import jsonutil.JsonProvider
import kotlinx.coroutines.flow.MutableStateFlow
import processing.ExportProcessor
import store.AppPaths
import java.io.File
import java.util.UUID

/**
 * The editor's project: the config of the loaded files, kept in a temp file so that a reopened
 * editor finds its project again, and handed to the export engine on export.
 */
class EditorViewModel : ViewModel() {
    @Volatile
    var config = VisualConfigModel()
    val projectName = MutableStateFlow<String?>(null)

    private fun tempConfigFile() = File(AppPaths.filesDirPath.get(), "editor/temp_config.json")

    /** Restores the project of the temp file, if there is one. */
    suspend fun loadInitialData() {
        val file = tempConfigFile()
        if (!file.exists()) return
        try {
            val restored = JsonProvider.getJson().decodeFromString(VisualConfigModel.serializer(), file.readText())
            val first = restored.getFileConfigList().firstOrNull() ?: return
            if (File(first.getSourcePath()).exists()) {
                config = restored
                projectName.value = File(first.getSourcePath()).name
            }
        } catch (e: Exception) {
            // An unreadable temp project is dropped
            file.delete()
        }
    }

    /** The editor takes no remote values in this build. */
    suspend fun callRemoteConfig() {}

    /** Loads a video as the project's only file; false when it can't be read. */
    suspend fun loadVideo(context: Context, uri: Uri): Boolean {
        val path = when (uri.scheme) {
            null, "file" -> uri.path
            else -> copyToCache(context, uri)
        } ?: return false
        val file = File(path)
        if (!file.exists()) return false
        val duration = ExportProcessor.probeDurationMs(path)
        if (duration <= 0) return false
        val fileConfig = FileConfigModel(
            fileId = UUID.randomUUID().toString(), filePath = path, sourcePath = path,
            startTime = 0L, endTime = duration, duration = duration
        )
        val newConfig = VisualConfigModel()
        newConfig.setFileConfigList(arrayListOf(fileConfig))
        newConfig.setProjectDuration(duration)
        config = newConfig
        tempConfigFile().parentFile?.mkdirs()
        tempConfigFile().writeText(JsonProvider.getJson().encodeToString(VisualConfigModel.serializer(), newConfig))
        projectName.value = file.name
        return true
    }

    private fun copyToCache(context: Context, uri: Uri): String? {
        var name = "video_${System.currentTimeMillis()}.mp4"
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) {
                File(it.getString(0)).name.takeIf { n -> n.isNotEmpty() && n != "." && n != ".." }?.let { n -> name = n }
            }
        }
        val target = File(AppPaths.cacheDirPath.get(), "editor/$name")
        target.parentFile?.mkdirs()
        val input = context.contentResolver.openInputStream(uri) ?: return null
        input.use { src -> target.outputStream().use { src.copyTo(it) } }
        return target.absolutePath
    }

    /**
     * Hands the project to the export engine and starts the export service; returns the output
     * path, or null when no file is loaded.
     */
    fun startExport(context: Context, mainDirectory: String): String? {
        val source = config.getFileConfigList().firstOrNull() ?: return null
        ExportProcessor.outputConfigJson =
            JsonProvider.getJson().encodeToString(VisualConfigModel.serializer(), config)
        val dir = if (mainDirectory.isNotEmpty()) File(mainDirectory)
        else context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: File(AppPaths.filesDirPath.get(), "exports")
        dir.mkdirs()
        val name = File(source.getSourcePath()).nameWithoutExtension + "_edit_" + System.currentTimeMillis() + ".mp4"
        val output = File(dir, name)
        val intent = Intent(context, ExportService::class.java)
            .putExtra("outputFileName", name)
            .putExtra("outputFileUri", Uri.fromFile(output).toString())
            .putExtra("outputFilePath", output.absolutePath)
        context.startForegroundService(intent)
        return output.absolutePath
    }

    companion object {
        /** The last media the editor's picker returned. */
        val pickedMedia = MutableStateFlow<Uri?>(null)
    }
}
