/*
 * Declares one multipart POST for Retrofit to implement.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.domain.api

import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model.UploadFileResponse
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

/**
 * Uploads an audio file for denoise or separation; the address picks which.
 */
interface FileUploadApi {
    @Multipart
    @POST
    suspend fun uploadAudioFile(
        @Url url: String,
        @Header("Authorization") authToken: String,
        @Part file: MultipartBody.Part
    ): Response<UploadFileResponse>
}
