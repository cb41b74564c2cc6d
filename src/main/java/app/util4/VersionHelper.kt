/*
 * Answers whether the device runs at least a given Android release, using SDK_INT where that
 * settles it and the preview codename otherwise.
 */
package app.util4

import android.os.Build
import java.util.Locale
import android.os.ext.SdkExtensions as SdkExtensionsHelper

/** SDK-version checks, including pre-release codenames. */
object VersionHelper {
    @JvmField
    val DEFAULT_VALUE = 0

    /**
     * Runs once on first access: on SDK 30 and up it reads four extension versions and discards
     * them.
     */
    init {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 30) { SdkExtensionsHelper.getExtensionVersion(30) }
        if (sdkInt >= 30) { SdkExtensionsHelper.getExtensionVersion(31) }
        if (sdkInt >= 30) { SdkExtensionsHelper.getExtensionVersion(33) }
        if (sdkInt >= 30) { SdkExtensionsHelper.getExtensionVersion(1_000_000) }
    }

    /** False on release builds. BAKLAVA ranks above any other codename; the rest compare alphabetically. */
    @JvmStatic
    fun isCodenameAtLeast(target: String): Boolean {
        val current = Build.VERSION.CODENAME
        if (current == "REL") return false
        val upperTarget = target.uppercase(Locale.ROOT)

        // Example: current BAKLAVA against target S gives true through the else branch, while
        // current S against target T compares the strings and gives false.
        val currentInt = if (current.uppercase(Locale.ROOT) == "BAKLAVA") 0 else null
        val targetInt = if (upperTarget == "BAKLAVA") 0 else null
        return when {
            currentInt != null && targetInt != null -> currentInt >= targetInt
            currentInt == null && targetInt == null -> current.uppercase(Locale.ROOT) >= upperTarget
            currentInt == null -> false
            else -> true
        }
    }

    @JvmStatic
    fun isAtLeastS(): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= Build.VERSION_CODES.S) return true
        // Only SDK R, one below S, falls through to the codename check.
        if (sdkInt < Build.VERSION_CODES.R) return false
        return isCodenameAtLeast("S")
    }
}
