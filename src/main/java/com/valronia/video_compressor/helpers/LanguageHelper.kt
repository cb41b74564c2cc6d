/*
 * Reads the saved language code and hands AppCompat the matching locale list. An empty list means
 * the device's own locales.
 */
package com.valronia.video_compressor.helpers

import android.app.Activity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

/** Applies the language the user chose (saved as "app_language"; "system" or none: the device's). */
object LanguageHelper {
    @JvmStatic
    fun handleLanguage(activity: Activity, screen: String) {
        val code = activity.getSharedPreferences(activity.packageName + "_preferences", Activity.MODE_PRIVATE)
            .getString("app_language", "system") ?: "system"
        // Example: "de" gives a list for de, while "" or "System" gives the empty list, whose tags
        // are empty.
        val wanted = if (code.isEmpty() || code.equals("system", ignoreCase = true)) {
            LocaleListCompat.getEmptyLocaleList()
        } else {
            LocaleListCompat.forLanguageTags(code)
        }
        // Applies the list only when it differs from the current one, so reopening a screen with
        // an unchanged choice changes nothing.
        if (AppCompatDelegate.getApplicationLocales().toLanguageTags() != wanted.toLanguageTags()) {
            AppCompatDelegate.setApplicationLocales(wanted)
        }
    }
}
