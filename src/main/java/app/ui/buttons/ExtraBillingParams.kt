/*
 * Provides one class that implements several callback and output interfaces, plus Compose helpers
 * for buttons, images and text, and a companion of modifier and size-mapping factories. Its only
 * state is the immutable `kind`, which picks how `apply` and `toString` behave. Most interface
 * methods keep no state and return empty or fixed results. Tab indicator movement goes through
 * `updateIndicatorForOffset`, which gets the start and end rectangles from
 * `calculateIndicatorBounds` and blends them by the scroll offset. Size-based helpers map each
 * `Size` to padding, spacing or icon size, with neighbouring sizes sharing a value.
 */
package app.ui.buttons

import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.core.CorruptionException
import cache.Clearable
import callbacks.Callback
import com.google.android.gms.internal.play_billing.zzjg
import com.google.android.material.tabs.TabLayout
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.icon.IconSize
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.size.Size
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ButtonFrame
import datastore.CorruptionHandler
import app.ui.theme.Dimens
import display.DisplayUnits
import fonts.AppFonts
import imaging.rememberPathPainter
import metadata.MetadataHolder
import modifiers.safeClickable
import motion.Interpolation
import palette.ColorPalette
import reactive.Action
import reactive.Function
import reactive.Predicate
import rows.RowDimens
import scaling.ScreenScale
import scopes.ContentScope
import spacing.Spacing
import tabs.TabItemView
import theme.AppTheme
import java.util.concurrent.ConcurrentHashMap

/**
 * One instance can serve as any of the implemented interfaces, so the object given to a caller
 * decides which methods matter; only `apply` and `toString` differ between instances, through
 * `kind`.
 */
open class ExtraBillingParams : ExtractorOutput, Action, Function<Any?, Any?>, Predicate<Any?>, Clearable,
    MetadataHolder, CorruptionHandler, Callback {

    /**
     * Assigned once by either constructor and never changed; `apply` treats 8 as identity, and
     * `toString` names 7 and 8.
     */
    @JvmField
    val kind: Int

    /**
     * Stores `kind` first, so `apply` and `toString` can rely on it from the start.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            21 -> ConcurrentHashMap<Any, Any>()
            else -> {
                TextStyle(fontSize = 9.sp, fontWeight = FontWeight.Bold, fontFamily = AppFonts.primary)
                TextStyle(fontSize = 6.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFonts.secondary)
            }
        }
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Keeps the indicator's current top and bottom and changes only its left and right edges. With
     * a linear `lerp` and offset 0.5, a start tab spanning 0..100 and an end tab spanning 200..260
     * give an indicator at 100..180. A null view yields an empty rectangle at the origin, so the
     * indicator slides from or toward x = 0.
     */
    fun updateIndicatorForOffset(
        layout: TabLayout,
        startView: View?,
        endView: View?,
        offset: Float,
        indicator: Drawable
    ) {
        val startBounds = calculateIndicatorBounds(layout, startView)
        val endBounds = calculateIndicatorBounds(layout, endView)
        indicator.setBounds(
            Interpolation.lerp(offset, startBounds.left.toInt(), endBounds.left.toInt()),
            indicator.bounds.top,
            Interpolation.lerp(offset, startBounds.right.toInt(), endBounds.right.toInt()),
            indicator.bounds.bottom
        )
    }

    /**
     * Rethrows the exception, so the corruption reaches the caller and no replacement value is
     * produced.
     */
    override fun handleCorruption(exception: CorruptionException): Any {
        throw exception
    }

    /**
     * Kind 8 returns the input unchanged. Every other kind casts the input to `zzjg` and returns
     * `zzQ()`, so a null or differently typed value throws.
     */
    override fun apply(value: Any?): Any? {
        return when (kind) {
            8 -> value
            else -> (value as zzjg).zzQ()
        }
    }

    /**
     * Wraps a Material `Button` with a transparent background and `Dimens.small` corners by
     * default. The click lambda is forwarded, and the content is placed in the button's row scope.
     */
    @Composable
    fun FrameButton(
        modifier: Modifier,
        border: BorderStroke?,
        colors: ButtonColors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
        shape: Shape = RoundedCornerShape(Dimens.small),
        onClick: () -> Unit,
        content: @Composable () -> Unit
    ) {
        // The screen unit is multiplied by 0, so elevation is always 0.dp; with units 3 and 5, min
        // is 3 and 3 × 0 gives 0.
        val elevation = ButtonDefaults.elevation(
            defaultElevation = (minOf(ScreenScale.widthUnit, ScreenScale.heightUnit).toFloat() * 0).dp
        )
        Button(
            onClick = { onClick() },
            modifier = modifier,
            elevation = elevation,
            shape = shape,
            border = border,
            colors = colors,
        ) {
            content()
        }
    }

    /**
     * A null name, or a name with no matching drawable, emits nothing. A tint is applied only when
     * one is given; `Color.Unspecified` leaves the image's own colours.
     */
    @Composable
    fun ResourceIcon(name: String?, modifier: Modifier, tint: Color = Color.Unspecified) {
        val context = LocalContext.current
        if (name != null) {
            // "folder/icon.png" -> "icon"
            val resourceName = name.substringAfterLast('/').substringBeforeLast('.')
            // Keyed on `name`, so the identifier lookup runs again only when the name changes, not
            // on every recomposition.
            val resId = remember(name) {
                context.resources.getIdentifier(resourceName, "drawable", context.packageName)
            }
            // `getIdentifier` returns 0 when no drawable has that name, and `painterResource` is
            // never called with it.
            if (resId != 0) {
                Image(
                    painter = painterResource(resId),
                    contentDescription = null,
                    modifier = modifier,
                    colorFilter = if (tint != Color.Unspecified) ColorFilter.tint(tint) else null,
                )
            }
        }
    }

    override fun clear() {}

    /**
     * With a null content description, accessibility services treat the image as decorative.
     */
    @Composable
    fun PathImage(path: String, modifier: Modifier) {
        Image(
            painter = rememberPathPainter(path),
            contentDescription = null,
            modifier = modifier,
        )
    }

    /**
     * Only the extension is stripped, so the folder part stays in the looked-up name:
     * "folder/icon.png" searches for "folder/icon". The lookup is not remembered and runs on each
     * recomposition. Sizing comes only from the passed modifier.
     */
    @Composable
    fun FillHeightImage(name: String?, modifier: Modifier = Modifier, colorFilter: ColorFilter? = null) {
        if (name == null) {
            return
        }
        val context = LocalContext.current
        val resourceName = name.substringBeforeLast('.')
        val identifier = context.resources.getIdentifier(resourceName, "drawable", context.packageName)
        // A missing drawable logs a warning and then draws nothing.
        if (identifier == 0) {
            Log.w("FillHeightImage", "Drawable not found for: $name")
        }
        if (identifier != 0) {
            Image(
                painter = painterResource(identifier),
                contentDescription = null,
                modifier = modifier,
                colorFilter = colorFilter,
            )
        }
    }

    /**
     * A null text returns before emitting anything. Text stays on one line by default, never
     * soft-wraps and ends in an ellipsis when it overflows.
     */
    @Composable
    fun StyledText(
        text: String?,
        style: TextStyle,
        color: Color = AppTheme.colors.textPrimary,
        textAlign: TextAlign = TextAlign.Start,
        maxLines: Int = 1,
        modifier: Modifier = Modifier,
        lineHeight: TextUnit = TextUnit.Unspecified
    ) {
        if (text == null) {
            return
        }
        Text(
            text = text,
            modifier = modifier,
            color = color,
            textAlign = textAlign,
            lineHeight = lineHeight,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = maxLines,
            style = style,
        )
    }

    /**
     * Same construction as `FrameButton`, except corners are fixed at `Dimens.extraSmall` and
     * colours cannot be overridden.
     */
    @Composable
    fun CompactButton(
        modifier: Modifier,
        border: BorderStroke?,
        onClick: () -> Unit,
        content: @Composable () -> Unit
    ) {
        val shape = RoundedCornerShape(Dimens.extraSmall)
        val colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent)
        val elevation = ButtonDefaults.elevation(
            defaultElevation = (minOf(ScreenScale.widthUnit, ScreenScale.heightUnit).toFloat() * 0).dp
        )
        Button(
            onClick = { onClick() },
            modifier = modifier,
            elevation = elevation,
            shape = shape,
            border = border,
            colors = colors,
        ) {
            content()
        }
    }

    /**
     * Draws a square with `size` sides, filled with `color` inside `shape`.
     */
    @Composable
    fun ShapeBox(shape: Shape, size: Dp, color: Color) {
        Box(Modifier.size(size).background(color, shape))
    }

    // Draws nothing.
    @Composable
    fun EmptyContent(scope: ContentScope) {}

    override fun metadata(): Map<*, *>? {
        return null
    }

    override fun seekMap(seekMap: SeekMap) {}

    override fun run() {}

    override fun endTracks() {}

    /**
     * Accepts every value regardless of `kind`.
     */
    override fun test(value: Any?): Boolean {
        return true
    }

    /**
     * Kind 7 and kind 8 report fixed names; any other kind falls back to the default class name
     * and hash form.
     */
    override fun toString(): String {
        return when (kind) {
            7 -> "EmptyAction"
            8 -> "IdentityFunction"
            else -> super.toString()
        }
    }

    /**
     * Returns a new `DiscardingTrackOutput` on each call, whatever the id and type.
     */
    override fun track(id: Int, type: Int): TrackOutput {
        return DiscardingTrackOutput()
    }

    override fun updateMetadata(map: Map<*, *>?) {}

    companion object {
        @JvmStatic
        fun fullWidthClickable(onClick: () -> Unit): Modifier {
            return Modifier.fillMaxWidth().clickable { onClick() }
        }

        /**
         * `indication = null` removes the ripple, and the transparent background draws nothing
         * visible. A new interaction source is created on each call to this factory.
         */
        @JvmStatic
        fun fullSizeClickable(onClick: () -> Unit): Modifier {
            return Modifier
                .fillMaxSize()
                .background(Color.Transparent, RectangleShape)
                .clickable(interactionSource = MutableInteractionSource(), indication = null) { onClick() }
        }

        /**
         * Width scales with the smaller screen unit: a unit of 1.5 gives 337.5dp. Padding comes
         * before the background, so the accent colour does not cover the padded area.
         */
        @JvmStatic
        fun indicatorModifier(): Modifier {
            val top = Dimens.large
            val corner = Dimens.small
            return Modifier
                .padding(top = top, end = corner)
                .width((minOf(ScreenScale.widthUnit, ScreenScale.heightUnit).toFloat() * 225).dp)
                .background(AppTheme.colors.accent, RoundedCornerShape(corner))
        }

        @JvmStatic
        fun paddedWrapModifier(): Modifier {
            return Modifier
                .padding(horizontal = Dimens.medium, vertical = Dimens.small)
                .wrapContentSize()
        }

        // Bounds of the tab's content (at least 24dp wide), or of the whole view.
        @JvmStatic
        fun calculateIndicatorBounds(layout: TabLayout, view: View?): RectF {
            // A null view gives an empty rectangle at (0, 0).
            if (view == null) {
                return RectF()
            }
            // Sizing to the content applies only when the indicator is not full width and the view
            // is a `TabItemView`. Every other case uses the view's own edges.
            if (!layout.isTabIndicatorFullWidth && view is TabItemView) {
                val contentWidth = view.contentWidth
                val contentHeight = view.contentHeight
                val minWidth = DisplayUnits.dpToPx(view.context, 24).toInt()
                // Content narrower than 24dp is widened to 24dp: at density 2, 16px of content
                // becomes 48px, centred on the view.
                val width = if (contentWidth < minWidth) minWidth else contentWidth
                val centerX = (view.left + view.right) / 2
                val centerY = (view.top + view.bottom) / 2
                val halfWidth = width / 2
                // Integer halving drops odd pixels. With centre 50 and content height 21, top is
                // 40 and bottom is 60, so the result is 20px tall.
                val top = centerY - contentHeight / 2
                val bottom = centerY + contentHeight / 2
                return RectF(
                    (centerX - halfWidth).toFloat(),
                    top.toFloat(),
                    (halfWidth + centerX).toFloat(),
                    bottom.toFloat()
                )
            }
            return RectF(view.left.toFloat(), view.top.toFloat(), view.right.toFloat(), view.bottom.toFloat())
        }

        @JvmStatic
        fun fullWidthModifier(): Modifier {
            return Modifier.fillMaxWidth()
        }

        @JvmStatic
        fun buttonHeightModifier(): Modifier {
            return Modifier.height(RowDimens.height)
        }

        @JvmStatic
        fun backgroundModifier(): Modifier {
            // Reads the palette when the modifier is built, so a later palette change needs a new
            // modifier.
            return Modifier.background(ColorPalette.current().background, RectangleShape)
        }

        @JvmStatic
        fun fullWidthSafeClickable(onClick: () -> Unit): Modifier {
            return Modifier.fillMaxWidth().safeClickable { onClick() }
        }

        /**
         * Clip comes before background, so the surface colour is rounded. The clickable comes
         * before padding, so the padded area also responds to clicks. Vertical padding reuses the
         * corner radius.
         */
        @JvmStatic
        fun listItemModifier(onClick: () -> Unit): Modifier {
            val corner = RowDimens.cornerRadius
            return Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(corner))
                .background(ColorPalette.current().surface, RectangleShape)
                .safeClickable { onClick() }
                .padding(horizontal = RowDimens.horizontalPadding, vertical = corner)
        }

        /**
         * The `when` has no `else`, so adding a `Size` constant fails to compile until this
         * mapping and the ones below handle it.
         */
        @JvmStatic
        fun contentPadding(size: Size): PaddingValues {
            return when (size) {
                Size.XXL, Size.XL -> PaddingValues(horizontal = Spacing.xxxl, vertical = Spacing.xxl)
                Size.LG -> PaddingValues(horizontal = Spacing.xxl, vertical = Spacing.lg)
                Size.MD -> PaddingValues(horizontal = Spacing.xxl, vertical = Spacing.md)
                Size.SM, Size.XS -> PaddingValues(horizontal = Spacing.lg, vertical = Spacing.xs)
            }
        }

        // Frame constants by declaration order: full width, full height, full size, wrap content.
        @JvmStatic
        fun frameModifier(frame: ButtonFrame): Modifier {
            // Chooses by position, so reordering `ButtonFrame` constants changes the modifier each
            // one gets. Any ordinal beyond 3 throws.
            return when (frame.ordinal) {
                0 -> Modifier.fillMaxWidth()
                1 -> Modifier.fillMaxHeight()
                2 -> Modifier.fillMaxSize()
                3 -> Modifier.wrapContentSize()
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun iconSpacing(size: Size): Dp {
            return when (size) {
                Size.XXL, Size.XL -> Spacing.xl
                Size.LG -> Spacing.sm
                Size.MD -> Spacing.xs
                Size.SM, Size.XS -> Spacing.xxs
            }
        }

        @JvmStatic
        fun iconSize(size: Size): IconSize {
            return when (size) {
                Size.XXL, Size.XL -> IconSize.XXL
                Size.LG -> IconSize.LG
                Size.MD -> IconSize.MD
                Size.SM, Size.XS -> IconSize.SM
            }
        }

        /**
         * Caps at `IconSize.LG`: XXL and XL get LG here, while `iconSize` gives them XXL.
         */
        @JvmStatic
        fun compactIconSize(size: Size): IconSize {
            return when (size) {
                Size.XXL, Size.XL, Size.LG -> IconSize.LG
                Size.MD -> IconSize.MD
                Size.SM, Size.XS -> IconSize.SM
            }
        }
    }
}
