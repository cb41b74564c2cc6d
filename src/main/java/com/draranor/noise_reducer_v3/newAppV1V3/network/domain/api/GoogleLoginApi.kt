/*
 * Retrofit interface that sends the Google login request as the request body.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.domain.api

import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model.GoogleLoginRequest
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model.GoogleLoginServerResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface GoogleLoginApi {
    /**
     * Failures come back inside the Response rather than as exceptions.
     */
    @POST
    suspend fun loginWithGoogle(@Url url: String, @Body request: GoogleLoginRequest): Response<GoogleLoginServerResponse>
}
