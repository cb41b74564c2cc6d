/*
 * Holds one lazily built OkHttp client and the two Retrofit services of one server, shared through
 * this object. The first read of fileUploadApi.value or retrieveApi.value builds the client if
 * needed, then a Retrofit instance on apiConfig's base URL with Gson conversion. Later reads
 * return the same instances. Kotlin's lazy is synchronized by default, so concurrent first reads
 * still build each instance only once.
 */
package app.audio.separation

import com.draranor.noise_reducer_v3.newAppV1V3.network.data.api.ApiConfig
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.api.FileUploadApi
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.api.RetrieveApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The Retrofit services of the noise-reducer server, built once on first use.
 */
object UploadApiModule {

    /**
     * Created together with the object; its baseUrl is read only when each service is first built.
     */
    val apiConfig = ApiConfig()

    // Every timeout is 60 seconds. Retries on connection failure are off, so a failed upload
    // surfaces to the caller instead of being silently resent.
    val httpClient = lazy {
        val builder = OkHttpClient.Builder().apply {
            val timeout = 60L
            val unit = TimeUnit.SECONDS
            connectTimeout(timeout, unit)
            readTimeout(timeout, unit)
            writeTimeout(timeout, unit)
            retryOnConnectionFailure(false)
        }
        builder.build()
    }

    // The two services share the base URL and client, and differ only in the API interface they
    // create.
    val fileUploadApi = lazy {
        Retrofit.Builder()
            .baseUrl(apiConfig.baseUrl)
            .client(httpClient.value)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FileUploadApi::class.java)
    }

    val retrieveApi = lazy {
        Retrofit.Builder()
            .baseUrl(apiConfig.baseUrl)
            .client(httpClient.value)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(RetrieveApi::class.java)
    }
}
