package app.typography;

import a1.TextStyle;

import app.navigation.AppFonts;
import app.navigation.ScreenDimens;

import com.bumptech.glide.e_2;

import e1.FontWeight;
import e1.i_2;
import e1.l;

import l1.k;

/**
 * Text styles scaled to the screen: each size is multiplied by the smaller of the height and width
 * ratios, so 12.0 with ratios 1.2 and 0.9 gives 10.8.
 */
public final class TextStyles {
    public static final TextStyle boldMediumStyle;
    public static final TextStyle boldXLargeStyle;
    public static final TextStyle largeStyle;
    public static final TextStyle lightLargeStyle;
    public static final TextStyle lightStyle;
    public static final TextStyle mediumStyle;
    public static final TextStyle regularStyle;
    public static final TextStyle regularTinyStyle;
    public static final TextStyle smallMediumStyle;
    public static final TextStyle smallStyle;

    public static TextStyle createBoldStyle(TextStyles textStyles, double size) {
        // The weight 900 and the black font family must stay paired; changing one alone mismatches
        // the rendered glyphs.
        long fontSize = e_2.x(Math.min(ScreenDimens.heightRatio, ScreenDimens.widthRatio) * size);
        l fontFamily = AppFonts.black;
        FontWeight fontWeight = new FontWeight(900);
        return new TextStyle(0L, fontSize, fontWeight, null, fontFamily, 0L, null, 0, 0L, 16773081);
    }

    public static TextStyle createLightStyle(double size, k decoration) {
        long fontSize = e_2.x(Math.min(ScreenDimens.heightRatio, ScreenDimens.widthRatio) * size);
        // Despite the method name, this uses the bold family at weight 700.
        l fontFamily = AppFonts.bold;
        FontWeight fontWeight = new FontWeight(700);
        return new TextStyle(0L, fontSize, fontWeight, null, fontFamily, 0L, decoration, 0, 0L, 16773081);
    }

    public static TextStyle createMediumStyle(double size, k decoration) {
        long fontSize = e_2.x(Math.min(ScreenDimens.heightRatio, ScreenDimens.widthRatio) * size);
        l fontFamily = AppFonts.semiBold;
        FontWeight fontWeight = new FontWeight(600);
        return new TextStyle(0L, fontSize, fontWeight, null, fontFamily, 0L, decoration, 0, 0L, 16773081);
    }

    public static TextStyle createRegularStyle(double size, k decoration) {
        long fontSize = e_2.x(Math.min(ScreenDimens.heightRatio, ScreenDimens.widthRatio) * size);
        l fontFamily = AppFonts.regular;
        FontWeight fontWeight = new FontWeight(400);
        return new TextStyle(0L, fontSize, fontWeight, null, fontFamily, 0L, decoration, 0, 0L, 16773081);
    }

    static {
        // Styles are computed once at class load, so later changes to the screen ratios are not
        // reflected in these fields.
        TextStyles textStyles = new TextStyles();
        // Several results here are discarded; only the assigned ones are kept, though the ratios
        // are still read for each call.
        createMediumStyle(10.0d, null);
        regularTinyStyle = createRegularStyle(10.0d, null);
        k decoration = k.c;
        createMediumStyle(10.0d, decoration);
        createRegularStyle(10.0d, decoration);
        createBoldStyle(textStyles, 12.0d);
        largeStyle = createLightStyle(12.0d, null);
        mediumStyle = createMediumStyle(12.0d, null);
        regularStyle = createRegularStyle(12.0d, null);
        createBoldStyle(textStyles, 14.0d);
        lightStyle = createLightStyle(14.0d, null);
        smallMediumStyle = createMediumStyle(14.0d, null);
        createRegularStyle(14.0d, null);
        createLightStyle(14.0d, decoration);
        createMediumStyle(14.0d, decoration);
        createRegularStyle(14.0d, decoration);
        boldMediumStyle = createBoldStyle(textStyles, 16.0d);
        lightLargeStyle = createLightStyle(16.0d, null);
        createMediumStyle(16.0d, null);
        createRegularStyle(16.0d, null);
        createBoldStyle(textStyles, 24.0d);
        // smallStyle and regularTinyStyle are built from the same size and weight, giving equal
        // styles.
        smallStyle = createRegularStyle(10.0d, null);
        createLightStyle(20.0d, null);
        boldXLargeStyle = createBoldStyle(textStyles, 20.0d);
    }

    public static TextStyle createStyle(double size, i_2 fontFamily, FontWeight fontWeight, long color) {
        long fontSize = e_2.x(Math.min(ScreenDimens.heightRatio, ScreenDimens.widthRatio) * size);
        // Unlike the other builders, this one takes a caller-supplied color and font family and
        // uses a different field mask.
        return new TextStyle(color, fontSize, fontWeight, null, fontFamily, 0L, null, 0, 0L, 16777176);
    }

    public TextStyles() {
    }
}
