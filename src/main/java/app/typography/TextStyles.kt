/*
 * Builds the app's fixed set of Compose text styles once, in the init block. Three builders pair
 * each font family with its numeric weight, and all of them scale the size by the smaller screen
 * ratio. createStyle lets callers build one-off styles with the same scaling and their own colour.
 */
package app.typography

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import app.navigation.AppFonts
import app.navigation.ScreenDimens

/**
 * Text styles scaled to the screen: each size is multiplied by the smaller of the height and width
 * ratios, so 12.0 with ratios 1.2 and 0.9 gives 10.8.
 */
object TextStyles {
    /**
     * These fields are declared without initialisers, and the init block assigns each one exactly
     * once.
     */
    @JvmField val boldMediumStyle: TextStyle
    @JvmField val boldXLargeStyle: TextStyle
    @JvmField val largeStyle: TextStyle
    @JvmField val lightLargeStyle: TextStyle
    @JvmField val lightStyle: TextStyle
    @JvmField val mediumStyle: TextStyle
    @JvmField val regularStyle: TextStyle
    @JvmField val regularTinyStyle: TextStyle
    @JvmField val smallMediumStyle: TextStyle
    @JvmField val smallStyle: TextStyle

    @JvmStatic
    fun createBoldStyle(textStyles: TextStyles, size: Double): TextStyle {
        // The weight 900 and the black font family must stay paired; changing one alone mismatches
        // the rendered glyphs.
        return scaledStyle(size, AppFonts.black, 900, null)
    }

    // Despite the method name, this uses the bold family at weight 700.
    @JvmStatic
    fun createLightStyle(size: Double, decoration: TextDecoration?): TextStyle = scaledStyle(size, AppFonts.bold, 700, decoration)

    @JvmStatic
    fun createMediumStyle(size: Double, decoration: TextDecoration?): TextStyle = scaledStyle(size, AppFonts.semiBold, 600, decoration)

    @JvmStatic
    fun createRegularStyle(size: Double, decoration: TextDecoration?): TextStyle = scaledStyle(size, AppFonts.regular, 400, decoration)

    /**
     * The multiplication is done in Double before converting to sp, so 14.0 with a smaller ratio
     * of 1.1 gives about 15.4 sp.
     */
    private fun scaledSize(size: Double) = (Math.min(ScreenDimens.heightRatio, ScreenDimens.widthRatio) * size).sp

    /**
     * No colour is set, so it stays unspecified until a caller merges one in.
     */
    private fun scaledStyle(size: Double, fontFamily: FontFamily, weight: Int, decoration: TextDecoration?): TextStyle =
        TextStyle(fontSize = scaledSize(size), fontWeight = FontWeight(weight), fontFamily = fontFamily, textDecoration = decoration)

    /**
     * Runs on first access to TextStyles, so the ratios baked in are whatever ScreenDimens holds
     * at that moment.
     */
    init {
        // Styles are computed once at class load, so later changes to the screen ratios are not
        // reflected in these fields.
        val textStyles = this
        regularTinyStyle = createRegularStyle(10.0, null)
        // largeStyle and lightStyle both come from createLightStyle, at 12 and 14, so largeStyle
        // is the smaller of the two.
        largeStyle = createLightStyle(12.0, null)
        mediumStyle = createMediumStyle(12.0, null)
        regularStyle = createRegularStyle(12.0, null)
        lightStyle = createLightStyle(14.0, null)
        smallMediumStyle = createMediumStyle(14.0, null)
        boldMediumStyle = createBoldStyle(textStyles, 16.0)
        lightLargeStyle = createLightStyle(16.0, null)
        // smallStyle and regularTinyStyle are built from the same size and weight, giving equal
        // styles.
        smallStyle = createRegularStyle(10.0, null)
        // The largest style: 20.0 scaled, so 18.0 sp at a smaller ratio of 0.9.
        boldXLargeStyle = createBoldStyle(textStyles, 20.0)
    }

    /**
     * A null fontFamily or fontWeight leaves that attribute unset, so it comes from a merged style
     * or the default.
     */
    @JvmStatic
    fun createStyle(size: Double, fontFamily: FontFamily?, fontWeight: FontWeight?, color: Color): TextStyle {
        // Unlike the other builders, this one takes a caller-supplied color and font family.
        return TextStyle(color = color, fontSize = scaledSize(size), fontWeight = fontWeight, fontFamily = fontFamily)
    }
}
