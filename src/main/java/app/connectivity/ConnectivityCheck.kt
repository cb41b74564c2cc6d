/*
 * Asks the system connectivity service, through the application instance, whether the active
 * network is connected.
 */
package app.connectivity

import android.content.Context
import android.net.ConnectivityManager
import com.valronia.video_compressor.common.CustomApplication

/** Whether the device has a connected network. */
object ConnectivityCheck {
    @Suppress("DEPRECATION")
    fun isAvailable(): Boolean {
        // The cast is nullable and the chain below uses safe calls, so a missing service or no
        // active network gives false.
        val manager = CustomApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
