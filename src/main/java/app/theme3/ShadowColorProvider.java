/*
 * Reads shadow-related theme colors and the display density once from a Context, and then
 * computeShadowColor turns an elevation and a base color into a shadow tint.
 */
package app.theme3;

import android.content.Context;
import android.graphics.Color;

import app.graphics.ColorSpaceUtils;
import app.util7.ColorHelper;
import com.bumptech.glide.e_2;

public final class ShadowColorProvider {
    public static final int DEFAULT_RADIUS = (int) Math.round(5.1d);
    public final int ambientShadowColor;
    public final int keyShadowColor;
    public final int shadowAlpha;
    public final boolean elevationEnabled;
    public final float displayDensity;

    public ShadowColorProvider(Context context) {
        this.elevationEnabled = e_2.X(2130969039, context, false);
        this.ambientShadowColor = ColorHelper.resolveColor(context, 2130969038, 0);
        this.keyShadowColor = ColorHelper.resolveColor(context, 2130969037, 0);
        this.shadowAlpha = ColorHelper.resolveColor(context, 2130968889, 0);
        this.displayDensity = context.getResources().getDisplayMetrics().density;
    }

    public final int computeShadowColor(float f, int i) {
        float density = this.displayDensity;
        // The fraction grows with the log of elevation in density-independent units and is capped
        // at 1: elevation 8 at density 2 gives (4.5·ln 5 + 2)/100, about 0.092, while zero or
        // negative input gives 0.
        float min = (density <= 0.0f || f <= 0.0f) ? 0.0f : Math.min((((float) Math.log1p(f / density)) * 4.5f) + 2.0f, 100.0f) / 100.0f;
        int opaque = ColorSpaceUtils.withAlpha(i, 255);
        int applyAlpha = ColorHelper.applyAlpha(min, opaque, this.ambientShadowColor);
        if (min > 0.0f) {
            int i2 = this.keyShadowColor;
            if (i2 != 0) {
                // The key color is laid over the blend at alpha 5 out of 255.
                applyAlpha = ColorSpaceUtils.composite(ColorSpaceUtils.withAlpha(i2, DEFAULT_RADIUS), applyAlpha);
            }
        }
        // The result keeps the input color's original alpha.
        return ColorSpaceUtils.withAlpha(applyAlpha, Color.alpha(i));
    }
}
