/*
 * Composes the home screen as a column holding an optional banner, a horizontal pager and a tab
 * row, and routes tile taps into HomeScreenActions. Render fetches the activity-scoped
 * HomeScreenViewModel, builds a PagerController and publishes it in the companion's pager field
 * for code outside the composition. Page content comes from helper functions chosen by whether
 * this is the offline subclass. Swiping is off, so only the tabs move the pager. onTileClick acts
 * only after Render has set viewModel.
 */
package app.screens.host

import android.text.format.Formatter
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home2.connectionLostPagerContent
import app.home2.hostPagerContent
import app.home2.titleUpdater
import app.homescreen.HomeScreenViewModel
import app.compose.lambdas.ComposeContent
import app.home.output.OutputFiles
import app.homescreen.PagerController
import app.screens.fallback.HomeScreenConnectionLost
import app.ui.home2.HomeScreenActions
import app.ui.state.ProcessingLogger
import androidx.lifecycle.viewmodel.compose.viewModel
import com.valronia.video_compressor.R
import com.valronia.video_compressor.noise_reducer_v3.data.enums.HomeScreenPagerStage

/**
 * The home screen: the pager with the tools page and the output files page, and the tab row that
 * switches between them.
 */
open class HomeScreenHost(val key: String) {

    /** The home view model, which the tiles' actions work through. */
    var viewModel: HomeScreenViewModel? = null

    /**
     * Must run inside a ComponentActivity, because the cast of LocalActivity.current throws
     * otherwise. The factory runs only when the activity has no such view model yet, so a later
     * host with another key still gets the first instance.
     */
    @Composable
    fun Render() {
        // The view model keeps the activity it was made in, so it lives in that activity's store.
        viewModel = viewModel(LocalActivity.current as ComponentActivity) { HomeScreenViewModel(key) }
        // Handed to PagerController; the scope lives as long as Render stays in the composition.
        val scope = rememberCoroutineScope()
        // The page count is the number of HomeScreenPagerStage constants, read through a lambda
        // whenever the pager asks.
        val pagerState = rememberPagerState(pageCount = { HomeScreenPagerStage.values().size })
        // Keyed on pagerState, so the same controller survives recompositions.
        val pager = remember(pagerState) { PagerController(pagerState, scope) }
        // Reassigned on every composition, so the field holds the controller of whichever host
        // composed last.
        HomeScreenHost.pager = pager
        Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
            // Called before the pager, so any notice sits at the top; the base version draws
            // nothing.
            Banner()
            // The pages and the tracker's screen name come from the app/home2 helpers.
            val pages = if (this@HomeScreenHost is HomeScreenConnectionLost) connectionLostPagerContent(this@HomeScreenHost, pager) else hostPagerContent(this@HomeScreenHost, pager)
            // weight(1f) gives the pager all the height left between the banner and the tabs. With
            // userScrollEnabled false, swipes never change pages.
            HorizontalPager(state = pagerState, modifier = Modifier.weight(1f), userScrollEnabled = false, pageContent = pages)
            // Keyed on the current page, so the updater block runs on first composition and
            // restarts each time the page changes.
            LaunchedEffect(pager.currentPage(), block = titleUpdater(pager))
            // Drawn last, so the tab row sits at the bottom of the screen.
            Tabs(pager)
        }
        // The IVA onboarding dialog, over the pages while the view model shows it.
        remember(viewModel) { ComposeContent(14).also { it.viewModel = viewModel } }.showBannerIfVisible()
    }

    /** A notice above the pages; the plain home has none. */
    @Composable
    open fun Banner() {
    }

    @Composable
    fun Pages(viewModel: PagerController) {
        // Any page other than OUTPUT_SCREEN's value, including an unexpected one, shows the tools
        // page.
        if (viewModel.currentPage() == HomeScreenPagerStage.OUTPUT_SCREEN.value) {
            OutputPage()
        } else {
            ToolsPage()
        }
    }

    @Composable
    fun ToolsPage() {
        // A padded column with 12 dp between the header row and the three wide tiles.
        Column(
            Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The title takes weight 1f, which pushes the two small tiles to the end of the row.
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    stringResource(R.string.app_name),
                    modifier = Modifier.weight(1f),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onBackground
                )
                // Small tiles wrap their content; the id passed here selects the action in
                // onTileClick.
                Tile(stringResource(R.string.premium), TILE_PREMIUM, small = true)
                Tile(stringResource(R.string.settings), TILE_SETTINGS, small = true)
            }
            // Only the compressor tile is drawn in the primary colours; Tile decides this by its
            // id.
            Tile(stringResource(R.string.compress_video), TILE_COMPRESSOR, subtitle = stringResource(R.string.video_compressor_subtitle))
            Tile(stringResource(R.string.iva), TILE_IVA, subtitle = stringResource(R.string.iva_subtitle))
            Tile(stringResource(R.string.ai_tool), TILE_AI_TOOLS, subtitle = stringResource(R.string.ai_tools_subtitle))
        }
    }

    /** The compressed videos of the output folder, each with its size and open, share and delete. */
    @Composable
    fun OutputPage() {
        val context = LocalContext.current
        // Read once when the page enters the composition. After that, only the delete button
        // re-reads the folder, so files added elsewhere appear only when the page is composed
        // anew.
        var files by remember { mutableStateOf(OutputFiles.list()) }
        Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(R.string.output_files), fontSize = 20.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onBackground)
            // With no files, the message appears above an empty LazyColumn.
            if (files.isEmpty()) {
                Text(stringResource(R.string.no_output_files), color = MaterialTheme.colorScheme.onBackground)
            }
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Keyed by path, so rows keep their identity when a delete shifts the list.
                items(files, key = { it.path }) { file ->
                    Column(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                            .background(MaterialTheme.colorScheme.surfaceVariant).padding(12.dp)
                    ) {
                        Text(file.name, fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        // The byte count is formatted by the platform Formatter for the context's
                        // locale.
                        Text(Formatter.formatFileSize(context, file.length()), fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            TextButton(onClick = { OutputFiles.open(context, file) }) { Text(stringResource(R.string.output_open)) }
                            TextButton(onClick = { OutputFiles.share(context, file) }) { Text(stringResource(R.string.output_share)) }
                            // Deletes first, then re-lists from OutputFiles instead of dropping
                            // the row locally, so the list matches the folder.
                            TextButton(onClick = {
                                OutputFiles.delete(file)
                                files = OutputFiles.list()
                            }) { Text(stringResource(R.string.output_delete)) }
                        }
                    }
                }
            }
        }
    }

    /**
     * A tapped tile runs the home action of its kind: the paywall, the IVA chat, the AI tools
     * screen, the video picker for compression (through the view model) or the settings screen.
     */
    open fun onTileClick(tile: Int) {
        // Returns silently while viewModel is null, that is, before the first Render. Each tap
        // builds a new HomeScreenActions for the tile id and runs it at once.
        HomeScreenActions(ProcessingLogger(viewModel ?: return), tile).invoke()
    }

    @Composable
    private fun Tile(title: String, tile: Int, subtitle: String? = null, small: Boolean = false) {
        val colors = MaterialTheme.colorScheme
        // Modifier order matters here. clip before background rounds the fill, clickable after
        // clip keeps the ripple inside the corners, and padding last keeps the whole tile
        // tappable.
        Column(
            Modifier
                .then(if (small) Modifier.padding(start = 8.dp) else Modifier.fillMaxWidth())
                .clip(RoundedCornerShape(12.dp))
                .background(if (tile == TILE_COMPRESSOR) colors.primary else colors.surfaceVariant)
                .clickable { onTileClick(tile) }
                .padding(if (small) 8.dp else 16.dp)
        ) {
            // Uses the same test as the background so the text contrasts: onPrimary on the
            // compressor tile, onSurfaceVariant elsewhere.
            val textColor = if (tile == TILE_COMPRESSOR) colors.onPrimary else colors.onSurfaceVariant
            Text(title, fontSize = if (small) 14.sp else 18.sp, fontWeight = FontWeight.SemiBold, color = textColor)
            if (subtitle != null) {
                Text(subtitle, fontSize = 13.sp, color = textColor)
            }
        }
    }

    @Composable
    private fun Tabs(pager: PagerController) {
        // A fixed 56 dp height; each Tab takes weight 1f, so the two tabs split the width equally.
        Row(Modifier.fillMaxWidth().height(56.dp).background(MaterialTheme.colorScheme.surface)) {
            Tab(stringResource(R.string.home), HomeScreenPagerStage.HOME_SCREEN, pager)
            Tab(stringResource(R.string.output_files), HomeScreenPagerStage.OUTPUT_SCREEN, pager)
        }
    }

    @Composable
    private fun androidx.compose.foundation.layout.RowScope.Tab(title: String, stage: HomeScreenPagerStage, pager: PagerController) {
        // Selection compares pager.current() with the stage's value.
        val selected = pager.current() == stage.value
        // The whole half of the row is the tap target; a tap asks the controller to go to that
        // stage's page.
        Box(
            Modifier.weight(1f).fillMaxSize().clickable { pager.scrollTo(stage.value) },
            contentAlignment = Alignment.Center
        ) {
            Text(
                title,
                color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.secondary,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
            )
        }
    }

    companion object {
        /** The home pager on screen, read by NavigationTracker to name the page shown. */
        @JvmStatic var pager: PagerController? = null

        /**
         * Tile ids 0 to 4 are passed unchanged to HomeScreenActions; Tile also compares against
         * TILE_COMPRESSOR to choose the highlighted style.
         */
        const val TILE_PREMIUM = 0
        const val TILE_IVA = 1
        const val TILE_AI_TOOLS = 2
        const val TILE_COMPRESSOR = 3
        const val TILE_SETTINGS = 4
    }
}
