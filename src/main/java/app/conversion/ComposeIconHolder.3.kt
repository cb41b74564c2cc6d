package app.conversion

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.actions.EditorAction
import app.binding.ViewBinder
import app.contract.ContentSlot
import app.contract.ItemContent
import app.contract.SectionContent
import app.localization.HeaderStrings
import app.localization.PreviewStrings
import app.media.FileItem
import app.picker.action.ActionFunction
import app.picker.action.ResetLambda
import app.theme.ThemeController
import app.transform.RequestTransform
import app.typography.TextStyles
import app.ui.components.AppUiHelper
import app.ui.dimens.PickerDimens
import app.ui.header.HeaderStyle
import app.ui.text.PickerTypography
import app.ui.text.TextRenderer
import app.util.FormatUtils
import com.draranor.mediaPicker.data.enums.SortMode
import com.valronia.video_compressor.remoteConfig.ExtraBillingParams
import kotlin.math.min
import picker.style.PickerStyles

/**
 * A single holder class serves several layouts chosen by kind, and the untyped fields are cast to
 * the type each draw method expects, so they must be set to matching objects before drawing.
 */
class ComposeIconHolder(@JvmField val kind: Int) : ContentSlot, ItemContent, SectionContent {

    @JvmField
    var item: Any? = null

    @JvmField
    var extra: Any? = null

    @JvmField
    var viewModel: Any? = null

    @JvmField
    var host: Any? = null

    @Composable
    fun drawMediaItem(fileItem: FileItem, position: String?) {
        val page = item as PickerStyles
        // The smaller of the two screen scales sizes corners, padding and badge spacing, so these
        // stay in proportion on wide or tall screens; a scale of 1 gives an 11dp corner radius.
        val unit = min(ScreenDimens.widthScale, ScreenDimens.heightScale).toFloat()

        // The play icon is drawn first and the image loaded over it, so the icon shows only until
        // the thumbnail covers it.
        Box(
            modifier = Modifier
                .width(page.thumbnailWidth)
                .height(page.thumbnailHeight)
                .clip(RoundedCornerShape((unit * 11).dp))
                .background(ThemeController.colors().thumbnailBackground, RectangleShape),
            contentAlignment = Alignment.Center
        ) {
            (viewModel as AppUiHelper).icon(
                "ic_play_triangle.xml",
                page.playIconSize,
                ThemeController.colors().playIconTint
            )

            // Remembered so the same transform instance is reused across recompositions instead of
            // a new one being built on every frame.
            val transform = remember { RequestTransform(17) }
            com.bumptech.glide.d_2.a(
                fileItem.path,
                Modifier.fillMaxSize(),
                O0.j_2.a,
                requestBuilderTransform = transform
            )

            // The position badge is drawn only when a position string is given; a null position
            // leaves the thumbnail bare.
            if (position != null) {
                // A full-size overlay box pins the badge to the bottom end corner above the image.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.BottomEnd
                ) {
                    // Badge in the bottom end corner of the thumbnail
                    Box(
                        modifier = Modifier
                            .padding(end = (unit * 4).dp, bottom = (unit * 3).dp)
                            .clip(RoundedCornerShape((unit * 4).dp))
                            .background(ThemeController.colors().badgeBackground, RectangleShape)
                            .padding(horizontal = (unit * 3).dp, vertical = (unit * 1).dp)
                    ) {
                        (extra as AppUiHelper).text(
                            position,
                            TextStyles.create(9.5, Resolver.bold, FontWeight(700), z0.p_2.h),
                            ThemeController.colors().badgeText
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun drawSortHeader() {
        // Kind 7 draws the header title in a row; every other kind draws a centered "Sort by"
        // heading.
        when (kind) {
            7 -> {
                host as HeaderStyle
                Row(
                    modifier = Modifier.wrapContentWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    renderLabel(HeaderStrings.current().title)
                }
            }

            else -> {
                (host as TextRenderer).text(
                    "Sort by",
                    PickerTypography.heading,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = PickerDimens.headerBottomPadding)
                )
            }
        }
    }

    @Composable
    fun renderSortOptions() {
        // Kinds 15 and 16 show a single sort button with different click handlers; every other
        // kind lists all six sort modes.
        when (kind) {
            15 -> {
                renderIconButton(
                    "Sort by",
                    "ic_media_picker_sort_size_large_to_small.png",
                    remember(this) { ActionFunction(this, 4) }
                )
            }

            16 -> {
                renderIconButton(
                    "Sort by",
                    "ic_media_picker_sort_size_large_to_small.png",
                    remember(this) { ResetLambda(this, 2) }
                )
            }

            else -> {
                // The rows appear in the order listed; the two date modes share the clock icon.
                SortOptionRow(SortMode.NAME_A_TO_Z, "ic_media_picker_sort_name_ato_z.png")
                SortOptionRow(SortMode.NAME_Z_TO_A, "ic_media_picker_sort_name_zto_a.png")
                SortOptionRow(SortMode.LARGEST_FIRST, "ic_media_picker_sort_size_large_to_small.png")
                SortOptionRow(SortMode.SMALLEST_FIRST, "ic_media_picker_sort_size_small_to_large.png")
                SortOptionRow(SortMode.NEWEST_DATE_FIRST, "ic_media_picker_clock.png")
                SortOptionRow(SortMode.OLDEST_DATE_FIRST, "ic_media_picker_clock.png")
            }
        }
    }

    @Composable
    fun renderDenoise() {
        val denoise = item as ViewBinder

        denoise.toolbar.actionButton(
            PreviewStrings.current().preview,
            true,
            onClick = EditorAction(denoise, 17)
        )
    }

    @Composable
    fun renderEditorSection() {
        val android = ExtraBillingParams.getInstance().remoteConfig
        // Without a remote config the minimum version defaults to 100, which hides the option
        val localAsset = android?.getLong("minimum_os_version_for_video_editor_option")?.toInt() ?: 100

        // The editor icon appears only when the device SDK level is at least the configured
        // minimum version.
        if (localAsset <= Build.VERSION.SDK_INT) {
            drawVideoEditorIcon()
        }
    }

    @Composable
    fun drawSizeProgress(fileItem: FileItem) {
        val state = item as PickerStyles

        val originalSize = fileItem.originalSize
        val minSize = fileItem.compressedSize
        // Saving is reported only when both sizes are positive, so a zero or negative size, such
        // as a result not yet known, gives 0 and no division by zero occurs.
        val savingPercentage = if (originalSize > 0L && minSize > 0L) {
            // A compressed file equal to or larger than the original counts as no saving rather
            // than a negative percentage.
            if (minSize >= originalSize) {
                0
            } else {
                ((originalSize - minSize) * 100.0 / originalSize).toInt().coerceIn(0, 99)
            }
        } else {
            0
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(state.rowSpacing),
            verticalAlignment = Alignment.Top
        ) {
            // Without a known original size only the compressed size is shown, with no "from, to"
            // pair.
            val originalContent = if (originalSize > 0L) {
                stringResource(
                    2131952024,
                    FormatUtils.getFileSize(originalSize),
                    FormatUtils.getFileSize(minSize)
                )
            } else {
                FormatUtils.getFileSize(minSize)
            }

            (extra as AppUiHelper).text(
                originalContent,
                TextStyles.create(12.5, Resolver.medium, FontWeight(500), z0.p_2.h),
                ThemeController.colors().sizeText
            )

            // The saving text is only drawn for a positive percentage; every zero case above hides
            // it.
            if (savingPercentage > 0) {
                (extra as AppUiHelper).text(
                    stringResource(2131952023, savingPercentage),
                    TextStyles.create(12.5, Resolver.bold, FontWeight(700), z0.p_2.h),
                    ThemeController.colors().savingText
                )
            }
        }
    }
}
