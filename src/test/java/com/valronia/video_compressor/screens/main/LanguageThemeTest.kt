/*
 * Checks that the language and theme saved in the APP_DATA shared preferences are read back and
 * applied when the home screen starts. Each test writes its preference before calling
 * HomeLauncher.launch, so the value is already on disk when the launch reads it. It then asserts
 * on the global LanguageState and AppThemeState values and on AppCompatDelegate's application
 * locales, all of which the launch sets.
 */
package com.valronia.video_compressor.screens.main

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.valronia.video_compressor.noise_reducer_v3.data.enums.LanguagesName
import apptheme.AppThemeState
import language.LanguageState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.HomeLauncher

@RunWith(RobolectricTestRunner::class)
class LanguageThemeTest {
    /**
     * Writes with commit rather than apply, so the value is stored synchronously before the launch
     * that follows reads the app_language key.
     */
    private fun saveLanguage(code: String) {
        RuntimeEnvironment.getApplication().getSharedPreferences("APP_DATA", Context.MODE_PRIVATE)
            .edit().putString("app_language", code).commit()
    }

    @Test
    fun savedLanguageIsRestoredAndApplied() {
        saveLanguage("ES") // matched ignoring case
        HomeLauncher.launch()
        // The saved code ES is matched to SPANISH even though the case differs.
        assertEquals(LanguagesName.SPANISH, LanguageState.currentLanguage.value)
        // The choice must also reach AppCompatDelegate, as the bare tag es, so the framework
        // resources switch along with the app's own state.
        assertEquals("es", AppCompatDelegate.getApplicationLocales().toLanguageTags())
    }

    @Test
    fun unknownSavedLanguageFallsBackToTheDevicesOne() {
        saveLanguage("xx")
        HomeLauncher.launch()
        // A code that matches no LanguagesName entry selects SYSTEM rather than failing or keeping
        // a stale value.
        assertEquals(LanguagesName.SYSTEM, LanguageState.currentLanguage.value)
        // An empty tag list means no app-specific locale is set, so the device's own language
        // applies.
        assertEquals("", AppCompatDelegate.getApplicationLocales().toLanguageTags())
    }

    @Test
    fun savedDarkThemeOverridesTheLightSystem() {
        RuntimeEnvironment.getApplication().getSharedPreferences("APP_DATA", Context.MODE_PRIVATE)
            .edit().putString("app_theme", "dark").commit()
        HomeLauncher.launch()
        // Only the app_theme preference is set here, yet isDark must be true, so the saved choice
        // wins over the light mode of the test configuration.
        assertEquals(true, AppThemeState.isDark.value)
    }
}
