/*
 * Wraps each call to the denoise service in a suspend method that returns a ProductResult and does
 * not let exceptions escape. Each method builds its URL from the shared ApiConfig and sends the
 * request through the shared FluxoApiClient. The raw response then goes to one of the client's
 * parse functions, usually together with the caller's DenoiseRequest. A thrown exception becomes
 * an ErrorResult, with TRANSPORT_ERROR or UNKNOWN_ERROR depending on the method. The three refund
 * methods return nothing and discard any failure.
 */
package app.network.denoise

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.NetworkError
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.api.ApiConfig
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.RefundBalanceV1Request
import io.ktor.client.request.get
import io.ktor.client.request.headers
import model.DenoiseRequest
import network.FluxoApiClient
import app.processing.callbacks.ErrorResult
import app.processing.callbacks.ProductResult
import app.processing.callbacks.ProductSuccess
import kotlin.reflect.KClass
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import appprefs.PrefsHolder

class DenoiseApiRepository {

    /**
     * One client instance serves every method here; some methods use its fetch and post helpers,
     * while others call its underlying httpClient directly.
     */
    val client = FluxoApiClient(4)

    val apiConfig = ApiConfig()

    // === Product ===

    suspend fun getProduct(): ProductResult = try {
        // Plain Ktor GET on the raw httpClient with a JSON Content-Type header, rather than going
        // through client.fetch like most other methods.
        val response = client.httpClient.get(apiConfig.productUrl) {
            headers {
                append("Content-Type", io.ktor.http.ContentType.Application.Json.toString())
            }
        }
        client.parseProductResponse(response)
    } catch (e: Exception) {
        ErrorResult(NetworkError.TRANSPORT_ERROR)
    }

    /**
     * Alias for getProduct with identical behaviour and error mapping.
     */
    suspend fun fetchProduct(): ProductResult = getProduct()

    /**
     * Fetches a JSON list of [klass] items. A failed call is an error, or an empty list when
     * allowDefault is true.
     */
    suspend fun <T : Any> submitOrFetch(request: String, klass: KClass<T>, allowDefault: Boolean): ProductResult = try {
        // Each element of the parsed list is decoded into T by a lenient Json that skips unknown
        // keys; a new Json instance is built for every element.
        val result = client.parseList(client.fetch(request)) {
            @Suppress("UNCHECKED_CAST")
            Json { ignoreUnknownKeys = true }.decodeFromJsonElement(serializer(klass.java), it) as T
        }
        // Any non-success result is replaced only when allowDefault is true, so with allowDefault
        // true an ErrorResult from parseList becomes ProductSuccess(emptyList), and with false it
        // is returned unchanged.
        if (result !is ProductSuccess && allowDefault) ProductSuccess(ArrayList<T>()) else result
    } catch (e: Exception) {
        if (allowDefault) ProductSuccess(ArrayList<T>()) else ErrorResult(NetworkError.TRANSPORT_ERROR)
    }

    // === Download ===

    suspend fun getDenoiseDownload(
        id: Int?,
        denoiseRequest: DenoiseRequest,
    ): ProductResult = try {
        client.parseDownloadResponse(
            client.fetch(apiConfig.getDenoiseDownloadUrl(id)),
            denoiseRequest
        )
    } catch (e: Exception) {
        ErrorResult(NetworkError.TRANSPORT_ERROR)
    }

    suspend fun postTransaction(
        productId: Any?,
        denoiseRequest: DenoiseRequest,
    ): ProductResult = try {
        // Transaction failures map to UNKNOWN_ERROR, while the download and product calls map
        // failures to TRANSPORT_ERROR.
        client.parseInfoResponse(
            client.postTransaction(apiConfig.getTransactionUrl(true), productId),
            denoiseRequest
        )
    } catch (e: Exception) {
        ErrorResult(NetworkError.UNKNOWN_ERROR)
    }

    suspend fun postDenoise(
        url: String,
        denoiseRequest: DenoiseRequest,
        canDeductBalance: Boolean,
    ): ProductResult = try {
        // Either through the API client or as a plain GET on the shared HTTP client
        val response = if (canDeductBalance) {
            // Both branches feed the same parseDenoiseResponse, so canDeductBalance changes only
            // how the GET is sent, not how the result is read.
            client.fetch(url)
        } else {
            client.httpClient.get(url)
        }
        client.parseDenoiseResponse(response, denoiseRequest)
    } catch (e: Exception) {
        ErrorResult(NetworkError.UNKNOWN_ERROR)
    }


    suspend fun getNoiseReductionInfo(
        id: Int,
        denoiseRequest: DenoiseRequest,
    ): ProductResult = try {
        client.parseInfoResponse(
            client.fetch(apiConfig.getNoiseReductionInfoUrl(id, true)),
            denoiseRequest
        )
    } catch (e: Exception) {
        ErrorResult(NetworkError.UNKNOWN_ERROR)
    }

    suspend fun getSeparatorDownload(
        id: Int?,
        denoiseRequest: DenoiseRequest,
    ): ProductResult = try {
        client.parseDownloadResponse(
            client.fetch(apiConfig.getSeparatorDownloadUrl(id)),
            denoiseRequest
        )
    } catch (e: Exception) {
        ErrorResult(NetworkError.TRANSPORT_ERROR)
    }

    suspend fun postDeductBalance(balance: Long?, tag: String, guid: String): ProductResult =
        try {
            client.parseDeductBalanceResponse(
                client.deductBalance(apiConfig.deductBalanceUrl, balance, tag, guid)
            )
        } catch (e: Exception) {
            ErrorResult(NetworkError.TRANSPORT_ERROR)
        }

    suspend fun getReDenoiseWithAnotherModel(
        mid: Int?,
        denoiseRequest: DenoiseRequest,
    ): ProductResult {
        return try {
            // The elvis branch runs only when preferences itself is null; a missing key still
            // yields -1, and that -1 is passed on as parentId.
            val parentId = PrefsHolder.preferences?.getInt("noiseReductionInfoId", -1) ?: return ErrorResult(
                NetworkError.UNKNOWN_ERROR
            )
            // A null mid is checked only after the preferences lookup succeeds, and it also
            // returns UNKNOWN_ERROR, not TRANSPORT_ERROR.
            if (mid == null) {
                return ErrorResult(NetworkError.UNKNOWN_ERROR)
            }
            // The stored parentId goes into the URL and mid into the request, so the new run is
            // tied to the earlier noise-reduction info.
            client.parseInfoResponse(
                client.postReDenoise(apiConfig.getReDenoiseWithAnotherModelUrl(parentId, true), mid),
                denoiseRequest
            )
        } catch (e: Exception) {
            ErrorResult(NetworkError.TRANSPORT_ERROR)
        }
    }

    /**
     * The refund methods return Unit, so callers cannot tell whether the refund request reached
     * the server.
     */
    suspend fun refundUserBalanceForSeparator(id: Int) {
        try {
            client.fetch(apiConfig.getRefundUserBalanceUrlForSeparator(id, true))
        } catch (e: Exception) {
            // Refund failures are ignored
        }

    }

    /**
     * A null duration is sent as 0, and integer division drops any remainder: 2500 becomes 2 and
     * 999 becomes 0.
     */
    suspend fun refundUserBalanceForV1(duration: Long?, tag: String, guid: String) {
        try {
            client
                .postRefundV1(
                    apiConfig.getRefundUserBalanceUrlForV1(true),
                    RefundBalanceV1Request((duration ?: 0L) / 1000, tag, guid)
                )
        } catch (e: Exception) {
            // Refund failures are ignored
        }

    }

    /**
     * Same fire-and-forget pattern as the separator refund, keyed by mediaId instead of the
     * separator id.
     */
    suspend fun refundUserBalanceForV3(mediaId: Int) {
        try {
            client
                .fetch(
                    apiConfig.getRefundUserBalanceUrlForV3(mediaId, true)
                )
        } catch (e: Exception) {
            // Refund failures are ignored
        }

    }

}
