/*
 * Holds device storage totals and free space, plus the app's output usage, output count and a
 * status text.
 */
package app.actions

data class AppStorageInfo(
    val deviceTotalGB: Double,
    val deviceFreeGB: Double,
    val deviceFreePercent: Double,
    val appOutputUsageMB: Double,
    val appOutputCount: Int,
    val status: String,
)
