/*
 * Builds one modifier chain for an elevated panel from shared dimensions, the theme's blur color
 * and the screen scale.
 */
package app.purchase2;

import app.common.ScreenScale;

import app.dimens.Dimens;

import app.filter.ModifierCompanion;
import app.filter.Modifier;

import app.theme2.ThemeManager;

import app.draw.BorderModifiers;

import app.graphics.ColorDefaults;
import app.graphics.Color;

import app.shape.DpFactory;

public final class BgElevatedContainer {

    /**
     * Shadowed, rounded background whose width scales with the smaller of the two screen scale values.
     */
    public static Modifier backgroundModifier() {
        float elevation = Dimens.elevation;
        // Spot and ambient shadow colors are built from the same ARGB value, so both shadow layers
        // share one tint.
        long spotColor = ColorDefaults.fromArgb(251658240);
        long ambientColor = ColorDefaults.fromArgb(251658240);
        return androidx.compose.foundation.layout.a_2.k(androidx.compose.foundation.layout.c_2.o(androidx.compose.foundation.a_2.b(BorderModifiers.shadow(ModifierCompanion.INSTANCE,
                elevation, null, ambientColor, spotColor, 6), Color.withAlpha(ThemeManager.getColors().getBgElevationBlur_0d7_KjU(), 0.98F), DpFactory.roundedCorner(Dimens.cornerRadius)),
                (float) Math.min(ScreenScale.width, ScreenScale.height) * 280), Dimens.padding);
    }
}
