/*
 * Declares two GETs, each taking its full or relative address on every call.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.domain.api

import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model.RetrieveResponse
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Polls a server job and downloads its outputs.
 */
interface RetrieveApi {
    /**
     * Returns the body directly, so a non-2xx reply throws instead.
     */
    @GET
    suspend fun getFileRetrieveStatus(@Url url: String, @Header("Authorization") authToken: String): RetrieveResponse

    /**
     * The body is streamed rather than buffered, and the caller must close it.
     */
    @Streaming
    @GET
    suspend fun downloadFile(@Url url: String): ResponseBody
}
