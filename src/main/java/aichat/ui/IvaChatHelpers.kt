package aichat.ui

import android.content.Context
import com.valronia.video_compressor.constants.PremiumState
import com.valronia.video_compressor.remoteConfig.RemoteConfig as RemoteConfigManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

// ---------- helpers ----------

fun isDailyLimitReached(context: Context): Boolean {
    val prefs = context.getSharedPreferences("iva_chat_usage", Context.MODE_PRIVATE)
    val storedDay = prefs.getString("aiChat.lastCompressionDay", null)
    // Dates are local-calendar days formatted with Locale.US, so the stored key always uses ASCII
    // digits, for example "2024-03-07"-style strings, whatever the device locale.
    val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    // A count stored for an earlier day counts as 0, so the limit resets at local midnight without
    // any prefs being written.
    val todayCount = if (storedDay == today) prefs.getInt("aiChat.compressionCountToday", 0) else 0
    val config = RemoteConfigManager.getInstance()
    // The limit depends on premium state. The values 10 and 1 are passed with the premium and free
    // config keys respectively.
    val maxAllowed = if (PremiumState.isPremium()) {
        config.getLong(10L, "aichat_premiumdailycompressionlimit")
    } else {
        config.getLong(1L, "aichat_freedailycompressionlimit")
    }
    // The limit is reached when today's count equals or exceeds the maximum. A maximum of 0 or
    // less therefore blocks every use.
    return todayCount >= maxAllowed
}

fun newJobId(): String {
    // The first 8 characters of a UUID string are hex digits, so this produces ids like
    // "job_1A2B3C4D". That gives 32 bits of randomness, so collisions are possible but unlikely.
    val rawUuid = UUID.randomUUID().toString().take(8)
    return "job_${rawUuid.uppercase(Locale.US)}"
}

fun newFileId(): String {
    // This takes the first 6 hex characters (24 bits) and produces ids like "f0-1A2B3C".
    val rawUuid = UUID.randomUUID().toString().take(6)
    return "f0-${rawUuid.uppercase(Locale.US)}"
}

fun incrementDailyCount(context: Context) {
    val prefs = context.getSharedPreferences("iva_chat_usage", Context.MODE_PRIVATE)
    val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    // On the same day, the stored count is incremented by one.
    if (prefs.getString("aiChat.lastCompressionDay", null) == today) {
        prefs.edit().putInt("aiChat.compressionCountToday", prefs.getInt("aiChat.compressionCountToday", 0) + 1).apply()
        return
    }
    // On a new day, or when no day has been stored yet, the day is overwritten and the count
    // restarts at 1 rather than being incremented.
    prefs.edit()
        .putString("aiChat.lastCompressionDay", today)
        .putInt("aiChat.compressionCountToday", 1)
        .apply()
}
