/*
 * Subclasses HomeScreenHost only to fill its Banner slot. The host's Render also checks for this
 * type and then uses the offline pager content, so the pages change too.
 */
package app.screens.fallback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.screens.host.HomeScreenHost
import com.valronia.video_compressor.R

/** The home screen while the device is offline: the same pages under a "no internet" notice. */
class HomeScreenConnectionLost(key: String) : HomeScreenHost(key) {
    @Composable
    override fun Banner() {
        // A full-width strip in the error-container colours with 8 dp padding. It sits above the
        // pager because Render calls Banner first.
        Text(
            stringResource(R.string.no_internet_connection),
            modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.errorContainer).padding(8.dp),
            color = MaterialTheme.colorScheme.onErrorContainer
        )
    }
}
