/*
 * Every text helper funnels into text(), every icon into assetImage() through AssetIcon, and every
 * filled button into the private button(). Icon sizes come from iconDp and button heights from
 * buttonHeight. Both multiply a fixed table by scale(), the smaller of ScreenDimens' height and
 * width ratios, so components shrink on the tighter axis. assetBitmap decodes each asset once per
 * name and call site, and returns null when the open or the decode fails.
 */
package app.ui.components

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.navigation.ScreenDimens
import app.theme2.ThemeManager
import app.typography.TextStyles
import com.draranor.compose_rating_module.common.core.values.icon.IconSize
import com.draranor.compose_rating_module.common.data.enums.ButtonFrame
import com.valronia.video_compressor.noise_reducer_v3.core.values.size.Size

/**
 * The app's component kit: texts, asset icons and buttons drawn in the design system's sizes and
 * colours. The screens reach it under several names (Buttons, Widgets, TextRenderer, ...), each a
 * view of this one kit. Icons are read from the app's assets by file name; a name the assets do not
 * hold is drawn as a solid rounded square in the icon's tint, so the place still shows.
 */
open class UiKit(@JvmField val kind: Int = 0) {

    /**
     * A null text draws as an empty string. Color.Unspecified is swapped for the theme's
     * neutralPrimary on each composition, and with the default maxLines of Int.MAX_VALUE the
     * ellipsis never triggers.
     */
    @Composable
    fun text(text: String?, style: TextStyle, color: Color, maxLines: Int = Int.MAX_VALUE, textAlign: TextAlign? = null, modifier: Modifier = Modifier) {
        Text(
            text ?: "",
            modifier = modifier,
            style = style,
            color = if (color == Color.Unspecified) ThemeManager.getColorTokens().neutralPrimary else color,
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis,
            textAlign = textAlign
        )
    }

    /**
     * Label, Show and renderLabelText forward unchanged to text(), so they differ only in name.
     * Left unset, their colour resolves to the theme's primary neutral.
     */
    @Composable
    fun Label(text: String, style: TextStyle, color: Color = Color.Unspecified) = text(text, style, color)

    @Composable
    fun Show(text: String, style: TextStyle, color: Color = Color.Unspecified) = text(text, style, color)

    /**
     * Always uses regularStyle, and cuts off with an ellipsis after maxLines lines.
     */
    @Composable
    fun Text(text: String, color: Color, maxLines: Int) = text(text, TextStyles.regularStyle, color, maxLines)

    @Composable
    fun renderLabelText(text: String, style: TextStyle, color: Color) = text(text, style, color)

    /**
     * Always smallMediumStyle in the theme's primary neutral colour.
     */
    @Composable
    fun label(text: String) = text(text, TextStyles.smallMediumStyle, Color.Unspecified)

    /** textAlign is the design system's code: 1 left, 2 right, 3 center, 4 justify, 5 start, 6 end. */
    @Composable
    fun showText(
        text: String,
        style: TextStyle,
        color: Color = Color.Unspecified,
        textAlign: Int = 5,
        maxLines: Int = Int.MAX_VALUE,
        modifier: Modifier = Modifier
    ) {
        // Code 5 and any code outside 1–6, such as 0, 7 or a negative value, fall through to
        // Start. For example, showText(..., textAlign = 3) draws centred text.
        val align = when (textAlign) {
            1 -> TextAlign.Left
            2 -> TextAlign.Right
            3 -> TextAlign.Center
            4 -> TextAlign.Justify
            6 -> TextAlign.End
            else -> TextAlign.Start
        }
        text(text, style, color, maxLines, align, modifier)
    }

    /**
     * With the default Unspecified tint, a found asset keeps its own colours, while the fallback
     * square is filled with neutralPrimary.
     */
    @Composable
    fun icon(name: String, size: IconSize, tint: Color = Color.Unspecified) = AssetIcon(name, size, tint)

    @Composable
    fun Icon(name: String, size: IconSize, tint: Color) = AssetIcon(name, size, tint)

    /** An image by URL or asset name in a box of boxSize; tint 0 keeps the image's own colours. */
    @Composable
    fun Icon(url: String, size: IconSize, tint: Long, rotation: Float, boxSize: Dp) {
        Box(Modifier.size(boxSize), contentAlignment = Alignment.Center) {
            // Only the part after the last '/' is looked up in the assets, so ".../a/ic_star.png"
            // reads "ic_star.png". A string with no '/' is used whole, and nothing is fetched.
            AssetIcon(url.substringAfterLast('/'), size, if (tint == 0L) Color.Unspecified else Color(tint))
        }
    }

    @Composable
    fun AssetIcon(name: String, size: IconSize, tint: Color) = assetImage(name, iconDp(size), tint)

    /**
     * Draws the illustration asset in neutralQuaternary at the given icon size.
     */
    @Composable
    fun render(size: IconSize) = AssetIcon("img_illustration.png", size, ThemeManager.getColorTokens().neutralQuaternary)

    @Composable
    fun showImage(name: String, modifier: Modifier) {
        // No tint is applied here. When the asset is missing, the placeholder takes its size only
        // from the caller's modifier, so a modifier without a size gives an empty, zero-size box.
        val bitmap = assetBitmap(name)
        if (bitmap != null) {
            Image(bitmap, null, modifier)
        } else {
            Box(modifier.clip(RoundedCornerShape(12.dp)).background(ThemeManager.getColorTokens().neutralQuinary))
        }
    }

    @Composable
    fun assetImage(name: String, size: Dp, tint: Color) {
        val bitmap = assetBitmap(name)
        // The resolved colour serves both as the tint and as the fallback fill. An Unspecified
        // tint leaves the bitmap unfiltered, but a missing asset still shows as a neutralPrimary
        // square.
        val color = if (tint == Color.Unspecified) ThemeManager.getColorTokens().neutralPrimary else tint
        if (bitmap != null) {
            Image(bitmap, null, Modifier.size(size), colorFilter = if (tint == Color.Unspecified) null else ColorFilter.tint(color))
        } else {
            // The corners are a quarter of the side, so a 24.dp placeholder has 6.dp corners.
            Box(Modifier.size(size).clip(RoundedCornerShape(size / 4)).background(color))
        }
    }

    /**
     * A linear gradient between two equal brand colours gives a solid fill in the Brush form that
     * button() takes.
     */
    @Composable
    fun PrimaryButton(text: String, size: Size, contentColor: Color, onClick: () -> Any?) =
        button(text, size, Brush.linearGradient(listOf(brand(), brand())), contentColor, null, onClick)

    /**
     * The box wraps the icon plus padding. The icon edge is 60% of the height for that size, so MD
     * at scale 1 is 40 × 0.6 = 24.dp, and a null icon uses "ic_language.png".
     */
    @Composable
    fun IconOnlyButton(size: Size, background: Color, borderWidth: Dp, borderColor: Color, cornerRadius: Dp, padding: Dp, tint: Color, icon: String?, onClick: () -> Any?) {
        Box(
            Modifier.clip(RoundedCornerShape(cornerRadius)).background(background).border(borderWidth, borderColor, RoundedCornerShape(cornerRadius))
                .clickable { onClick() }.padding(padding),
            contentAlignment = Alignment.Center
        ) {
            assetImage(icon ?: "ic_language.png", buttonHeight(size) * 0.6f, tint)
        }
    }

    @Composable
    fun LabelButton(text: String, size: Size, background: Color, borderWidth: Dp, borderColor: Color, padding: Dp, cornerRadius: Dp, icon: String?, onClick: () -> Any?) {
        Box(
            Modifier.clip(RoundedCornerShape(cornerRadius)).background(background).border(borderWidth, borderColor, RoundedCornerShape(cornerRadius))
                .clickable { onClick() }.padding(padding),
            contentAlignment = Alignment.Center
        ) {
            // The label is always drawn in the brand colour with smallMediumStyle, whatever the
            // background.
            text(text, TextStyles.smallMediumStyle, brand())
        }
    }

    @Composable
    fun plainButton(text: String, size: Size, onClick: () -> Any?) = drawOutlinedButton(text, size, onClick)

    @Composable
    fun gradientButton(text: String, size: Size, brush: Brush, contentColor: Color, onClick: () -> Any?) =
        button(text, size, brush, contentColor, null, onClick)

    /**
     * The corner radius is half the height, so the button is a pill spanning the full width, with
     * a one-line label and a 1.dp neutralQuaternary outline.
     */
    @Composable
    fun drawOutlinedButton(text: String, size: Size, onClick: () -> Any?) {
        Box(
            Modifier.fillMaxWidth().height(buttonHeight(size)).clip(RoundedCornerShape(buttonHeight(size) / 2))
                .border(1.dp, ThemeManager.getColorTokens().neutralQuaternary, RoundedCornerShape(buttonHeight(size) / 2))
                .clickable { onClick() },
            contentAlignment = Alignment.Center
        ) {
            text(text, TextStyles.smallMediumStyle, ThemeManager.getColorTokens().neutralPrimary, 1)
        }
    }

    /**
     * Draws the same solid brand fill as PrimaryButton.
     */
    @Composable
    fun drawGradientButton(text: String, size: Size, contentColor: Color, onClick: () -> Any?) =
        button(text, size, Brush.linearGradient(listOf(brand(), brand())), contentColor, null, onClick)

    /** A button with an icon before its text; frame decides whether it spans the width. */
    @Composable
    fun render(text: String, size: Size, iconName: String, frame: ButtonFrame, onClick: () -> Any?) =
        button(text, size, Brush.linearGradient(listOf(brand(), brand())), ThemeManager.getColorTokens().staticWhitePrimary, iconName, onClick, frame)

    /**
     * A white label on the solid brand fill.
     */
    @Composable
    fun drawButton(label: String, size: Size, onClick: () -> Any?) = PrimaryButton(label, size, ThemeManager.getColorTokens().staticWhitePrimary, onClick)

    /** A message card; its close mark runs onDismiss. */
    @Composable
    fun show(message: String, centered: Boolean, showClose: Boolean, blocking: Boolean, onDismiss: () -> Any?) {
        // The message takes weight(1f), so the close mark stays at the row's end, and a long
        // message wraps instead of pushing it out.
        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(ThemeManager.getColorTokens().bgElevationPrimary).padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            text(message, TextStyles.regularStyle, ThemeManager.getColorTokens().neutralPrimary, textAlign = if (centered) TextAlign.Center else null, modifier = Modifier.weight(1f))
            if (showClose) {
                // Tapping only calls onDismiss. The card stays on screen until the caller stops
                // composing it.
                Box(Modifier.clickable { onDismiss() }.padding(4.dp)) {
                    text("\u2715", TextStyles.smallMediumStyle, ThemeManager.getColorTokens().neutralSecondary)
                }
            }
        }
    }

    /** One row of a list: its title and a value, the whole row clickable. */
    @Composable
    fun valueItem(title: String?, value: String, onClick: () -> Any?) {
        // A null title shows as empty text, and SpaceBetween pushes the value to the row's far
        // end.
        Row(
            Modifier.fillMaxWidth().clickable { onClick() }.padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            text(title ?: "", TextStyles.regularStyle, ThemeManager.getColorTokens().neutralPrimary)
            text(value, TextStyles.smallMediumStyle, ThemeManager.getColorTokens().neutralSecondary)
        }
    }

    /** The dots under a pager, the current page in the brand colour. */
    @Composable
    fun Indicator(pagerState: PagerState) {
        // Draws one 8.dp dot per page and reads pageCount and currentPage, so the dots follow the
        // pager. With zero pages the row is empty.
        Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally)) {
            for (page in 0 until pagerState.pageCount) {
                val color = if (page == pagerState.currentPage) brand() else ThemeManager.getColorTokens().neutralQuinary
                Box(Modifier.size(8.dp).clip(CircleShape).background(color))
            }
        }
    }

    /** A tab of a tab bar: fills its cell and runs onClick when tapped, without a ripple. */
    fun clickableTab(onClick: () -> Any?): Modifier =
        Modifier.fillMaxWidth().clickable(interactionSource = null, indication = null) { onClick() }.padding(vertical = 8.dp)

    /** A confirm dialog with one button that runs onClick. */
    @Composable
    fun Show(onClick: () -> Any?) {
        // A back press or an outside tap also runs onClick, so dismissing and confirming take the
        // same path. The dialog stays until the caller removes it from composition.
        AlertDialog(onDismissRequest = { onClick() }, confirmButton = { TextButton(onClick = { onClick() }) { Text("OK") } })
    }

    /** A count with confirm and dismiss actions. */
    @Composable
    fun showCounter(count: Int, onConfirm: () -> Any?, onDismiss: () -> Any?) {
        // weight(1f) on each Box splits the row into equal halves: an outlined dismiss button and
        // a filled confirm button, both MD.
        Column(Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            text(count.toString(), TextStyles.boldMediumStyle, ThemeManager.getColorTokens().neutralPrimary)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Box(Modifier.weight(1f)) { plainButton("\u2715", Size.MD, onDismiss) }
                Box(Modifier.weight(1f)) { drawButton("\u2713", Size.MD, onConfirm) }
            }
        }
    }

    /**
     * WRAP_CONTENT_SIZE gives a minimum width of twice the height, so MD at scale 1 is at least
     * 80.dp wide. Any other frame fills the width. The corners are half the height.
     */
    @Composable
    private fun button(text: String, size: Size, brush: Brush, contentColor: Color, iconName: String?, onClick: () -> Any?, frame: ButtonFrame = ButtonFrame.FILL_MAX_WIDTH) {
        val height = buttonHeight(size)
        val widthModifier = if (frame == ButtonFrame.WRAP_CONTENT_SIZE) Modifier.defaultMinSize(minWidth = height * 2) else Modifier.fillMaxWidth()
        Row(
            widthModifier.height(height).clip(RoundedCornerShape(height / 2)).background(brush).clickable { onClick() }.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (iconName != null) {
                // The icon is 45% of the height, 18.dp on a 40.dp button, and is tinted with the
                // label's colour.
                assetImage(iconName, height * 0.45f, contentColor)
            }
            // The label is kept to one line and ellipsised.
            text(text, TextStyles.smallMediumStyle, contentColor, 1)
        }
    }

    @Composable
    private fun assetBitmap(name: String): ImageBitmap? {
        val context = LocalContext.current
        // The result is remembered by name, so the asset is decoded again only when the name
        // changes. A null from a missing asset or an undecodable stream is remembered as well.
        return remember(name) {
            try {
                context.assets.open(name).use { BitmapFactory.decodeStream(it) }?.asImageBitmap()
            } catch (e: Exception) {
                null
            }
        }
    }

    private fun brand(): Color = ThemeManager.getColorTokens().brandJalleriaTertiary

    /**
     * For example, heightRatio 1.2 and widthRatio 0.9 give 0.9, so an LG icon is 24 × 0.9 =
     * 21.6.dp.
     */
    private fun scale(): Float = Math.min(ScreenDimens.heightRatio, ScreenDimens.widthRatio).toFloat()

    private fun iconDp(size: IconSize): Dp = (scale() * when (size) {
        IconSize.XS -> 12f
        IconSize.SM -> 16f
        IconSize.MD -> 20f
        IconSize.LG -> 24f
        IconSize.LG_PLUS -> 28f
        IconSize.XL -> 32f
        IconSize.XXL -> 48f
        // CUSTOM takes no size of its own and is drawn at the LG value.
        IconSize.CUSTOM -> 24f
    }).dp

    /**
     * Heights step by 8 from XS at 24 to XXL at 64. At scale 0.9, XL is 56 × 0.9 = 50.4.dp.
     */
    private fun buttonHeight(size: Size): Dp = (scale() * when (size) {
        Size.XXL -> 64f
        Size.XL -> 56f
        Size.LG -> 48f
        Size.MD -> 40f
        Size.SM -> 32f
        Size.XS -> 24f
    }).dp
}
