/*
 * Every address is a fixed path joined to the base. Denoise and separation jobs sit under
 * noise-reducer/v1 and are keyed by job id; account calls sit under accounts/v1.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.data.api

/**
 * Addresses of the noise-reducer server. The server itself is a setting: the system property
 * "denoise.api.url" (its base address, ending in '/'), set by whoever runs the server. Methods
 * taking a flag return the full address when it is true and the path relative to [baseUrl]
 * otherwise (Retrofit services are built on [baseUrl] already).
 */
class ApiConfig {

    /**
     * Read on every access, so a changed property takes effect at the next call; when the property
     * is unset, a built-in fallback is used.
     */
    val baseUrl: String
        get() = System.getProperty("denoise.api.url") ?: "http://127.0.0.1/"

    /**
     * Plain concatenation: the paths carry no leading '/', so the base must end with one. Example:
     * with base B, getDenoiseRetrieveUrl(false, 42) gives noise-reducer/v1/denoise/42/, and with
     * true it gives B plus that path.
     */
    private fun url(path: String, absolute: Boolean = true) = if (absolute) baseUrl + path else path

    /**
     * These three properties always give the full address and take no flag.
     */
    val productUrl: String get() = url("noise-reducer/v1/products/")

    val deductBalanceUrl: String get() = url("noise-reducer/v1/balance/deduct/")

    val rewardedAdAdUnitList: String get() = url("noise-reducer/v1/rewarded-ad-units/")

    fun getDenoiseUploadUrl(absolute: Boolean) = url("noise-reducer/v1/denoise/upload/", absolute)

    fun getDenoiseRetrieveUrl(absolute: Boolean, id: Int) = url("noise-reducer/v1/denoise/$id/", absolute)

    /**
     * Download addresses are always full too; the id goes straight into the path.
     */
    fun getDenoiseDownloadUrl(id: Int?) = url("noise-reducer/v1/denoise/$id/download/")

    fun getNoiseReductionInfoUrl(id: Int, absolute: Boolean) = url("noise-reducer/v1/denoise/$id/info/", absolute)

    fun getReDenoiseWithAnotherModelUrl(parentId: Int, absolute: Boolean) =
        url("noise-reducer/v1/denoise/$parentId/re-denoise/", absolute)

    fun getRefundUserBalanceUrlForV3(id: Int, absolute: Boolean) = url("noise-reducer/v1/denoise/$id/refund/", absolute)

    fun getSeparationUploadUrl(absolute: Boolean) = url("noise-reducer/v1/separation/upload/", absolute)

    fun getSeparationRetrieveUrl(absolute: Boolean, id: Int) = url("noise-reducer/v1/separation/$id/", absolute)

    fun getSeparatorDownloadUrl(id: Int?) = url("noise-reducer/v1/separation/$id/download/")

    fun getRefundUserBalanceUrlForSeparator(id: Int, absolute: Boolean) =
        url("noise-reducer/v1/separation/$id/refund/", absolute)

    /**
     * Unlike the other refund addresses, this one carries no job id.
     */
    fun getRefundUserBalanceUrlForV1(absolute: Boolean) = url("noise-reducer/v1/balance/refund/", absolute)

    /** The list of denoise models; forceUpdate asks for the full address, as the other flags do. */
    fun getAvailableMLModelListUrl(forceUpdate: Boolean) = url("noise-reducer/v1/ml-models/", forceUpdate)

    fun getTransactionUrl(absolute: Boolean) = url("noise-reducer/v1/transactions/", absolute)

    /**
     * The account addresses are always full.
     */
    fun getGoogleLoginUrl() = url("accounts/v1/login/google/")

    fun getGuestLoginUrl() = url("accounts/v1/login/guest/")

    fun getUserProfileUrl() = url("accounts/v1/user/profile/")
}
