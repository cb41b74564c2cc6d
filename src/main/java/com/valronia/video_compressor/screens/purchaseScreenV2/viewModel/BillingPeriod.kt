package com.valronia.video_compressor.screens.purchaseScreenV2.viewModel

/**
 * How often the offered subscription bills; LIFETIME for a one-time product.
 */
enum class BillingPeriod {
    WEEK,
    MONTH,
    YEAR,
    LIFETIME;

    companion object {
        /** From a store period such as "P1W", "P1M" or "P1Y"; an empty period is a one-time product. */
        fun fromIso(period: String): BillingPeriod = when {
            period.isEmpty() -> LIFETIME
            period.endsWith("W") || period.endsWith("D") -> WEEK
            period.endsWith("M") -> MONTH
            else -> YEAR
        }
    }
}
