package app.theme4;

import app.auth.ActionWrapper;

import shapes.DpFactory;

import app.navigation.ScreenDimens;

import androidx.compose.foundation.layout.c_2;

import app.filter.ModifierCompanion;
import app.filter.ElementModifier;

import app.codec.PaddingModifier;

import app.matrix.ColorDefaults;

import app.theme.ThemeController;

import functions.ClickAction;

/**
 * Every token is computed once at class load. Later changes to the ScreenDimens ratios do not
 * reach them.
 */
public final class SpacingTokens {
   public static final float screenPadding;
   public static final float itemSpacing;
   public static final float sectionSpacing;
   public static final float iconPadding;
   public static final float textSpacing;
   public static final float cardCornerRadius;
   public static final float cardPadding;
   public static final float rowSpacing;
   public static final float indicatorHeight;
   public static final float smallPadding;
   public static final float iconSize;
   public static final float headerPadding;
   public static final float buttonHeight;
   public static final float buttonCornerRadius;
   public static final float largeIconSize;
   public static final float smallIconSize;
   public static final float chipPadding;
   public static final float chipSpacing;

   // Each token is a base size scaled by the smaller screen ratio.
   static {
      double heightRatio = ScreenDimens.heightRatio;
      double widthRatio = ScreenDimens.widthRatio;
      // Worked example: ratios 1.2 and 0.9 give a min of 0.9, so screenPadding is about 18,
      // buttonHeight about 39.6 and indicatorHeight about 2.7. A ratio below 1 shrinks every token
      // alike.
      screenPadding = (float)Math.min(heightRatio, widthRatio) * 20.0F;
      itemSpacing = (float)Math.min(heightRatio, widthRatio) * 12.0F;
      sectionSpacing = (float)Math.min(heightRatio, widthRatio) * 16.0F;
      iconPadding = (float)Math.min(heightRatio, widthRatio) * 12.0F;
      textSpacing = (float)Math.min(heightRatio, widthRatio) * 12.0F;
      cardCornerRadius = (float)Math.min(heightRatio, widthRatio) * 16.0F;
      cardPadding = (float)Math.min(heightRatio, widthRatio) * 16.0F;
      rowSpacing = (float)Math.min(heightRatio, widthRatio) * 14.0F;
      indicatorHeight = (float)Math.min(heightRatio, widthRatio) * 3.0F;
      smallPadding = (float)Math.min(heightRatio, widthRatio) * 8.0F;
      iconSize = (float)Math.min(heightRatio, widthRatio) * 40.0F;
      headerPadding = (float)Math.min(heightRatio, widthRatio) * 20.0F;
      buttonHeight = (float)Math.min(heightRatio, widthRatio) * 44.0F;
      buttonCornerRadius = (float)Math.min(heightRatio, widthRatio) * 12.0F;
      largeIconSize = (float)Math.min(heightRatio, widthRatio) * 24.0F;
      smallIconSize = (float)Math.min(heightRatio, widthRatio) * 18.0F;
      chipPadding = (float)Math.min(heightRatio, widthRatio) * 10.0F;
      chipSpacing = (float)Math.min(heightRatio, widthRatio) * 8.0F;
   }

   /**
    * Builds the card chain: a border with cardCornerRadius corners, the current scheme's surface
    * colour, the optional click step, then cardPadding.
    */
   public static ElementModifier cardModifier(ClickAction onClick) {
      ModifierCompanion companion = ModifierCompanion.INSTANCE;
      ElementModifier clickModifier = companion;
      // A null onClick leaves the click step as the bare companion, so the card still builds, just
      // without the wrapper.
      if (onClick != null) {
         clickModifier = androidx.compose.foundation.a_2.f(companion, false, null, new ActionWrapper(3, onClick), 15);
      }

      // The chain is built inside out. cardPadding is the outermost call, and the click step is
      // attached after the background.
      return androidx.compose.foundation.layout.a_2.k(androidx.compose.foundation.a_2.b(PaddingModifier.drawPathBorder(c_2.e(companion, 1.0F), DpFactory.roundedCorners(cardCornerRadius)), ThemeController.getColorScheme().surface, ColorDefaults.defaultShape).then(clickModifier), cardPadding);
   }
}
