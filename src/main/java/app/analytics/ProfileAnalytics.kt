package app.analytics

import android.os.Bundle
import app.bundle.BundleFactory
import app.navigation.ScreenNavigator
import com.valronia.video_compressor.constants.AdConstants2
import java.util.concurrent.ConcurrentHashMap

/**
 * Analytics helper for profile-related events.
 */
object ProfileAnalytics {

    /**
     * Thread-safe map, so it can be touched from the logging threads.
     */
    val cache = ConcurrentHashMap<String, Any>()
    
    /**
     * Track profile option selection
     */
    @JvmStatic
    fun trackOptionSelect(optionType: String?, optionValue: String) {
        // Get current active activity
        val context = ScreenNavigator.getActiveActivity() ?: return
        
        // Build bundle
        val params = Bundle()
        params.putString("option_type", optionType)
        params.putString("option_value", optionValue)
        // Sent as 1 or 0 rather than a boolean.
        params.putLong("is_premium", premiumFlag())
        
        // Log on a background thread
        Thread(AnalyticsEventTask(context, "profile_option_select", params)).start()
    }
    
    /**
     * Track profile option open
     */
    @JvmStatic
    fun trackOptionOpen(optionType: String?) {
        // Get current active activity
        val context = ScreenNavigator.getActiveActivity() ?: return
        
        // Build bundle
        val params = BundleFactory.create("option_type", optionType)
        params.putLong("is_premium", premiumFlag())
        
        // Log on a background thread
        Thread(AnalyticsEventTask(context, "profile_option_open", params)).start()
    }
    
    /**
     * Track additional option changes
     */
    fun trackOptionChange(optionName: String?, changedValue: String?) {
        // Get current active activity
        val context = ScreenNavigator.getActiveActivity() ?: return
        
        // Build bundle
        val params = BundleFactory.create("option_name", optionName)
        // The value is left out of the bundle when null instead of being stored as null.
        if (changedValue != null) {
            params.putString("option_value", changedValue)
        }
        params.putLong("is_premium", premiumFlag())
        
        // Log on a background thread
        Thread(AnalyticsEventTask(context, "profile_additional_option_change", params)).start()
    }
    
    fun getInstance(): ProfileAnalytics = this

    /** A compression was confirmed on the profile screen. */
    fun recordCompressionStart(context: android.content.Context) {
        val params = android.os.Bundle()
        params.putLong("is_premium", premiumFlag())
        Thread(AnalyticsEventTask(context, "profile_compression_start", params)).start()
    }

    /**
     * Returns 1 if premium user, 0 otherwise
     */
    fun premiumFlag(): Long {
        // Numeric flag so analytics can sum or filter it.
        return if (AdConstants2.isPremium()) 1L else 0L
    }
}
