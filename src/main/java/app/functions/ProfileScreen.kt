/*
 * Resolves the hosting ComponentActivity and gets a ProfileScreenViewModel scoped to that activity
 * and keyed by the screen key. It then renders the model through ViewModelHolder. A launched
 * effect runs ProfileFlowCollector for the model, and a disposable effect keyed on the screen key
 * runs ProfileScreenDisposal for the activity.
 */
package app.functions

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import app.compressor.ProfileFlowCollector
import app.compressor.ProfileScreenViewModel
import app.compressor.ScreenViewModelKey
import app.compressor.ProfileScreenDisposal
import app.screens.AdResult

data class ProfileScreen(
    override val key: String = "ProfileScreen"
) : AdResult {

    @Composable
    override fun Content() {
        val context = LocalContext.current
        // Walks the context wrappers until the hosting activity is found
        val activity = remember(context) {
            var currentContext: Context = context
            // Stops at the first ComponentActivity; a context that is neither one nor a
            // ContextWrapper gives null, and the screen renders nothing.
            while (currentContext !is ComponentActivity) {
                currentContext =
                    if (currentContext is ContextWrapper) currentContext.baseContext else return@remember null
            }
            currentContext
        } ?: return
        val screenKey = key
        val viewModel = remember(activity, screenKey) {
            val factory = ScreenViewModelKey(key.toString())
            val store = activity.viewModelStore
            val extras = activity.defaultViewModelCreationExtras
            // Scoped to the activity's ViewModelStore, so the same model is returned while that
            // store lives, including across configuration changes.
            val provider = ViewModelProvider(store, factory, extras)
            // Screens with different keys get separate models in the one store, and equal keys
            // share a model.
            val vmKey = "ProfileScreenVM:$key"
            provider[vmKey, ProfileScreenViewModel::class.java]
        }
        val ownerHolder = remember(viewModel) { ViewModelHolder(viewModel) }
        // Restarts the collector only when a different view model is resolved.
        LaunchedEffect(viewModel, remember(viewModel) { ProfileFlowCollector(viewModel, 1) })
        DisposableEffect(key, remember(activity) { ProfileScreenDisposal(activity) })
        ownerHolder.Content()
    }
}
