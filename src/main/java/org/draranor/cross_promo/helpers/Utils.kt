package org.draranor.cross_promo.helpers

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import java.io.File
import org.draranor.cross_promo.eventlogging.LanviTecEventLogger
import org.draranor.cross_promo.model.LanviTecProduct

/**
 * Helpers of the cross-promo module: asset and cache files, installed apps, store links and the
 * display / install / open events.
 */
object Utils {
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun createUniqueTempFile(directory: File): File = File.createTempFile("cross_", ".tmp", directory)

    /** The asset's text with its lines joined, or null when it can't be read. */
    fun loadStringFromAsset(context: Context, fileName: String): String? = try {
        context.assets.open(fileName).bufferedReader().use { reader -> reader.readLines().joinToString("") }
    } catch (_: Exception) {
        null
    }

    fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean = try {
        packageManager.getPackageInfo(packageName, 0)
        true
    } catch (_: PackageManager.NameNotFoundException) {
        false
    }

    private fun layoutName(context: Context, layoutId: Int): String = try {
        context.resources.getResourceEntryName(layoutId)
    } catch (_: Exception) {
        layoutId.toString()
    }

    fun logDisplayEvent(context: Context, logger: LanviTecEventLogger, typeName: String, layoutId: Int, packageName: String) {
        val params = Bundle()
        params.putString(Keys.DISPLAYED, typeName)
        params.putString(Keys.LAYOUT_DISPLAYED, layoutName(context, layoutId))
        params.putString(Keys.PRODUCT_DISPLAYED, packageName)
        logger.logEvent(context, Keys.CROSS_PROMOTION_EVENT, params)
    }

    fun logInstallEvent(context: Context, logger: LanviTecEventLogger, typeName: String, layoutId: Int, product: LanviTecProduct, clickArea: String) {
        logEngagement(context, logger, Keys.INSTALL, typeName, layoutId, product, clickArea)
    }

    fun logOpenEvent(context: Context, logger: LanviTecEventLogger, typeName: String, layoutId: Int, product: LanviTecProduct, clickArea: String) {
        logEngagement(context, logger, Keys.OPEN, typeName, layoutId, product, clickArea)
    }

    private fun logEngagement(context: Context, logger: LanviTecEventLogger, action: String, typeName: String, layoutId: Int, product: LanviTecProduct, clickArea: String) {
        val params = Bundle()
        params.putString(Keys.ENGAGEMENT, action)
        params.putString(Keys.DISPLAYED, typeName)
        params.putString(Keys.LAYOUT_ENGAGEMENT, layoutName(context, layoutId))
        params.putString(Keys.PRODUCT_DISPLAYED, product.pkg_name)
        params.putString(Keys.CLICK_AREA, clickArea)
        logger.logEvent(context, Keys.CROSS_PROMOTION_EVENT, params)
    }

    /** Opens the app's store page; nothing happens when no store app answers. */
    fun openTargetAppInPlayStore(context: Context, packageName: String, lanviTecType: LanviTecType) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (_: Exception) {
        }
    }

    fun openTargetApp(context: Context, packageName: String) {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (_: Exception) {
        }
    }
}
