/*
 * Supplies screen-scaled sizes and Compose styling helpers for the picker UI. Every size
 * multiplies a base number by the smaller of ScreenDimens.scaleX and ScreenDimens.scaleY, so one
 * axis never outgrows the other. labelTextStyle picks the label style for a selected or unselected
 * item. filePickerItemModifier builds a row modifier that chains clipping, a selection-dependent
 * background and ripple-free click handling.
 */
package picker.style

import N.e_2
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import app.navigation.FontFamilies
import app.navigation.ScreenDimens
import app.theme.ThemeController
import app.typography.TextStyles
import kotlin.math.min
import z0.p_2

object PickerStyles {

  /**
   * Using the smaller scale keeps a size within both axes: with scaleX 1.2 and scaleY 0.9, unit16
   * is 0.9 * 16 = 14.4. These fields are computed once, when the object is first used, so later
   * changes to ScreenDimens do not reach them.
   */
  @JvmField val unit16: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 16
  @JvmField val unit20: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 20
  @JvmField val unit10: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 10
  @JvmField val unit34: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 34
  @JvmField val unit28: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 28
  @JvmField val unit18: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 18
  /**
   * The same product as unit20; the suffix does not change the value, and the same holds for
   * unit34Large, unit27Small, unit20Small and unit10Small.
   */
  @JvmField val unit20Large: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 20
  @JvmField val unit27: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 27
  @JvmField val unit34Large: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 34
  @JvmField val unit25: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 25
  @JvmField val unit27Small: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 27
  @JvmField val unit78: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 78
  @JvmField val unit56: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 56
  @JvmField val unit20Small: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 20
  @JvmField val unit17: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 17
  @JvmField val unit10Small: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 10
  @JvmField val unit8: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 8
  @JvmField val unit12: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 12
  @JvmField val unit13: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 13
  @JvmField val unit6: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 6
  @JvmField val unit3: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 3
  @JvmField val unit14: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 14
  @JvmField val unit4: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 4
  @JvmField val unit11: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 11
  @JvmField val unit107: Float = min(ScreenDimens.scaleX, ScreenDimens.scaleY).toFloat() * 107
  /**
   * The text sizes pass the scaled product to com.bumptech.glide.e_2.x without converting it to
   * Float first.
   */
  @JvmField val textSize15 = com.bumptech.glide.e_2.x(min(ScreenDimens.scaleX, ScreenDimens.scaleY) * 15)
  @JvmField val textSize18 = com.bumptech.glide.e_2.x(min(ScreenDimens.scaleX, ScreenDimens.scaleY) * 18)

  @JvmStatic
  fun labelTextStyle(selected: Boolean): TextStyle {
    return when (selected) {
      true -> TextStyles.build(10.5, FontFamilies.bold, FontWeight(700), p_2.h)
      false -> TextStyles.build(10.5, FontFamilies.semiBold, FontWeight(600), p_2.h)
    }
  }

  @JvmStatic
  fun filePickerItemModifier(onClick: () -> Unit, selected: Boolean): Modifier {
    val modifier = androidx.compose.foundation.layout.c_2.e(Modifier, 1.0f)
    val scaleX = ScreenDimens.scaleX
    val scaleY = ScreenDimens.scaleY
    // Clipping comes before the background and click handling, so the selected fill is drawn
    // inside the shape from e_2.b, sized by the scale times 14.
    val clipped = modifier.clip(e_2.b(min(scaleX, scaleY).toFloat() * 14))
    // Only the selected state follows ThemeController.colors(); the unselected fill is always
    // p_2.g whatever theme is active.
    val background = when (selected) {
      true -> ThemeController.colors().selectedBackground
      false -> p_2.g
    }
    return androidx.compose.foundation.layout.a_2.m(clipped.background(background, RectangleShape).clickableModifier(onClick), 0.0f, min(scaleX, scaleY).toFloat() * 9, 1)
  }

  /** Click handling without a ripple indication. */
  @JvmStatic
  fun Modifier.clickableModifier(onClick: () -> Unit): Modifier {
    // Each call creates a new MutableInteractionSource, so press state is not shared with any
    // other modifier.
    return clickable(interactionSource = MutableInteractionSource(), indication = null, onClick = onClick)
  }
}
