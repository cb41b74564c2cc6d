package upload

import app.noise.listener.FileRequestBody
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.api.FileUploadApi
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model.UploadFileResponse
import okhttp3.MultipartBody
import java.io.File

/**
 * Uploads one audio file to the noise-reducer server, reporting progress in percent.
 */
class FileUploader(private val api: FileUploadApi) {

    /**
     * A non-2xx answer or a transport error becomes a failure whose message is the server's text,
     * so callers can tell a refused upload (for example too little balance) from other errors.
     */
    suspend fun uploadAudioFile(
        apiUrl: String,
        audioFile: File,
        authToken: String,
        progressListener: (Float) -> Unit
    ): Result<UploadFileResponse> {
        return try {
            val body = FileRequestBody(audioFile) { sent, total ->
                if (total > 0) progressListener(sent * 100f / total)
            }
            val part = MultipartBody.Part.createFormData("file", audioFile.name, body)
            val token = if (authToken.startsWith("Token ")) authToken else "Token $authToken"
            val response = api.uploadAudioFile(apiUrl, token, part)
            val result = response.body()
            if (response.isSuccessful && result != null) {
                Result.success(result)
            } else {
                val text = response.errorBody()?.string().orEmpty()
                val message = Regex("\"(?:message|detail)\"\\s*:\\s*\"([^\"]*)\"").find(text)?.groupValues?.get(1)
                Result.failure(Exception(message ?: "Upload failed: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
