package app.agent

import android.content.Context
import com.valronia.video_compressor.constants.PremiumState
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The daily cap on IVA compressions: today's count (kept in the "iva_chat_usage" preferences by the
 * job manager) against the free or premium limit from remote config.
 */
object DailyLimit {
    fun isReached(context: Context): Boolean {
        val prefs = context.getSharedPreferences("iva_chat_usage", Context.MODE_PRIVATE)
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val count = if (prefs.getString("aiChat.lastCompressionDay", null) == today) prefs.getInt("aiChat.compressionCountToday", 0) else 0
        val config = RemoteConfig.getInstance()
        val limit = if (PremiumState.isPremium()) {
            config.getLong(10L, "aichat_premiumdailycompressionlimit")
        } else {
            config.getLong(1L, "aichat_freedailycompressionlimit")
        }
        return count >= limit
    }
}
