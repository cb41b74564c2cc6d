/*
 * Wraps Compose's stringResource so composable code can read strings by id.
 */
package app.bridge

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** The app's strings, read in composition. */
object StringUtils {
    @Composable
    fun resource(id: Int): String = stringResource(id)
}
