package app.conversion

import L1.Y_2
import M1.b_2
import app.ui.home.ActionHost
import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.viewpager2.widget.ViewPager2
import com.draranor.mediaPicker.data.enums.LayoutMode
import com.draranor.mediaPicker.data.enums.PickMode
import com.draranor.mediaPicker.data.enums.SortMode
import command.ActionCommand
import components.Component
import java.net.Socket
import kotlin.math.min
import app.language.LanguageManager
import paging.ForwardPageCommand
import palette.ColorTokens
import picker.MediaPickerHandler
import render.Renderable
import screen.ScreenRatio
import sizes.SizeTokens
import spacing.SpacingTokens
import app.text.TextStyleDefaults
import theme.AppTheme
import typography.AppTypography
import widgets.UiWidgets

class ComposeIconHolder(@JvmField val kind: Int) : ActionHost, Component, Renderable {

    @JvmField
    var backwardCommand: Any? = null

    @JvmField
    var model: Any? = null

    @JvmField
    var target: Any? = null

    @JvmField
    var delegate: Any? = null

    @Composable
    fun SortOptionRow(option: SortMode, iconName: String) {
        // The whole padded row is the click target, so the radio and title need no handlers of
        // their own.
        val onClick: () -> Unit = { selectSort(option) }
        Row(
            modifier = Modifier
                .fillMaxWidth(1.0f)
                .padding(
                    horizontal = SpacingTokens.xl,
                    vertical = SpacingTokens.md
                )
                .clickable { onClick() },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SortOptionTitle(option, iconName)
            SortOptionRadio(option)
        }
    }

    fun updatePageActions() {
        // The same untyped fields hold different objects depending on which method runs: here they
        // must hold the backward command, the pager and the forward command, and a wrong type
        // fails with a cast exception.
        val pageBackwardCommand = backwardCommand as ActionCommand
        val pageForwardCommand = delegate as ForwardPageCommand
        val viewPager2 = target as ViewPager2
        var actionPageBackward = android.R.id.accessibilityActionPageLeft
        // All four page actions are cleared before any is re-added, so a stale action never
        // survives a change of page, orientation or direction.
        Y_2.h(viewPager2, android.R.id.accessibilityActionPageLeft)
        Y_2.f(viewPager2, 0)
        Y_2.h(viewPager2, android.R.id.accessibilityActionPageRight)
        Y_2.f(viewPager2, 0)
        Y_2.h(viewPager2, android.R.id.accessibilityActionPageUp)
        Y_2.f(viewPager2, 0)
        Y_2.h(viewPager2, android.R.id.accessibilityActionPageDown)
        Y_2.f(viewPager2, 0)
        val adapter = viewPager2.adapter
        if (adapter != null) {
            val itemCount = adapter.itemCount
            // With no adapter, zero items, or the flag off, every page action stays removed.
            if (itemCount != 0 && viewPager2.L) {
                if (viewPager2.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                    // In right-to-left layouts the visual sides swap: forward becomes page left
                    // and backward becomes page right.
                    val isRtl = viewPager2.A.b.layoutDirection == View.LAYOUT_DIRECTION_RTL
                    val actionPageForward = if (isRtl)
                        android.R.id.accessibilityActionPageLeft
                    else
                        android.R.id.accessibilityActionPageRight
                    if (isRtl) {
                        actionPageBackward = android.R.id.accessibilityActionPageRight
                    }
                    // Forward paging is offered only when the current item is before the last;
                    // e.g. with 5 items and current item 4, no forward action is added.
                    if (viewPager2.x < itemCount - 1) {
                        Y_2.i(viewPager2, b_2(actionPageForward, null), pageForwardCommand)
                    }
                    // Backward paging is offered only past the first item, so the first page
                    // exposes no backward action.
                    if (viewPager2.x > 0) {
                        Y_2.i(viewPager2, b_2(actionPageBackward, null), pageBackwardCommand)
                    }
                } else {
                    if (viewPager2.x < itemCount - 1) {
                        Y_2.i(viewPager2, b_2(android.R.id.accessibilityActionPageDown, null), pageForwardCommand)
                    }
                    if (viewPager2.x > 0) {
                        Y_2.i(viewPager2, b_2(android.R.id.accessibilityActionPageUp, null), pageBackwardCommand)
                    }
                }
            }
        }
    }

    @Composable
    fun SortOptionTitle(
        option: SortMode,
        iconName: String,
    ) {
        // Here delegate must hold the widget set, unlike the paging use of the same field.
        val widgets = delegate as UiWidgets
        Row(
            modifier = Modifier.wrapContentSize()
        ) {
            widgets.AssetIcon(
                iconName,
                Modifier.size(SizeTokens.icon),
                ColorTokens.primary.color
            )
            Spacer(
                modifier = Modifier.width(SpacingTokens.lg)
            )
            widgets.Label(
                text = option.title,
                style = TextStyleDefaults.regular14
            )
        }
    }

    @Composable
    fun GridThreeByThreeOption() {
        LayoutOptionItem(
            "View 3x3 Grid",
            "ic_media_picker_grid_view.png",
            { selectLayout(LayoutMode.GRID3x3) }
        )
    }

    @Composable
    fun GridFourByFourOption() {
        LayoutOptionItem(
            "View 4x4 Grid",
            "ic_media_picker_grid_view.png",
            { selectLayout(LayoutMode.GRID4x4) }
        )
    }

    @Composable
    fun ListViewOption() {
        LayoutOptionItem(
            "View as List",
            "ic_media_picker_list.png",
            { selectLayout(LayoutMode.LIST) }
        )
    }

    // Kind 4 wraps a socket and describes itself by it.
    override fun toString(): String {
        return when (kind) {
            4 -> (delegate as Socket).toString()
            else -> super.toString()
        }
    }

    // Offers the two layouts other than the current one.
    @Composable
    fun LayoutOption(
        layoutMode: LayoutMode,
    ) {
        when (layoutMode) {
            LayoutMode.GRID3x3 -> {
                GridFourByFourOption()
                ListViewOption()
            }

            LayoutMode.GRID4x4 -> {
                GridThreeByThreeOption()
                ListViewOption()
            }

            LayoutMode.LIST -> {
                GridThreeByThreeOption()
                GridFourByFourOption()
            }
        }
    }

    @Composable
    fun HostContent(handle: ActionCommand) {
        // model is set before the body is composed because the body reads it as the action handle.
        model = handle
        HostBody()
    }

    @Composable
    fun MediaPickerContent(
        layoutMode: LayoutMode,
        pickMode: PickMode,
        handler: MediaPickerHandler,
    ) {
        // The handler is stored in model before the screen is composed so the screen reads it from
        // there.
        model = handler
        MediaPickerScreen(layoutMode, pickMode)
    }

    @Composable
    fun ItemCountLabel() {
        // The count comes from the state held in model, so model must be a state whose value is a
        // number before this runs.
        val count = ((model as MutableState<*>).value as Number).toInt()
        val strings = LanguageManager.getLocaleValue()
        // Only counts above one take the plural unit, so zero and negative counts read as
        // singular.
        val unitText = if (count > 1) strings.pluralUnit else strings.singularUnit
        val countText = LanguageManager.getLocaleValue().countPrefix + " " + count + " " + unitText

        Text(
            text = countText,
            color = AppTheme.colors.secondaryText,
            style = AppTypography.caption
        )

        val widthRatio = ScreenRatio.widthRatio
        val heightRatio = ScreenRatio.heightRatio
        // The smaller screen ratio scales the spacing so it fits both dimensions; e.g. ratios 1.2
        // and 0.9 give 0.9 × 8 = 7.2 dp.
        val scale = min(widthRatio, heightRatio).toFloat()
        val spacing = 8f

        Spacer(
            modifier = Modifier.height((scale * spacing).dp)
        )

        Box(
            modifier = Modifier.fillMaxWidth(1.0f),
            contentAlignment = Alignment.Center
        ) {
            val colors = AppTheme.colors
            CircularProgressIndicator(
                modifier = Modifier
                    .width((min(widthRatio, heightRatio).toFloat() * 50).dp),
                color = colors.progress,
                trackColor = colors.progressTrack,
            )
        }

        Spacer(
            modifier = Modifier.height((min(widthRatio, heightRatio).toFloat() * spacing).dp)
        )
    }

    // Display-only radio; the whole row handles the click.
    @Composable
    fun SortOptionRadio(option: SortMode) {
        val color = ColorTokens.primary.color
        RadioButton(
            selected = (target as MutableState<*>).value == option,
            onClick = null,
            modifier = Modifier.size(SizeTokens.icon),
            enabled = false,
            colors = RadioButtonDefaults.colors(
                selectedColor = color,
                unselectedColor = color,
            )
        )
    }
}
