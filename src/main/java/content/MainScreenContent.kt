package content

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.home2.HomeScreenRoute
import apptheme.AppThemeState
import cafe.adriel.voyager.navigator.CurrentScreen
import cafe.adriel.voyager.navigator.Navigator
import com.valronia.video_compressor.screens.main.MainActivity
import tracking.ActiveScreenTracker
import tracking.ActivityTracker

/** The home activity's Compose content: the app theme around the screen stack, home first. */
@Composable
fun MainScreenContent(activity: MainActivity) {
    MaterialTheme(colorScheme = if (AppThemeState.isDark.value) darkColorScheme() else lightColorScheme()) {
        Navigator(HomeScreenRoute()) { navigator ->
            ActivityTracker.host = navigator
            LaunchedEffect(navigator.lastItem.key) {
                ActiveScreenTracker.instance.screenKey.value = navigator.lastItem.key
            }
            CurrentScreen()
        }
    }
}
