/*
 * Turns a plan's profile, output size, estimated megabytes and batch info into analytics
 * parameters through AnalyticsParams, so a profile that fails the token check is dropped.
 */
package app.actions

import kotlinx.serialization.json.Json

data class IvaPlanDims(
    val profileToken: String?,
    val outWidth: Int?,
    val outHeight: Int?,
    val estSizeMb: Double?,
    val isBatch: Boolean,
    val fileCount: Int,
) {
    fun toParams(): LinkedHashMap<String, Any?> {
        val params = AnalyticsParams()

        profileToken?.let { params.putToken("profile", it) }

        outWidth?.let { params.putInt(it, "output_width") }

        outHeight?.let { params.putInt(it, "output_height") }

        // The size is sent as a bucket, not a raw number: 12.3 passes the 5 and 10 checks and
        // lands in "10_25mb", while 100.0 gives "gte_100mb".
        estSizeMb?.let {
            params.putToken(
                "est_size_mb_bucket",
                when {
                    it < 5.0 -> "lt_5mb"
                    it < 10.0 -> "5_10mb"
                    it < 25.0 -> "10_25mb"
                    it < 50.0 -> "25_50mb"
                    it < 100.0 -> "50_100mb"
                    else -> "gte_100mb"
                },
            )
        }

        // Written directly because AnalyticsParams has no helper for booleans.
        params.params["is_batch"] = isBatch

        params.putInt(fileCount, "file_count")

        return params.toMap()
    }

    companion object {

        val lazyDefault by lazy { Json { ignoreUnknownKeys = true } }

        val DIMENSIONS_PATTERN = (Regex("(\\d{2,5})\\s*[×xX]\\s*(\\d{2,5})"))
    }
}
