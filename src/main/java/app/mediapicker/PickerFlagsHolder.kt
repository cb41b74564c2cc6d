/*
 * Draws a full-screen Compose column in ThemeController's current colors. It shows a bold About
 * title, the app name and, when it can be read, the installed version name. Texts come from string
 * resources, so they follow the device language. The version is looked up from the package manager
 * on each composition.
 */
package app.mediapicker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeController
import com.valronia.video_compressor.R

/**
 * Draws the Compose screen of the given key; the About screen ("AboutScreen") shows the app's name
 * and its version.
 */
class PickerFlagsHolder(private val key: String) {

    @Composable
    fun drawScreen() {
        val colors = ThemeController.colorSchemeState.value
        val context = LocalContext.current
        // Lookup errors are caught, leaving versionName null instead of failing composition.
        val versionName = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull()
        // Children are spaced 12 dp apart inside 16 dp padding, on the theme's background color.
        Column(
            Modifier.fillMaxSize().background(colors.background).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(stringResource(R.string.about), fontSize = 22.sp, fontWeight = FontWeight.Bold, color = colors.onBackground)
            Text(stringResource(R.string.app_name), fontSize = 17.sp, fontWeight = FontWeight.SemiBold, color = colors.onBackground)
            // The version line is left out when the name is null or empty, so no bare label
            // appears.
            if (!versionName.isNullOrEmpty()) {
                Text(stringResource(R.string.version) + " " + versionName, fontSize = 15.sp, color = colors.onBackground)
            }
        }
    }
}
