/*
 * Builds a Compose media picker screen out of collaborator objects held in untyped fields, each
 * cast to its concrete type at the point of use. Screen reads view-model flags to decide whether
 * to show a progress dialog, the main content, an album sheet and a permission dialog, and several
 * can show at once. MainContent stacks a top bar, search bar, album header, divider, access banner
 * and media section in a column, then draws the layout toggle, selection counter and done button
 * over it. Every callback looks up the viewModel field again when it runs, so it uses whatever
 * object the field holds at that moment. build copies the twelve fields into a new model object.
 */
package app.ui.mediapicker

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import com.draranor.mediaPicker.data.enums.LayoutMode
import pickerassets.AssetViews
import pickerbars.PickerBars
import pickerdialogs.PickerDialogs
import pickerdimens.Dimens
import pickerdone.DoneButton
import pickergrid.MediaGrid
import pickerheader.AlbumHeader
import pickericons.IconSizes
import pickerlist.MediaListView
import pickermodel.MediaGridData
import pickermodel.MediaListData
import app.localization4.PickerConfig
import pickerscroll.ScrollToTopButton
import pickersearch.SearchBar
import pickertheme.PickerTheme
import pickertopbar.PickerTopBar
import pickertypography.PickerTypography
import pickerviewmodel.MediaPickerViewModel

/**
 * Each field is typed Any? and cast where it is used, so a field holding an object of another type
 * makes that composable or build throw a cast exception.
 */
class MediaPickerScreen {
    @JvmField var config: Any? = null
    @JvmField var viewModel: Any? = null
    @JvmField var topBar: Any? = null
    @JvmField var albumHeader: Any? = null
    @JvmField var mediaGrid: Any? = null
    @JvmField var mediaList: Any? = null
    @JvmField var layoutToggle: Any? = null
    @JvmField var searchBar: Any? = null
    @JvmField var selectionBar: Any? = null
    @JvmField var scrollButton: Any? = null
    @JvmField var doneButton: Any? = null
    @JvmField var assetViews: Any? = null

    // Fills the fields with default corner treatments, zero corner sizes and edge treatments.
    constructor() {
        config = K6.k()
        viewModel = K6.k()
        topBar = K6.k()
        albumHeader = K6.k()
        mediaGrid = K6.a_2(0.0f)
        mediaList = K6.a_2(0.0f)
        layoutToggle = K6.a_2(0.0f)
        searchBar = K6.a_2(0.0f)
        selectionBar = K6.f_2(0)
        scrollButton = K6.f_2(0)
        doneButton = K6.f_2(0)
        assetViews = K6.f_2(0)
    }

    /**
     * Leaves every field null, so the caller must assign the fields before any composable or build
     * runs.
     */
    constructor(variant: Int)

    @Composable
    fun AccessBanner() {
        val pickerViewModel = viewModel as MediaPickerViewModel
        // Collected before the banner check, so the resume observer below depends only on this
        // flag and not on whether the banner is showing.
        val checkOnResume = pickerViewModel.checkPermissionOnResume.collectAsState()
        if (pickerViewModel.showAccessBanner.collectAsState().value) {
            // Keyed on this screen instance, so the lambda survives recomposition, yet it reads
            // viewModel only on click and so sees any reassignment of the field.
            val onClick: () -> Unit = remember(this) {
                { (viewModel as MediaPickerViewModel).openAllFilesAccessSettings() }
            }
            // Padding before the background acts as an outer margin, and padding after clickable
            // keeps the inner space inside the tappable area.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dimens.spacing, vertical = Dimens.spacing)
                    .background(PickerTheme.colors.cardBackground, RoundedCornerShape(Dimens.spacing))
                    .clickable { onClick() }
                    .padding(Dimens.contentPadding),
                horizontalArrangement = Arrangement.spacedBy(Dimens.spacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                (assetViews as AssetViews).AssetIcon(
                    "ic_media_picker_setting.png",
                    Modifier.size(IconSizes.medium),
                    PickerTheme.colors.content
                )
                (assetViews as AssetViews).Label(
                    "Click to grant access to all files.",
                    PickerTypography.body,
                    PickerTheme.colors.content
                )
            }
        }
        // Runs the resume callback only while the view model asks for a permission recheck.
        if (checkOnResume.value) {
            ResumeObserver(
                onAppResume = remember(this) {
                    { (viewModel as MediaPickerViewModel).onAppResume() }
                }
            )
        }
    }

    @Composable
    fun MediaSection() {
        val pickerViewModel = viewModel as MediaPickerViewModel
        // While media is loading, the loader's content takes the place of the media and the scroll
        // button.
        if (pickerViewModel.mediaLoader.isLoading.value) {
            pickerViewModel.mediaLoader.Content()
        } else {
            // The scroll-to-top button is always passed visible = true and is given the same list
            // state as the media view.
            MediaContent()
            (scrollButton as ScrollToTopButton).Content(
                state = pickerViewModel.listState,
                visible = true,
                onClick = { (viewModel as MediaPickerViewModel).onScrollToTop() }
            )
        }
    }

    @Composable
    fun SectionDivider() {
        // The divider and the spacer after it set the gap between the album header and the banner
        // or media below.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .height(Dimens.dividerHeight)
                .background(PickerTheme.colors.divider, RectangleShape)
        )
        Spacer(Modifier.height(Dimens.sectionSpacing))
    }

    @Composable
    fun MediaContent() {
        val pickerViewModel = viewModel as MediaPickerViewModel
        val pickerConfig = config as PickerConfig
        // Selection and layout mode come from the config, while the items and album name come from
        // the view model.
        val selectedItems = pickerConfig.selectedItems
        val layoutModeState = pickerConfig.layoutMode
        // The collected state is not read here, so only the config's layout mode decides which
        // view is drawn.
        pickerViewModel.layoutModeFlow.collectAsState()
        // LIST selects the list view; every other mode goes to the grid, which is also handed the
        // mode so it can lay itself out accordingly.
        when (layoutModeState.value) {
            LayoutMode.LIST -> {
                (mediaList as MediaListView).Content(
                    MediaListData(
                        pickerViewModel.mediaItems,
                        selectedItems,
                        pickerViewModel.selectedAlbumName.value,
                        pickMode = pickerConfig.pickMode,
                        onItemClick = { item -> (viewModel as MediaPickerViewModel).onItemSelected(item) },
                        onItemLongClick = { item -> (viewModel as MediaPickerViewModel).onItemLongClick(item) }
                    )
                )
            }
            else -> {
                (mediaGrid as MediaGrid).Grid(
                    MediaGridData(
                        mediaList = pickerViewModel.mediaItems,
                        selectedItems = selectedItems,
                        albumName = pickerViewModel.selectedAlbumName.value,
                        layoutMode = layoutModeState.value,
                        pickMode = pickerConfig.pickMode,
                        onItemClick = { item -> (viewModel as MediaPickerViewModel).onItemSelected(item) },
                        onItemLongClick = { item -> (viewModel as MediaPickerViewModel).onItemLongClick(item) }
                    )
                )
            }
        }
    }

    @Composable
    fun Screen() {
        val pickerConfig = config as PickerConfig
        val pickerViewModel = viewModel as MediaPickerViewModel
        val showContent = pickerViewModel.showContent.collectAsState()
        val showProgress = pickerViewModel.showProgress.collectAsState()
        val showAlbumSheet = pickerViewModel.showAlbumSheet.collectAsState()
        val showPermissionDenied = pickerViewModel.showPermissionDenied.collectAsState()
        // The four flags are independent: progress, content, album sheet and permission dialog can
        // all be on together, and they are emitted in this order.
        if (showProgress.value) {
            pickerViewModel.dialogs.ProgressDialog(
                pickerViewModel.progressMessage,
                true,
                pickerViewModel.progressState
            )
        }
        if (showContent.value) {
            MainContent()
        }
        if (showAlbumSheet.value) {
            // Picking an entry in the album sheet goes to the same onItemSelected handler that the
            // media items use.
            pickerViewModel.albumSheet.Sheet(
                pickerConfig.albums,
                { item -> (viewModel as MediaPickerViewModel).onItemSelected(item) },
                pickerViewModel.albumSheetState
            )
        }
        if (showPermissionDenied.value) {
            PermissionDeniedDialog()
        }
    }

    @Composable
    fun MainContent() {
        val pickerConfig = config as PickerConfig
        // The outer Box lets the toggle, counter and done button draw on top of the column,
        // because they come after it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(PickerTheme.colors.background, RectangleShape)
                // Consumes touches so they don't reach what lies underneath.
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = {}
                )
        ) {
            // The column gives the bars, header, divider, banner and media section a fixed
            // top-to-bottom order.
            Column(
                Modifier
                    .fillMaxSize()
                    .background(PickerTheme.colors.background, RectangleShape)
            ) {
                (topBar as PickerTopBar).TopBar(
                    onBackClick = { (viewModel as MediaPickerViewModel).onFinish() },
                    showBackButton = true
                )
                (searchBar as SearchBar).Content({ (viewModel as MediaPickerViewModel).onScrollToTop() })
                (albumHeader as AlbumHeader).Header(
                    pickerConfig.albums,
                    { (viewModel as MediaPickerViewModel).onToolbarAction() }
                )
                // The divider comes before the banner, so the banner sits directly above the
                // media.
                SectionDivider()
                AccessBanner()
                MediaSection()
            }
            (layoutToggle as PickerBars).LayoutToggle(
                pickerConfig.layoutMode.value,
                pickerConfig.pickMode,
                { (viewModel as MediaPickerViewModel).onToolbarAction() }
            )
            (selectionBar as PickerBars).SelectionCounter(
                { item -> (viewModel as MediaPickerViewModel).onItemSelected(item) }
            )
            // Only the done button is pinned to the bottom center.
            Box(Modifier.align(Alignment.BottomCenter)) {
                (doneButton as DoneButton).Content(
                    pickerConfig.pickMode,
                    { (viewModel as MediaPickerViewModel).onFinish() }
                )
            }
        }
    }

    @Composable
    fun PermissionDeniedDialog() {
        // The accent colour is read once here and handed to the dialog.
        val accent = PickerTheme.colors.accent
        // Both callbacks are remembered per screen instance and look up the view model only when
        // they are called.
        val onGrantClick: () -> Unit = remember(this) {
            { (viewModel as MediaPickerViewModel).openAllFilesAccessSettings() }
        }
        val onDismiss: () -> Unit = remember(this) {
            { (viewModel as MediaPickerViewModel).dismissPermissionDialog() }
        }
        // Reuses the banner's icon and its call to grant access, with a title that adds the denial
        // state.
        PickerDialogs.MessageDialog(
            "ic_media_picker_setting.png",
            "Storage Permission Denied!",
            "Click to grant access to all files.",
            "Grant permission",
            null,
            accent,
            onGrantClick,
            onDismiss
        )
    }

    /**
     * The cast targets follow the constructor's grouping: the first four fields are cast to one
     * type, the next four to a second type and the last four to a third type.
     */
    fun build(): K6.m_2 {
        // A new model is built on every call, so models returned earlier are not changed by later
        // calls.
        val model = K6.m_2(0)
        model.a_3 = config as a.a_2
        model.b = viewModel as a.a_2
        model.c = topBar as a.a_2
        model.d = albumHeader as a.a_2
        model.e = mediaGrid as K6.d_2
        model.f = mediaList as K6.d_2
        model.g = layoutToggle as K6.d_2
        model.h = searchBar as K6.d_2
        model.i = selectionBar as K6.f_2
        model.j = scrollButton as K6.f_2
        model.k = doneButton as K6.f_2
        model.l = assetViews as K6.f_2
        return model
    }

    /**
     * Passes true and the callback to the dialogs' resume effect, which is expected to call
     * onAppResume when the app resumes.
     */
    @Composable
    fun ResumeObserver(onAppResume: () -> Unit) {
        (viewModel as MediaPickerViewModel).dialogs.ResumeEffect(true, onAppResume)
    }
}
