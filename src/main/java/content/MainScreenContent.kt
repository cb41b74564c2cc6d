/*
 * Wraps the screen stack in a context whose resources follow the chosen language. The
 * configuration and context are rebuilt only when LanguageState's value changes, and are supplied
 * through LocalContext and LocalConfiguration so resource lookups below use them. Screens picks a
 * dark or light Material scheme from AppThemeState, then opens a Voyager navigator on the home
 * route. It also registers that navigator with ActivityTracker and publishes the top screen's key
 * to ActiveScreenTracker.
 */
package content

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale
import language.LanguageState
import com.valronia.video_compressor.noise_reducer_v3.data.enums.LanguagesName
import app.home2.HomeScreenRoute
import apptheme.AppThemeState
import cafe.adriel.voyager.navigator.CurrentScreen
import cafe.adriel.voyager.navigator.Navigator
import com.valronia.video_compressor.screens.main.MainActivity
import tracking.ActiveScreenTracker
import tracking.ActivityTracker

/**
 * The home activity's Compose content: the app theme around the screen stack, home first. The
 * screens' texts follow the chosen app language at once (the system also restarts the screens in
 * it, which a host without a locale service does not).
 */
@Composable
fun MainScreenContent(activity: MainActivity) {
    // Reading the state's value during composition makes this function recompose when the language
    // changes.
    val language = LanguageState.currentLanguage.value
    val configuration = remember(language) {
        // The activity's configuration is copied, so its own resources are left untouched. SYSTEM
        // keeps the device locale.
        Configuration(activity.resources.configuration).apply {
            if (language != LanguagesName.SYSTEM) setLocale(Locale.forLanguageTag(language.code))
        }
    }
    val context = remember(configuration) {
        // The wrapper overrides only getResources and delegates every other call to the activity,
        // so activity behaviour such as starting activities keeps working.
        val resources = activity.createConfigurationContext(configuration).resources
        object : ContextWrapper(activity) {
            override fun getResources(): Resources = resources
        }
    }
    CompositionLocalProvider(LocalContext provides context, LocalConfiguration provides configuration) {
        Screens()
    }
}

@Composable
private fun Screens() {
    // Reading isDark here recomposes the theme when the dark setting flips.
    MaterialTheme(colorScheme = if (AppThemeState.isDark.value) darkColorScheme() else lightColorScheme()) {
        Navigator(HomeScreenRoute()) { navigator ->
            // The screens open on the navigator of the activity in front: this one's when it is first drawn and
            // each time it resumes, not whenever it recomposes (a home behind another may recompose too).
            remember(navigator) { ActivityTracker.host = navigator }
            val lifecycleOwner = LocalLifecycleOwner.current
            // The observer is keyed to both the navigator and the owner: a change to either
            // re-registers it, and onDispose removes it, so a home that has left composition stops
            // claiming the host.
            DisposableEffect(navigator, lifecycleOwner) {
                val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_RESUME) ActivityTracker.host = navigator }
                lifecycleOwner.lifecycle.addObserver(observer)
                onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
            }
            // Keyed on the top entry's key, this runs on every push or pop that changes the
            // visible screen.
            LaunchedEffect(navigator.lastItem.key) {
                ActiveScreenTracker.instance.screenKey.value = navigator.lastItem.key
            }
            CurrentScreen()
        }
    }
}
