/*
 * Renders a media picker's list, its pop-up panels and its action buttons from four untyped slots
 * (owner, style, state, model), which each method casts to the type it needs. A wrong type in a
 * slot throws ClassCastException during composition. The same slot must hold different types for
 * different methods: state is a MutableState<Boolean> for the panels but a ScreenSection for
 * showContent. showLayout subscribes to the view model's item and selection flows, so the list
 * recomposes when either changes.
 */
package app.conversion

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.media2.MediaUtils
import app.picker.panel.PickerBarStyle
import app.picker.style.PickerStyle
import app.picker.viewmodel.MediaPickerViewModel
import app.ui.content.ContentHost
import app.ui.home.ActionHost
import app.ui.home.ScreenSection
import app.ui.list.ListDimens
import app.ui.render.Renderable
import app.ui.section.SectionStyle
import app.ui.spacing.Spacing
import app.ui.theme.Dimens
import com.draranor.mediaPicker.data.enums.LayoutMode
import com.draranor.mediaPicker.data.enums.PickMode

class ConversionPanel(
    val kind: Int,
    var owner: Any?,
    var style: Any?,
    var state: Any?,
    var model: Any?,
) : ActionHost, ContentHost, Renderable {

    @Composable
    fun showLayout() {
        // This cast fails unless model holds a MediaPickerViewModel, which is also what the select
        // buttons call.
        val viewModel = model as MediaPickerViewModel
        // collectAsState turns each flow emission into a recomposition of this method.
        val mediaItems by viewModel.items.collectAsState()
        val selectedItems by viewModel.selection.collectAsState()
        // The early return skips the LazyColumn entirely when there are no items.
        if (mediaItems.isEmpty()) {
            showEmptyState()
            return
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(ListDimens.itemSpacing),
        ) {
            // The current selection goes along with every item, so a change in selection
            // recomposes the visible rows.
            items(mediaItems) { item ->
                showMediaItem(item, selectedItems)
            }
        }
    }

    @Composable
    fun showItems() {
        // The style only has to be present; the padding comes from the shared dimensions.
        style as PickerStyle
        Column(
            modifier = Modifier.padding(start = Dimens.horizontalPadding, end = Dimens.horizontalPadding),
        ) {
            showHeaderContent()
        }
    }

    @Composable
    fun showPickerPanel(layoutMode: LayoutMode, pickMode: PickMode) {
        val barStyle = owner as PickerBarStyle
        @Suppress("UNCHECKED_CAST")
        val visibility = state as MutableState<Boolean>
        // Nothing is drawn while the panel is hidden.
        if (!visibility.value) return
        // barModifier gets a callback that sets the flag to false, and the next recomposition then
        // returns early above, so the panel hides itself.
        Box(
            modifier = barStyle.barModifier { visibility.value = false },
            contentAlignment = Alignment.TopEnd,
        ) {
            // The children draw top to bottom in call order: bottom bar, layout modes, footer.
            Column(modifier = barStyle.contentModifier()) {
                showBottomBar(pickMode)
                showLayoutModes(layoutMode)
                showFooter()
            }
        }
    }

    @Composable
    fun showPanel() {
        val barStyle = owner as PickerBarStyle
        @Suppress("UNCHECKED_CAST")
        val visibility = state as MutableState<Boolean>
        // Nothing is drawn while the panel is hidden.
        if (!visibility.value) return
        Box(
            modifier = barStyle.barModifier { visibility.value = false },
            contentAlignment = Alignment.TopEnd,
        ) {
            Column(modifier = barStyle.contentModifier()) {
                showHeader()
                showSummary()
                showActionRow()
                showFooter()
            }
        }
    }

    @Composable
    fun showContent() {
        // The style only has to be present; the spacing comes from the shared dimensions.
        style as SectionStyle
        Spacer(modifier = Modifier.height(Spacing.sectionGap))
        Box(
            modifier = Modifier.fillMaxWidth().padding(
                start = Spacing.horizontal,
                top = Spacing.top,
                end = Spacing.horizontal,
                bottom = Spacing.bottom,
            ),
        ) {
            (state as ScreenSection).Content()
        }
    }

    @Composable
    fun showHeader() {
    }

    @Composable
    fun showActions() {
        // The two equal weights split the row's width evenly after the spacing gap.
        Row(horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing)) {
            Box(modifier = Modifier.weight(1f)) {
                showStartAction()
            }
            Box(modifier = Modifier.weight(1f)) {
                showEndAction()
            }
        }
    }

    @Composable
    fun showBottomBar(mode: PickMode) {
        // In single-pick mode the bar draws nothing.
        if (!MediaUtils.isMultiPick(mode)) return
        renderIconButton("Select All", "ic_media_picker_select_all.png") {
            (model as MediaPickerViewModel).selectAll()
        }
        renderIconButton("deselect All", "ic_media_picker_deselect_all.png") {
            (model as MediaPickerViewModel).deselectAll()
        }
    }
}
