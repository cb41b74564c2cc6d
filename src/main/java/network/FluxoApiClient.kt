package network

import app.processing.callbacks.ErrorResult
import app.processing.callbacks.ErrorWithDataResult
import app.processing.callbacks.ProductResult
import app.processing.callbacks.ProductSuccess
import app.state.AuthManager
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.NetworkError
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.DeductBalanceRequest
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.DenoiseUploadResponse
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.DownloadModel
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.ProductModel
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.RefundBalanceV1Request
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import model.DenoiseRequest

/**
 * Ktor client of the noise-reducer server: requests carry the session token, and each parse turns
 * an answer into a [ProductResult] (the decoded body, or the error with the server's text).
 */
class FluxoApiClient(private val kind: Int) {

    val httpClient = HttpClient(OkHttp) { expectSuccess = false }

    private val json = Json { ignoreUnknownKeys = true; coerceInputValues = true }

    private fun token(): String? = AuthManager.authToken?.let { if (it.startsWith("Token ")) it else "Token $it" }

    suspend fun fetch(url: String): HttpResponse = httpClient.get(url) {
        token()?.let { header("Authorization", it) }
    }

    private suspend fun postJson(url: String, body: String): HttpResponse = httpClient.post(url) {
        token()?.let { header("Authorization", it) }
        contentType(ContentType.Application.Json)
        setBody(body)
    }

    suspend fun postTransaction(url: String, productId: Any?): HttpResponse =
        postJson(url, "{\"product_id\":${Json.encodeToString(productId?.toString())}}")

    suspend fun deductBalance(url: String, balance: Long?, tag: String, guid: String): HttpResponse =
        postJson(url, json.encodeToString(DeductBalanceRequest.serializer(), DeductBalanceRequest(balance, tag, guid)))

    suspend fun postReDenoise(url: String, mid: Int): HttpResponse = postJson(url, "{\"ml_model\":$mid}")

    suspend fun postRefundV1(url: String, request: RefundBalanceV1Request): HttpResponse =
        postJson(url, json.encodeToString(RefundBalanceV1Request.serializer(), request))

    /** Non-2xx answers become an error carrying the server's message. */
    private suspend fun parse(response: HttpResponse, decode: (String) -> Any?): ProductResult {
        val text = response.bodyAsText()
        val code = response.status.value
        if (code in 200..299) return ProductSuccess(decode(text))
        val error = when (code) {
            400 -> NetworkError.BAD_REQUEST
            401, 403 -> NetworkError.BAD_TOKEN
            413 -> NetworkError.FILE_SIZE_TOO_LARGE
            in 500..599 -> NetworkError.SERVER_ERROR
            else -> NetworkError.UNKNOWN_ERROR
        }
        return if (text.isBlank()) ErrorResult(error) else ErrorWithDataResult(error, text)
    }

    suspend fun parseProductResponse(response: HttpResponse): ProductResult =
        parse(response) { json.decodeFromString<List<ProductModel>>(it) }

    suspend fun parseDownloadResponse(response: HttpResponse, request: DenoiseRequest): ProductResult =
        parse(response) { json.decodeFromString(DownloadModel.serializer(), it) }

    suspend fun parseInfoResponse(response: HttpResponse, request: DenoiseRequest): ProductResult =
        parse(response) { json.parseToJsonElement(it) }

    suspend fun parseDenoiseResponse(response: HttpResponse, request: DenoiseRequest): ProductResult =
        parse(response) { json.decodeFromString(DenoiseUploadResponse.serializer(), it) }

    suspend fun parseDeductBalanceResponse(response: HttpResponse): ProductResult =
        parse(response) { json.parseToJsonElement(it) }

    /** Decodes a JSON list with the given element decoder. */
    suspend fun <T> parseList(response: HttpResponse, element: (JsonElement) -> T): ProductResult =
        parse(response) { text -> ArrayList((json.parseToJsonElement(text) as kotlinx.serialization.json.JsonArray).map(element)) }
}
